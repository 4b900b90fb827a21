package com.quadara.elnolin.android.live.bean;

/**
 * The user who carries out a privileged action (PrivilegeMessage's operator). It is a user of the
 * live room, so it holds what LiveUser holds.
 */
public class LiveUserBean extends LiveUser {
}
