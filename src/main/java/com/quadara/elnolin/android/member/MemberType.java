/*
 * Three int constants, 0 to 2, labelled profile, chat and group.
 */
package com.quadara.elnolin.android.member;

public class MemberType {
    public static final int PROFILE_TYPE = 0;
    public static final int CHAT_TYPE = 1;
    public static final int GROUP_TYPE = 2;
}
