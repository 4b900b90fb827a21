/*
 * Mutable record for one gift animation: its source url, local zip and unpacked paths, an
 * in-progress flag, a modified value and a duration, which toString leaves out.
 */
package com.quadara.elnolin.android.gift;

public class GifDown {
    public String id;
    public String url;
    public String zipPath;
    public String gifPath;
    public boolean isDowning;
    public String modified;
    public int duration;

    public static  String gifPPath = "gif/";

    @Override
    public String toString() {
        return "GifDown{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", zipPath='" + zipPath + '\'' +
                ", gifPath='" + gifPath + '\'' +
                ", isDowning=" + isDowning +
                ", modified=" + modified +
                '}';
    }
}
