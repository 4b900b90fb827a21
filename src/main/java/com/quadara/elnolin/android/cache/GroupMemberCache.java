/*
 * Plain holder for a member's uid and two int flags.
 */
package com.quadara.elnolin.android.cache;

public class GroupMemberCache {
    public String uid;
    public int isAdmin;
    public int isApply;
}
