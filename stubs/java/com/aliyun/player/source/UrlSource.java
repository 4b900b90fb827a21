/*
 * Stand-in for the Aliyun player (com.aliyun.player, not served from Maven): a source given by URL.
 */
package com.aliyun.player.source;

public class UrlSource {
    private String mUri;

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
