/*
 * Stand-in for the Aliyun player (com.aliyun.player, not served from Maven): the VOD player type.
 */
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
