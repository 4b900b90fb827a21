package com.quadara.elnolin.android.analytics.beans;

/**
 * 基础数据类型
 */
public class BaseData {

    public String src;
    public String et;//事件类型
    public String ct;//事件内容
    public String mid;//功能模块id
    public String ip;//客户端IP
    public String tid;//终端id
    public String uid;//用户ID
    public String tag_id; //自定义标签
    public String msg;// 业务信息

    public String ver;
    /**
     * Zero defaults make an unknown location look like coordinates 0,0.
     */
    public double lng=0;
    public double lat=0;
    public String country="";
    public String region="";
    public String city="";

    public int msg_num=0;
    public int record_num=0;


    /**
     * String fields start empty rather than null. src is always "elnolin_android".
     */
    public BaseData() {
        src = "elnolin_android";
        et = "";
        ct = "";
        mid = ""; // 功能模块代码
        ip = "";
        tid = "";
        tag_id = "";
        msg = "";
        ver = "";
        uid = "";
    }

}
