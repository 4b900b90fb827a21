/*
 * Holds the summary of a finished live stream: duration and viewer, like, share and candy counts.
 * parse copies them from a Streaming.StopRsp, and the class is Serializable so the result can be
 * passed on.
 */
package com.quadara.elnolin.android.bean;

import co.elnolin.commons.http.live.Streaming;

import java.io.Serializable;

public class LiveEndInfo implements Serializable {
    public void setCandyAmount(Integer candyAmount) {
        this.candyAmount = candyAmount;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setLikeAmount(Integer likeAmount) {
        this.likeAmount = likeAmount;
    }

    public void setShareAmount(Integer shareAmount) {
        this.shareAmount = shareAmount;
    }

    public void setViewerAmount(Integer viewerAmount) {
        this.viewerAmount = viewerAmount;
    }

    public Integer getDuration(){
        return duration;
    }
    public Integer getViewerAmount(){
        return viewerAmount;
    }
    public Integer getLikeAmount(){
        return likeAmount;
    }
    public Integer getShareAmount(){
        return shareAmount;
    }
    public Integer getCandyAmount(){
        return candyAmount;
    }

    /**
     * Boxed Integer fields stay null until set, so a bean built from a null response has all five
     * values null. Callers that unbox them need a null check first.
     */
    private Integer duration;
    private Integer viewerAmount;
    private Integer likeAmount;
    private Integer shareAmount;
    private Integer candyAmount;

    /**
     * Always returns a new object, never null; a null rsp leaves the fields unset instead of
     * raising an error.
     */
    public static LiveEndInfo parse(Streaming.StopRsp rsp){
        LiveEndInfo info = new LiveEndInfo();
        if(rsp != null){
            // Copies the five counts one by one, storing what each response getter returns as it
            // is.
            info.setCandyAmount(rsp.getCandyAmount());
            info.setDuration(rsp.getDuration());
            info.setViewerAmount(rsp.getViewerAmount());
            info.setLikeAmount(rsp.getLikeAmount());
            info.setShareAmount(rsp.getShareAmount());
        }
       return info;
    }
}
