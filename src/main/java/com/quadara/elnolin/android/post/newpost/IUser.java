/*
 * Contract for handing a user id string to an implementer.
 */
package com.quadara.elnolin.android.post.newpost;

public interface IUser {
    void setUid(String uid);
}
