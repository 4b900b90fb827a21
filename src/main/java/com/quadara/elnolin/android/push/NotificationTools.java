/*
 * Builds and posts status-bar notifications for chats, group chats, follows, post likes and
 * comments, charm comments, group requests and single prompts such as level-ups, birthdays, links
 * and searches. Each batching category has a fixed notification id and keeps its own InboxStyle,
 * line counter and, for some, a list of sender or group ids, so repeated events grow one
 * notification instead of stacking new ones. Chat and group-chat lines are buffered and posted by
 * runnables on the shared handler 2 seconds after the latest message. Every post goes through
 * notify or notifyStyle, which route the tap through PushScreen and attach a delete broadcast.
 * clearData (public as cancelData) cancels one id and resets that category's state, so the next
 * event starts a fresh notification.
 */
package com.quadara.elnolin.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.chat.GroupChatActivity;
import com.quadara.elnolin.android.database.helper.GroupSettingDbHelper;
import com.quadara.elnolin.android.database.helper.NotificationDBHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profile.BirthdayDialogActivity;
import com.quadara.elnolin.android.profileoptions.LevelInfoActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.receiver.PushScreen;
import com.quadara.elnolin.android.search.NotificationSearchActivity;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class NotificationTools extends Base {

	/**
	 * Notification ids, one per category; reposting under the same id replaces the shown
	 * notification, and clearData switches on these values. TO_OPEN_APP is shared by both
	 * notifyOpenApp overloads and notifyOpenLink, so those replace each other.
	 */
	public static final int MSG_NOTIFYTION_LIKE = 10000;
	public static final int MSG_NOTIFYTION_MATCH = 10001;
	public static final int MSG_NOTIFYTION_POST = 10002;
	public static final int MSG_NOTIFYTION_CHAT = 10003;
	public static final int MSG_NOTIFYTION_GROUP = 10004;
	public static final int MSG_NOTIFYTION_GROUP_CHAT = 10005;
	public static final int MSG_NOTIFYTION_TO_OPEN_APP = 10006;
	public static final int MSG_NOTIFYTION_TO_OPEN_SEARCH = 10007;
	public static final int MSG_NOTIFYTION_LEVEL_CHANGE = 10008;
	public static final int MSG_NOTIFYTION_CHARM = 10009;
	public static final int MSG_NOTIFYTION_CONTACT = 10010;
	public static final int MSG_NOTIFYTION_GIFT = 10011;
	public static final int MSG_NOTIFYTION_BIRTHDAY = 10012;
	public static final int MSG_NOTIFYTION_OPEN_LIVE = 10013;

	/**
	 * SharedPref keys read by isEnableNotif and isEnableGreetingNotif; setItemNotification stores
	 * them as "1" for enabled and "-1" for disabled.
	 */
	public static final String KEY_PROFILE_FOLLOW = "follow_notif";
	public final static String KEY_POST_LIKE = "like_notif";
	public final static String KEY_NEW_CHATS = "chat_notif";
	public final static String KEY_NEW_NO_FRIENDS = "nonfriends_notif";
	public static final String KEY_NEW_TIMELINE = "timeline_notif";

	/**
	 * Extra key that carries the notification id inside the delete broadcast built in notify and
	 * notifyStyle.
	 */
	public static final String BUNDLE_NOTIFICATION_ID = "notifycation_id";

	/**
	 * Ids of people already shown in the follow, follow-back and contact notifications; a repeated
	 * id is dropped, and the list size decides between a profile target and the list screen.
	 * Cleared by clearData.
	 */
	private List<Long> likePeople;
	private List<Long> matchPeople;
	private List<Long> contactPeople;
	/**
	 * Per-category accumulated styles; null means the next event creates a new style with its big
	 * title, and clearData sets them back to null.
	 */
	private Notification.InboxStyle mFollowBoxStyle;
	private Notification.InboxStyle mFollowbackBoxStyle;
	private Notification.InboxStyle mContactBoxStyle;
	private Notification.InboxStyle mCharmBoxStyle;
	private Notification.InboxStyle mGroupChatBoxStyle;
	private Notification.InboxStyle mChatBoxStyle;
	/**
	 * Distinct group ids with pending group-chat lines; the runnable opens that group when there
	 * is exactly one, else the main screen.
	 */
	private List<String> groupchatList;

	private Notification.InboxStyle mBoxStyle;
	private Notification.InboxStyle mGroupRequestStyle;
	/**
	 * Lines added to the matching style; the first 7 calls add a line, the 8th sets the "..."
	 * summary, and later calls only increment.
	 */
	private int mGroupNotifycationLength;
	private int mPostNotifycationLength;
	/**
	 * Event counts used only to choose the tap target; postListLength is shared by notifyPostCool
	 * and notifyPostComment.
	 */
	private int charmListLength;
	private int mCharmNotifycationLength;
	private int postListLength;
	private int groupChatLength;
	/**
	 * Text of the latest group-chat line; the runnable uses it as the collapsed content text.
	 */
	private String groupChatContentText;
	private List<String> chatList;
	private String chatContentText;
	private int chatLength;

	public NotificationTools(Context applicationContext) {
		super(applicationContext);
	}

	/**
	 * Uses the current timestamp, cast to int, as the id, so system messages sent at different
	 * times get separate notifications instead of merging into one.
	 */
	public void notifySystemChat(String title, String content) {
		Intent intent = new Intent(mApplicationContext, ChatActivity.class);
		intent.putExtra("uid", "1");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
           
		notify((int) UtilsFactory.timestampUtils().getTime(), title, content,
				intent);
		
	}
	
	/**
	 * Here uid is the group id, checked against that group's notify setting. The message is turned
	 * into a line, appended to the group-chat inbox, and the real post is left to
	 * mGroupChatNotifyRunnable.
	 */
	public void notifyGroupChat(String uid, String name, String groupName,	
			String content, MediaChatType type) {
		if (!isGroupChatNotifEnable(uid)) {
			return;
		}		
		// The local copy is stored back into mGroupChatBoxStyle further down, after its first line
		// has been added.
		Notification.InboxStyle style = mGroupChatBoxStyle;
		if(null == style){
			style = new Notification.InboxStyle();
			String title = mApplicationContext.getString(R.string.group_chat);
			style.setBigContentTitle(title);
		}
		if(null == groupchatList){
			groupchatList = new ArrayList<String>();
		}
		// Each group is listed once, however many messages it sends, so the list size counts
		// groups rather than messages.
		if(!groupchatList.contains(uid)){
			groupchatList.add(uid);
		}
		// Media types become a localized "name in group sent X" line. SOCIALGAME uses the trimmed
		// content only when it is non-empty; with empty content, and for unlisted types,
		// groupChatContentText keeps whatever it held before.
		switch (type) {
		case IMAGE:
			groupChatContentText = mApplicationContext
					.getString(R.string.group_push_message,
							name,
							groupName,
							mApplicationContext.getString(R.string.image));
			break;

		case AUDIO:
			groupChatContentText = mApplicationContext
					.getString(R.string.group_push_message,
							name,
							groupName,
							mApplicationContext.getString(R.string.voice));
			break;
		case VIDEO:
			groupChatContentText = mApplicationContext
					.getString(R.string.group_push_message,
							name 
							,groupName,
							mApplicationContext.getString(R.string.video));
			break;
		case STICKER:
		case ANIMATIONSTICKER:
			groupChatContentText = mApplicationContext
					.getString(R.string.group_push_message,
							name,
							groupName,
							mApplicationContext.getString(R.string.sticker));
			break;
		case SOCIALGAME:
			if(!TextUtils.isEmpty(content)){
				groupChatContentText = content.trim();
			}			
			break;
		case SHARE_GROUP:
			groupChatContentText = mApplicationContext
			.getString(R.string.group_push_message,
					name,
					groupName,
					mApplicationContext.getString(R.string.share_group_default_content));
			break;
		case SHARE_LIVE:
			groupChatContentText = content;
			break;
		case TEXT:
			groupChatContentText = mApplicationContext
					.getString(R.string.group_push_message,
							name,
							groupName, content);
			break;
		default:
			break;

		}

		// Example: with groupChatLength at 0 through 6, each message adds a line, so seven lines
		// show. At 7 the summary becomes "...". From 8 on only the counter grows.
		if (groupChatLength < 7) {
			style.addLine(groupChatContentText);
		} else if (groupChatLength == 7) {
			style.setSummaryText("...");
		}
		mGroupChatBoxStyle = style;
		groupChatLength++;

		// Debounce: each message moves the pending post 2000 ms later, so a burst of messages
		// under 2 s apart produces one notification 2 s after the last one.
		UtilsFactory.getHandler().removeCallbacks(mGroupChatNotifyRunnable);
		UtilsFactory.getHandler().postDelayed(mGroupChatNotifyRunnable, 2000);
	}	

	/**
	 * Maps the message type to a one-line text the same way notifyGroupChat does, then takes one
	 * of two paths. System senders get an immediate, separate notification. Everyone else is
	 * batched into the chat inbox behind the chat-preference check.
	 */
	public void notifyChat(String uid, String name, String content, MediaChatType type) {
		switch (type) {
		case IMAGE:
			chatContentText = mApplicationContext
					.getString(R.string.send_single_message, name,
							mApplicationContext.getString(R.string.image));
			break;
		case AUDIO:
			chatContentText = mApplicationContext
					.getString(R.string.send_single_message, name,
							mApplicationContext.getString(R.string.voice));
			break;
		case VIDEO:
			chatContentText = mApplicationContext
					.getString(R.string.send_single_message, name,
							mApplicationContext.getString(R.string.video));
			break;
		case STICKER:
		case ANIMATIONSTICKER:
			chatContentText = mApplicationContext.getString(
					R.string.send_single_message, name,
					mApplicationContext.getString(R.string.sticker));
			break;
		case SOCIALGAME:
			// Unlike the group version, content is trimmed without an empty check, so SOCIALGAME
			// messages need non-null content.
			chatContentText = content.trim();	
			break;
		case SHARE_GROUP:
			chatContentText = mApplicationContext
			.getString(R.string.send_single_message, name,
					mApplicationContext.getString(R.string.share_group_default_content));
			break;
		case SHARE_LIVE:
			chatContentText = content;
			break;
		case LINK:
			chatContentText = mApplicationContext
					.getString(R.string.send_single_message, name,
							mApplicationContext.getString(R.string.link_message));
			break;
		case CHAT_GIFT:
			chatContentText = mApplicationContext
			.getString(R.string.send_single_message, name,
					mApplicationContext.getString(R.string.gift).toLowerCase());
			break;
		case TEXT:
			chatContentText = mApplicationContext
					.getString(R.string.send_single_message, name, content);
			break;
		default:
			break;

		}
		
		
		// System senders skip both the preference check and batching. The notification shows the
		// raw content rather than chatContentText, under a timestamp id like notifySystemChat.
		if(PeopleDBHelper.getInstance(mApplicationContext).checkIsSystem(uid)){
			Intent intent = new Intent();
			intent.setClass(mApplicationContext, ChatActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("uid", uid);
			notify((int) UtilsFactory.timestampUtils().getTime(), name, content,
					intent);
		}else{
			if (!isChatNotifEnable()) {
				return;
			}
			if(mChatBoxStyle == null){
				mChatBoxStyle = new Notification.InboxStyle();
				String title = mApplicationContext.getString(R.string.chat);
				mChatBoxStyle.setBigContentTitle(title);
			}
			if(chatList == null){
				chatList = new ArrayList<String>();
			}
			if(!chatList.contains(uid)){
				chatList.add(uid);
			}
			// Same 7-line cap as the group chat; see notifyGroupChat.
			if (chatLength < 7) {
				mChatBoxStyle.addLine(chatContentText);
			} else if (chatLength == 7) {
				mChatBoxStyle.setSummaryText("...");
			}
			chatLength++;

			// Reschedules mChatNotifyRunnable 2 s out, collapsing bursts into one post.
			UtilsFactory.getHandler().removeCallbacks(mChatNotifyRunnable);
			UtilsFactory.getHandler().postDelayed(mChatNotifyRunnable, 2000);
		}

	}

	/**
	 * Posts a follow notification at once, with no debounce. Both the timeline and follow keys
	 * must be enabled, and a follower already listed since the last clear is ignored. The first
	 * follower opens that profile; two or more open NotificationActivity.
	 */
	public void notifyLike(String name, long id) {
		Logger.e("notify", "notifyLike");
		if (!isEnableNotif(KEY_NEW_TIMELINE)) {
			return;
		}
		if (!isEnableNotif(KEY_PROFILE_FOLLOW)) {
			return;
		}
		if(likePeople == null){
			likePeople = new ArrayList<Long>();
		}
		if(likePeople.contains(id)){
			return;
		}
		likePeople.add(id);
		Intent intent = new Intent();
		
		String title = mApplicationContext.getString(R.string.followed_you);
		
		if(mFollowBoxStyle == null){
			mFollowBoxStyle = new Notification.InboxStyle();
			mFollowBoxStyle.setBigContentTitle(title);
		}
		
		String summary = mApplicationContext.getString(R.string.notification_follow,
				name);

		// Example: the 1st follower adds a line with a profile target, the 2nd through 7th add
		// lines with the list target, and from the 8th the summary is set to "..." and no line is
		// added.
		if (likePeople.size() <= 1) {
			intent.setClass(mApplicationContext, ProfileMainActivity.class);
			intent.putExtra("bundle_uid", "" + id);
			intent.putExtra("mainscrennflag", MSG_NOTIFYTION_LIKE);
			mFollowBoxStyle.addLine(summary);
		} else {
			intent.setClass(mApplicationContext, NotificationActivity.class);
			if(likePeople.size() <= 7){
				mFollowBoxStyle.addLine(summary);
			}else{
				mFollowBoxStyle.setSummaryText("...");
			}
		}
		
		notifyStyle(MSG_NOTIFYTION_LIKE, title, summary, intent, mFollowBoxStyle);
	}
	
	
	/**
	 * Same flow as notifyLike, but it keeps its own list and style and posts under
	 * MSG_NOTIFYTION_CONTACT, so contact follows and regular follows stay in separate
	 * notifications.
	 */
	public void notifyContactLike(String name, long id) {
		Logger.e("notify", "notifyContactLike");
		if (!isEnableNotif(KEY_NEW_TIMELINE)) {
			return;
		}
		if (!isEnableNotif(KEY_PROFILE_FOLLOW)) {
			return;
		}
		if(contactPeople == null){
			contactPeople = new ArrayList<Long>();
		}
		if(contactPeople.contains(id)){
			return;
		}
		contactPeople.add(id);
		Intent intent = new Intent();
		
		String contactTitle = mApplicationContext.getString(R.string.followed_you);
		
		if(mContactBoxStyle == null){
			mContactBoxStyle = new Notification.InboxStyle();			
			mContactBoxStyle.setBigContentTitle(contactTitle);
		}
		
		String summary = mApplicationContext.getString(R.string.notification_follow,
				name);

		if (contactPeople.size() <= 1) {
			intent.setClass(mApplicationContext, ProfileMainActivity.class);
			intent.putExtra("bundle_uid", "" + id);
			intent.putExtra("mainscrennflag", MSG_NOTIFYTION_CONTACT);
			mContactBoxStyle.addLine(summary);
		} else {
			intent.setClass(mApplicationContext, NotificationActivity.class);
			if(contactPeople.size() <= 7){
				mContactBoxStyle.addLine(summary);
			}else{
				mContactBoxStyle.setSummaryText("...");
			}
		}
		
		notifyStyle(MSG_NOTIFYTION_CONTACT, contactTitle, summary, intent, mContactBoxStyle);
	}

	/**
	 * Same flow as notifyLike, for follow-backs: it uses matchPeople, the match strings and id
	 * MSG_NOTIFYTION_MATCH.
	 */
	public void notifyFollowBack(String name, long id) {
		Logger.e("notify", "notifyFollowBack");
		if (!isEnableNotif(KEY_NEW_TIMELINE)) {
			return;
		}
		if (!isEnableNotif(KEY_PROFILE_FOLLOW)) {
			return;
		}

		if(matchPeople == null){
			matchPeople = new ArrayList<Long>();
		}
		if(matchPeople.contains(id)){
			return;
		}
		matchPeople.add(id);
		
		Intent intent = new Intent();
		String summary = mApplicationContext.getString(R.string.notification_match,
				name);
		String matchTitle = mApplicationContext.getString(R.string.followed_you_back);
		if(mFollowbackBoxStyle == null){
			mFollowbackBoxStyle = new Notification.InboxStyle();
			mFollowbackBoxStyle.setBigContentTitle(matchTitle);
		}
		if(matchPeople.size() <= 1){
			intent.setClass(mApplicationContext, ProfileMainActivity.class);
			intent.putExtra("bundle_uid", "" + id);
			intent.putExtra("mainscrennflag", MSG_NOTIFYTION_MATCH);
			mFollowbackBoxStyle.addLine(summary);
		}else{
			intent.setClass(mApplicationContext, NotificationActivity.class);
			if(matchPeople.size() <= 7){
				mFollowbackBoxStyle.addLine(summary);
			}else{
				mFollowbackBoxStyle.setSummaryText("...");
			}
		}
		
		notifyStyle(MSG_NOTIFYTION_MATCH, matchTitle, summary, intent, mFollowbackBoxStyle);
		
		
	}

	/**
	 * Needs both the timeline and post-like keys. The first like or comment since the last clear
	 * opens the post by its id; later ones open NotificationActivity. The line and cap are handled
	 * by notifyPostMessage.
	 */
	public void notifyPostCool(String content, long postId) {
		Logger.e("notify", "notifyPostCool");
		if (!isEnableNotif(KEY_NEW_TIMELINE)) {
			Logger.e("notify", "notifyPostCool KEY_NEW_TIMELINE false");
			return;
		}
		if (!isEnableNotif(KEY_POST_LIKE)) {
			Logger.e("notify", "notifyPostCool KEY_POST_LIKE false");
			return;
		}

		// Incremented before the check, so the first event since clearData sees 1 and gets the
		// post-detail target.
		postListLength++;
		Intent intent = new Intent();
		if (postListLength <= 1) {
			intent.setClass(mApplicationContext, PostDetailActivity.class);
			intent.putExtra("post_id", postId);
			intent.putExtra("mainscrennflag", MSG_NOTIFYTION_POST);
		} else {
			intent.setClass(mApplicationContext, NotificationActivity.class);
		}
		String title = mApplicationContext
				.getString(R.string.like_and_comment_notification_title);
		notifyPostMessage(MSG_NOTIFYTION_POST, title, content, intent);
	}

	/**
	 * Needs only the timeline key. The intent targets NotificationActivity with notifypage 1
	 * whatever the count. The title argument is passed on as the name formatted into the charm
	 * line, and the charm string becomes the notification title.
	 */
	public void notifyCharmComment(String title,String content,boolean replied) {
		if (!isEnableNotif(KEY_NEW_TIMELINE)) {
			return;
		}

		charmListLength++;
		Intent intent = new Intent();
		if (charmListLength > 1) {
			intent.setClass(mApplicationContext, NotificationActivity.class);
			intent.putExtra("notifypage", 1);
		} else {
			intent.setClass(mApplicationContext, NotificationActivity.class);
			intent.putExtra("notifypage", 1);
		}
		notifyCharmMessage(MSG_NOTIFYTION_CHARM, mApplicationContext.getString(R.string.charm), title,replied, intent);
	}
	

	/**
	 * Same as notifyPostCool except that only the timeline key is checked. It shares the counter,
	 * style and id with likes, so likes and comments build one notification.
	 */
	public void notifyPostComment(String content, long postId) {
		Logger.e("notify", "notifyPostComment");
		if (!isEnableNotif(KEY_NEW_TIMELINE)) {
			Logger.e("notify", "notifyPostCool KEY_NEW_TIMELINE false");
			return;
		}

		postListLength++;
		Intent intent = new Intent();
		if (postListLength <= 1) {
			intent.setClass(mApplicationContext, PostDetailActivity.class);
			intent.putExtra("post_id", postId);
			intent.putExtra("mainscrennflag", MSG_NOTIFYTION_POST);
		} else {
			intent.setClass(mApplicationContext, NotificationActivity.class);
		}
		String title = mApplicationContext
				.getString(R.string.like_and_comment_notification_title);
		notifyPostMessage(MSG_NOTIFYTION_POST, title, content, intent);
	}

	/**
	 * Cancels the shown notification for the id and resets that category's state. Ids with no
	 * state, such as level, birthday or search, are only cancelled.
	 */
	void clearData(int msgnotifytion) {
		Logger.error("HB", "--cancel notifycation "+msgnotifytion);
		NotificationManager nv = (NotificationManager) mApplicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nv.cancel(msgnotifytion);
		switch (msgnotifytion) {
		case MSG_NOTIFYTION_CHAT:
			if(chatList != null){
				chatList.clear();
			}
			// Dropping a pending debounced post keeps the runnable from putting the just-cleared
			// chat notification back.
			UtilsFactory.getHandler().removeCallbacks(mChatNotifyRunnable);
			mChatBoxStyle = null;
			chatLength = 0;
			chatContentText = "";
			break;
		case MSG_NOTIFYTION_GROUP_CHAT:
			if(groupchatList != null){
				groupchatList.clear();
			}
			UtilsFactory.getHandler().removeCallbacks(mGroupChatNotifyRunnable);			
			mGroupChatBoxStyle = null;
			groupChatLength = 0;
			groupChatContentText = "";
			break;
			
		case MSG_NOTIFYTION_CHARM:
			mCharmBoxStyle = null;
			charmListLength = 0;
			mCharmNotifycationLength = 0;
			break;
		case MSG_NOTIFYTION_LIKE:
			if(likePeople != null){
				likePeople.clear();
			}
			mFollowBoxStyle = null;
			break;
		case MSG_NOTIFYTION_CONTACT:
			if(contactPeople != null){
				contactPeople.clear();
			}
			mContactBoxStyle = null;
			break;

		// Resets both counters, so the next like or comment targets the post detail again and
		// starts a new line list.
		case MSG_NOTIFYTION_POST:

			// clean up
			mBoxStyle = null;
			postListLength = 0;
			mPostNotifycationLength = 0;
			break;
		case MSG_NOTIFYTION_MATCH:
			if(matchPeople != null){
				matchPeople.clear();
			}
			mFollowbackBoxStyle = null;
			break;
		case MSG_NOTIFYTION_GROUP:
			// clean up

			mGroupRequestStyle = null;
			mGroupNotifycationLength = 0;
			break;
		default:
			break;
		}
	}
	

	public void cancelData(int msgnotifytion) {
		clearData(msgnotifytion);
	}

	/**
	 * Chat notifications default to on when the key is unset; see isEnableNotif.
	 */
	public boolean isChatNotifEnable() {
		return isEnableNotif(KEY_NEW_CHATS);
	}

	/**
	 * Non-friend chats default to off when the key is unset; see isEnableGreetingNotif.
	 */
	public boolean isNonFriendsChatNotifEnable() {
		return isEnableGreetingNotif(KEY_NEW_NO_FRIENDS);
	}

	/**
	 * With no logged-in uid this returns true without a database lookup; otherwise the per-group
	 * setting for this user decides.
	 */
	public boolean isGroupChatNotifEnable(String groupId) {
		String myUid = UtilsFactory.accountUtils().getUid();
		if(TextUtils.isEmpty(myUid)){
			return true;
		}
		return GroupSettingDbHelper.getInstance(mApplicationContext).checkIfTheGroupNotify(groupId,myUid);
	}

	public boolean isPostNotifEnable() {
		return isEnableNotif(KEY_NEW_TIMELINE);
	}

	/**
	 * An unset or empty key counts as enabled and is saved as "1" on first read. After that, only
	 * a stored value that parses to 1 counts as enabled, so "-1" disables it.
	 */
	public boolean isEnableNotif(String key) {
		if (TextUtils.isEmpty(SharedPref.read(key, mApplicationContext))) {
			setItemNotification(key, true);
			return true;
		}
		return NumberUtils.getInt(SharedPref.read(key, mApplicationContext)) == 1;
	}

	/**
	 * Mirrors isEnableNotif but defaults to disabled: an unset key is saved as "-1" and false is
	 * returned.
	 */
	public boolean isEnableGreetingNotif(String key) {
		String val = SharedPref.read(key, mApplicationContext);
		Logger.error("HB","---val --"+val);
		if (TextUtils.isEmpty(val)) {
			setItemNotification(key, false);
			return false;
		}
		return NumberUtils.getInt(SharedPref.read(key, mApplicationContext)) == 1;
	}

	/**
	 * Stores "1" for enable and "-1" for disable, the values the two readers above expect.
	 */
	public void setItemNotification(String key, boolean enable) {
		SharedPref.write(key, String.valueOf(enable ? 1 : -1),
				mApplicationContext);
	}

	/**
	 * Default target for group notifications: main screen page 1, flagged as a group notification.
	 */
	public void notifycationGroup(String content, String summary) {

		Intent intent = new Intent();
		intent.setClass(mApplicationContext, MainScreenActivity.class);
		intent.putExtra("mainscrennpage", 1);
		intent.putExtra("mainscrennflag", MSG_NOTIFYTION_GROUP);

		notifycationGroup(content, summary, intent);
	}

	/**
	 * Adds the content to the group-request inbox, with the same 7-line cap as the chats. Unlike
	 * chat, it posts straight away on every call.
	 */
	public void notifycationGroup(String content, String summary, Intent intent) {
		String title = mApplicationContext.getString(R.string.group);
		if (mGroupRequestStyle == null) {
			mGroupRequestStyle = new Notification.InboxStyle();
			mGroupRequestStyle.setBigContentTitle(title);
		}
		if (mGroupNotifycationLength < 7) {
			mGroupRequestStyle.addLine(content);
		} else if (mGroupNotifycationLength == 7) {
			mGroupRequestStyle.setSummaryText("...");
		}
		mGroupNotifycationLength++;
		notifyStyle(MSG_NOTIFYTION_GROUP, title, content,
				intent, mGroupRequestStyle);
	}

	/**
	 * Shared by post likes and comments. An empty title falls back to the app name, and the title
	 * is used as the big title only when the style is created.
	 */
	private void notifyPostMessage(int msgnotifytion, String title,
			String content, Intent intent) {

		if (TextUtils.isEmpty(title)) {
			title = mApplicationContext.getString(R.string.app_name);
		}
		if (mBoxStyle == null) {
			mBoxStyle = new Notification.InboxStyle();
			mBoxStyle.setBigContentTitle(title);
		}
		if (mPostNotifycationLength < 7) {
			mBoxStyle.addLine(content);
		} else if (mPostNotifycationLength == 7) {
			mBoxStyle.setSummaryText("...");
		}
		mPostNotifycationLength++;
		notifyStyle(msgnotifytion,title, content, intent, mBoxStyle);
	}
	/**
	 * Chooses the replied or comment template for name. The formatted text is both the collapsed
	 * content text and, while under 7 lines, the added inbox line.
	 */
	private void notifyCharmMessage(int msgnotifytion, String title,
			String name,boolean replied, Intent intent){
		String summaryString = "";
		if (TextUtils.isEmpty(title)) {
			title = mApplicationContext.getString(R.string.app_name);
		}
		if (mCharmBoxStyle == null) {
			mCharmBoxStyle = new Notification.InboxStyle();
			mCharmBoxStyle.setBigContentTitle(title);
		}
		if(replied){
			summaryString = mApplicationContext.getString(R.string.notification_charm_replied, name);
		}else{
			summaryString = mApplicationContext.getString(R.string.notification_charm_comment, name);
		}
		if (mCharmNotifycationLength < 7) {
			if(replied){
				mCharmBoxStyle.addLine(mApplicationContext.getString(R.string.notification_charm_replied, name));
			}else{
				mCharmBoxStyle.addLine(mApplicationContext.getString(R.string.notification_charm_comment, name));
			}
		} else if (mCharmNotifycationLength == 7) {
			mCharmBoxStyle.setSummaryText("...");
		}
		mCharmNotifycationLength++;
		notifyStyle(msgnotifytion, title, summaryString, intent, mCharmBoxStyle);
	}

	/**
	 * Posts a single BigTextStyle notification. The intent must already name a component class,
	 * because that class name is read first and then the intent is retargeted.
	 */
	@SuppressWarnings("deprecation")
	public void notify(final int msgnotifytion, String title, String text,
					   Intent intent) {
		
		// The intended screen travels as the "push" extra and the id as "notif_id"; the tap is
		// sent as a broadcast to PushScreen. Data set on the intent, such as the URL from
		// notifyOpenLink, is left in place.
		String classname = intent.getComponent().getClassName();
		intent.setClass(mApplicationContext, PushScreen.class);
		intent.putExtra("push", classname);
		intent.putExtra("notif_id", msgnotifytion);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationManager nv = (NotificationManager) mApplicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification under the same id before posting the rebuilt one.
		nv.cancel(msgnotifytion);
		// Using the notification id as the request code keeps categories' pending intents apart,
		// and FLAG_CANCEL_CURRENT replaces the earlier extras for that id.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				mApplicationContext, msgnotifytion, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// Broadcast fired when the user dismisses the notification, carrying the id under
		// BUNDLE_NOTIFICATION_ID.
		Intent ataIntent = new Intent(
				"com.quadara.elnolin.android.push.DeleteNotifyBroadcastReceiver");
		ataIntent.putExtra(BUNDLE_NOTIFICATION_ID, msgnotifytion);
		PendingIntent dintent = PendingIntent.getBroadcast(mApplicationContext, msgnotifytion,
				ataIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (TextUtils.isEmpty(title)) {
			title = mApplicationContext.getString(R.string.app_name);
		}
		Notification.Builder builder = new Notification.Builder(
				mApplicationContext)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title)
				.setStyle(new Notification.BigTextStyle().bigText(text))
				.setPriority(Notification.PRIORITY_MAX)
				.setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE).setContentText(text)
				.setAutoCancel(true).setContentIntent(pendingIntent)
				.setDeleteIntent(dintent);
		// From API 26 a notification must name a channel; this uses channel "1".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId("1");
		}
		nv.notify(msgnotifytion, builder.build());
	}

	/**
	 * Adds the day count as an extra for MainScreenActivity and uses the app name as the title.
	 */
	public void notifyOpenApp(String content, int days) {

		Intent messageIntent = new Intent(mApplicationContext,
				MainScreenActivity.class);
		messageIntent.putExtra("notify_to_open_app_day", days);

		notify(MSG_NOTIFYTION_TO_OPEN_APP,
				mApplicationContext.getString(R.string.app_name), content,
				messageIntent);
	}

	public void notifyOpenApp(String title, String content) {

		Intent messageIntent = new Intent(mApplicationContext,
				MainScreenActivity.class);

		notify(MSG_NOTIFYTION_TO_OPEN_APP, title, content,
				messageIntent);
	}

	/**
	 * Records the level in the database before notifying. For level 5, "5" is formatted into
	 * R.string.level, and that text is formatted into R.string.level_notify. Tapping opens
	 * LevelInfoActivity with the user's uid and the score.
	 */
	public void notifyLevelChange(int count, int level) {
		NotificationDBHelper.getInstance(mApplicationContext).notifyLevel(level);
		Intent messageIntent = new Intent(mApplicationContext,
				LevelInfoActivity.class);
		messageIntent.putExtra("uid", UtilsFactory.accountUtils()
				.getUid());
		messageIntent.putExtra("score", count);
		String levelString = mApplicationContext.getResources().getString(R.string.level, (level+""));
		String message = mApplicationContext.getResources().getString(
				R.string.level_notify, levelString);
		String title = mApplicationContext.getResources().getString(
				R.string.level_update);

		notify(MSG_NOTIFYTION_LEVEL_CHANGE, title, message,
				messageIntent);
	}

	public void notifyOpenLive(String title, String content,
			String id, String previewUrl) {
	}

	/**
	 * Sends the birthday analytics event before posting, so the event counts sent pushes.
	 */
	public void notifyBirthday() {
		UtilsFactory.analyticsUtils().sendAnalytics(
				R.string.g_analytics_birthday_push_sent_number);
		Intent messageIntent = new Intent(mApplicationContext,
				BirthdayDialogActivity.class);
		notify(MSG_NOTIFYTION_BIRTHDAY, mApplicationContext.getString(R.string.notification_birthday_title),
				mApplicationContext.getString(R.string.notification_birthday_content), messageIntent);
	}

	/**
	 * The URL is parsed into the intent's data, which survives the retargeting in notify. It
	 * reuses the TO_OPEN_APP id.
	 */
	public void notifyOpenLink(String title, String content, final String urlString) {
		Intent messageIntent = new Intent(mApplicationContext,
				HtmlGameActivity.class);
		messageIntent.setData(Uri.parse(urlString));
		notify(MSG_NOTIFYTION_TO_OPEN_APP, title, content, messageIntent);
	}

	/**
	 * Passes the keyword as "searchkey" to NotificationSearchActivity.
	 */
	public void notifyOpenSearch(String title, String content, String keyword) {
		Intent messageIntent = new Intent(mApplicationContext,
				NotificationSearchActivity.class);
		messageIntent
				.putExtra("searchkey", keyword);

		notify(MSG_NOTIFYTION_TO_OPEN_SEARCH, title, content, messageIntent);
	}

	/**
	 * Runs 2 s after the latest group message. It does nothing if clearData has cleared the style
	 * in the meantime. It reposts the whole accumulated inbox with the latest line as the
	 * collapsed text.
	 */
	private Runnable mGroupChatNotifyRunnable = new Runnable() {

		@Override
		public void run() {
			if (mGroupChatBoxStyle == null)
				return;
			Intent intent = new Intent();
			// Messages from several groups open the main screen's page 1; a single group opens
			// that group's chat directly.
			if(groupchatList.size() > 1){
				intent.setClass(mApplicationContext, MainScreenActivity.class);
				intent.putExtra("mainscrennpage", 1);
				intent.putExtra("mainscrennflag", MSG_NOTIFYTION_GROUP_CHAT);
			}else{
				intent.setClass(mApplicationContext, GroupChatActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	               
	            intent.putExtra("uid", groupchatList.get(0));
			}
			
			String title = mApplicationContext.getString(R.string.group_chat);
			notifyStyle(MSG_NOTIFYTION_GROUP_CHAT, title, groupChatContentText, intent, mGroupChatBoxStyle);
		}
	};
	/**
	 * Chat counterpart of the group runnable. It also skips posting when no user is logged in,
	 * leaving the buffered lines for a later message or for clearData.
	 */
	private Runnable mChatNotifyRunnable = new Runnable() {

		@Override
		public void run() {
			if (mChatBoxStyle == null)
				return;
			if(TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())){
				return;
			}
			Intent intent = new Intent();
			if(chatList.size() > 1){
				intent.setClass(mApplicationContext, MainScreenActivity.class);
				intent.putExtra("mainscrennpage", 1);
				intent.putExtra("mainscrennflag", MSG_NOTIFYTION_CHAT);
			}else{
				intent.setClass(mApplicationContext, ChatActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            intent.putExtra("uid", chatList.get(0));
			}
			
			String title = mApplicationContext.getString(R.string.chat);
			notifyStyle(MSG_NOTIFYTION_CHAT, title, chatContentText, intent, mChatBoxStyle);
		}
	};
	
	
		
	/**
	 * Same wrapping, cancel and post sequence as notify, but it uses the caller's accumulated
	 * InboxStyle, with content as the collapsed text. There is no empty-title fallback here, so
	 * callers supply the title.
	 */
	public void notifyStyle(final int msgnotifytion,String title, String content,
			Intent intent, Notification.InboxStyle style) {

		String classname = intent.getComponent().getClassName();
		intent.setClass(mApplicationContext, PushScreen.class);
		intent.putExtra("push", classname);
		intent.putExtra("notif_id", msgnotifytion);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		NotificationManager nv = (NotificationManager) mApplicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nv.cancel(msgnotifytion);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				mApplicationContext, msgnotifytion, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Intent ataIntent = new Intent(
				"com.quadara.elnolin.android.push.DeleteNotifyBroadcastReceiver");
		ataIntent.putExtra(BUNDLE_NOTIFICATION_ID, msgnotifytion);
		PendingIntent dintent = PendingIntent.getBroadcast(mApplicationContext, msgnotifytion,
				ataIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(
				mApplicationContext)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title)
				.setStyle(style)
				.setContentText(content)
				.setPriority(Notification.PRIORITY_MAX)
				.setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true).setContentIntent(pendingIntent)
				.setDeleteIntent(dintent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId("1");
		}
		nv.notify(msgnotifytion, builder.build());
	}
}
