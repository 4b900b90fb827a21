package com.ixsatro.model;

/**
 * The WeChat pay order of /order/get_weixin_order_info; no field of it is read yet.
 */
public class WXPayInfo {
}
