/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: a price point handed to
 * com.lanrevan.pay.Client.setRefInfo. The app always passes an empty list, so it holds nothing.
 */
package com.lanrevan.data;

public class PriceNode {
}
