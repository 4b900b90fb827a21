/*
 * Pairs an image id with its URL path as public fields.
 */
package com.quadara.elnolin.android.bean;

public class ImageBean {
    /**
     * 图片id
     */
    public int id;
    /**
     * 图片url路径
     */
    public String imgUrl;
}
