/*
 * Public-field holder for a post's video: avatar, description, link, URL, thumbnail, title, and
 * duration, size and length, all kept as Strings.
 */
package com.quadara.elnolin.android.bean;

public class PostVideoBean {
    public String video_avatar;
    public String video_describe;
    public String video_link;
    public String video_url;
    public String video_duration;
    public String video_thumb;
    public String video_size;
    public String video_title;
    public String video_length;
}
