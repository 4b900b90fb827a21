/*
 * Stand-in for the Aliyun player (com.aliyun.player, not served from Maven): cache settings, kept
 * as given (the stand-in player does not cache).
 */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public int mMaxDurationS;
    public int mMaxSizeMB;
    public String mDir;
}
