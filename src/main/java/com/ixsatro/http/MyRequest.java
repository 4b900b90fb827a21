/*
 * Builds RequstInfo objects for ad, activity, category and ranking calls and posts them on the
 * app-wide Volley queue. Each builder pairs an API path with parameter names, the result class,
 * the callback and a request-way value, then fills in the values in the same order as the names.
 * postRequest turns a finished info into a DamitvRequest against the API host and queues it. The
 * builders only describe a call, so nothing is sent until postRequest runs.
 */
package com.ixsatro.http;

import com.android.volley.RequestQueue;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.config.Constants;
import com.ixsatro.http.rs.ActiveInfoResultList;
import com.ixsatro.http.rs.AdResultList;
import com.ixsatro.http.rs.AuthTypeResultList;
import com.ixsatro.http.rs.RankResultList;
import com.ixsatro.http.rs.Result;
import com.ixsatro.pmodel.BaseModel;
import com.ixsatro.tools.LogUtils;

public class MyRequest {

    private final RequestQueue mRequestQueue;
    /**
     * Parameter name used by loadRankingIndex; getActiveList writes the same name as a literal.
     */
    private static final String TYPE = "type";

    public MyRequest() {
        this.mRequestQueue = SytaviaAPPManager.getInstance().mRequestQueue;
    }

    public RequstInfo<AdResultList> loadAdList(int requestWay, String adPosition,
                                               BaseModel.RCallback<AdResultList> callback) {
        RequstInfo<AdResultList> requestInfo = new RequstInfo<AdResultList>(this, // 对应业务请求类Request
                "/advertising/get_ad_list",// 接口 type
                new String[]{"ad_position_sign"}, // 请求参数
                AdResultList.class, // 对应返回结果的class
                callback, // 数据处理回调
                requestWay); // 请求方式
        // Values are matched to names by position, so adPosition becomes the value of
        // ad_position_sign.
        requestInfo.setParamsValue(adPosition);
        return requestInfo;
    }

    /** 获取活动列表 **/
    public RequstInfo<ActiveInfoResultList> getActiveList(int requestWay,String type, int videoListLimit,
                                                                                  BaseModel.RCallback<ActiveInfoResultList> callback){
        RequstInfo<ActiveInfoResultList> requestInfo = new RequstInfo<ActiveInfoResultList>(this,
                "/hot_activity/index",
                new String[]{"type", "activity_video_list_limit"},
                ActiveInfoResultList.class,
                callback,
                requestWay
        );
        // type fills "type" and videoListLimit fills activity_video_list_limit, in that order.
        requestInfo.setParamsValue(type,videoListLimit);
        return requestInfo;
    }

    /**
     * 获取所有直播
     */
    public RequstInfo<AuthTypeResultList> getCateList(int requestWay, String videoLimit,BaseModel.RCallback<AuthTypeResultList> callback) {
        RequstInfo<AuthTypeResultList> requestInfo = new RequstInfo<AuthTypeResultList>(this, // 对应业务请求类Request
                "/cate/get_list", // 接口
                new String[]{"video_limit"}, // 请求参数
                AuthTypeResultList.class, // 对应返回结果的class
                callback, // 数据处理回调
                requestWay); // 请求方式
        // videoLimit, already a string, fills video_limit.
        requestInfo.setParamsValue(videoLimit);
        return requestInfo;
    }

    /**
     * 获取排行总榜首页
     */
    public RequstInfo<RankResultList> loadRankingIndex(int requestWay,int type, int cycle,BaseModel.RCallback<RankResultList> callback) {
        RequstInfo<RankResultList> requestInfo = new RequstInfo<RankResultList>(this, // 对应业务请求类Request
                "/ranking/index", // 接口
                new String[]{TYPE, "cycle"}, // 请求参数
                RankResultList.class, // 对应返回结果的class
                callback, // 数据处理回调
                requestWay); // 请求方式
        // For example, type 1 and cycle 2 give type=1 and cycle=2 in the request map before
        // DamitvRequest encrypts it.
        requestInfo.setParamsValue(type,cycle);
        return requestInfo;
    }

    public final <T ,V extends Result<T>> void postRequest(RequstInfo<V> requestInfo) {
        // Logs the plain parameter entries before DamitvRequest merges and encrypts them.
        LogUtils.e("xx",requestInfo.mMap.entrySet().toString());
        // The URL is Constants.API_HOST followed by the info's type path, for example API_HOST +
        // "/ranking/index".
        DamitvRequest<T,V> request = new DamitvRequest<T,V>(SytaviaAPPManager.getInstance().getContext(), Constants.API_HOST + requestInfo.type,requestInfo.mMap, new ResponseListener<T,V>(requestInfo.clazz, requestInfo.mCallback));
        mRequestQueue.add(request);
    }

}
