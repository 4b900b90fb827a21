/*
 * Holds app-wide chat state in mutable static fields (the logged-in user and the play, live and
 * emoji-panel flags), alongside fixed int codes and a key string.
 */
package com.ixsatro.config;

import com.ixsatro.model.User;

public class ChatConstants {
	 public  static User user;
	 public static boolean isPlay;
	 public static final int RE_TEXT             = -1;
	 public static final int SEND_TEXT             = 0;
	 public static final int FROMHOMEFRAGMENT = 1;
	 public static final int FROMLIVEFRAGMENT = 2;
	 public static final int RE_PASS = 15;
	 public static final String FLAG = "flag";
	 public static boolean isLive;
	 /**标记是否显示表情面板*/
	 public static boolean isEmojiOpen = false;
	 
	 
}
