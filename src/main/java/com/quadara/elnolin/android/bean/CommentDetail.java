/*
 * Plain holder for one comment piece: an int type, its text content and an at-name.
 */
package com.quadara.elnolin.android.bean;

public class CommentDetail {
    public int type;
    public String content;
    public String atName;
}
