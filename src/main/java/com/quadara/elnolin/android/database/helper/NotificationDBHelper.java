/*
 * Reads and writes notification rows in the provider behind TableNotifycation, and turns one row
 * into a NotificationBean with styled display text. Writers insert a level notice, mark sets of an
 * owner's rows as read, delete rows, or update rows. Most of them notify observers of the URI only
 * when some row changed. The read flag is stored as the text form of a boolean. getBeanByCursor
 * chooses a string resource and highlight colors by the row's type code and reads extra columns
 * for each type; for group types it falls back to GroupDbHelper when the group name is missing.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.database.table.TableNotifycation;
import com.quadara.elnolin.android.notification.NotificationBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDBHelper extends Base{
	private ContentResolver resolver;
	private static NotificationDBHelper mInstance = null;
	private static Uri URI = TableNotifycation.CONTENT_URI;

	/**
	 * Creates the shared instance on first call; later contexts are ignored. The constructor is
	 * public, so other instances can still exist.
	 */
	public static NotificationDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NotificationDBHelper(context);
		}
		return mInstance;
	}

	public NotificationDBHelper(Context context) {
		super(context);
		resolver = context.getApplicationContext().getContentResolver();
	}
	public void notifyLevel(int level){
		// Builds a type 37 row for the current account; getBeanByCursor later reads its content
		// column back as the level text and highlights it. For level 5, content is R.string.level
		// formatted with "5".
		ContentValues values = new ContentValues();
		values.put("owner_uid", UtilsFactory.accountUtils().getUid());
		values.put("content",mApplicationContext.getResources().getString(R.string.level,""+level));
		values.put("avatar", UtilsFactory.accountUtils().getProfileImage());
		values.put("type", Integer.valueOf(37));
		values.put("timestamp", Long.valueOf(UtilsFactory.timestampUtils().getTime()));
		// read_state holds the string "false", the counterpart of the Boolean.toString(true)
		// written by the clear methods.
		values.put("read_state", Boolean.toString(false));
		resolver.insert(TableNotifycation.CONTENT_URI, values);
		resolver.notifyChange(TableNotifycation.CONTENT_URI, null);
	}

	public void clearNotification(String uid){
		ContentValues values = new ContentValues();
		values.put("read_state", Boolean.toString(true));
		// Marks as read the owner's rows picked by TableNotifycation's time-line clause; observers
		// are told only if some row changed.
		int update = resolver.update(URI, values,
				"owner_uid = ?  and "+ TableNotifycation.getTimeLineSelect(mApplicationContext),
				new String[] { uid });
		if(update>0)
			resolver.notifyChange(URI, null);
	}

	public void clearCharmNotification(String uid){
		ContentValues values = new ContentValues();
		values.put("read_state", Boolean.toString(true));
		int update = resolver.update(URI, values,
				"owner_uid = ?  and "+TableNotifycation.getCharmSelect(mApplicationContext),
				new String[] { uid });
		if(update>0) {
			resolver.notifyChange(URI, null);
		}
	}
	public int deleteByUid(String postid, String uid) {
		// Deletes the owner's rows for one post_id and returns how many were removed, notifying
		// only when that count is above zero.
		int ret = resolver.delete(URI, "post_id = ?  and "
				+ "owner_uid = ?", new String[] { postid, uid });
		if(ret>0){
			resolver.notifyChange(URI, null);
		}
		return ret;
	}

	public int deleteByPostid(long postid, boolean notifi) {
		// Matches the id column, which types 4 to 6 read as the post id. Notification needs both a
		// deleted row and notifi set.
		int ret = resolver.delete(URI, "id = ? ",
				new String[] { String.valueOf(postid) });
		if (ret > 0 && notifi) {
			resolver.notifyChange(URI, null);
		}
		return ret;
	}

	public int update(ContentValues values, String postid) {
		// Limits the change to rows of this post_id whose type is at most 6. This leaves out the
		// group types (31 to 41), the level type (37) and types 80 to 90.
		int ret = resolver.update(URI, values,
				"post_id = ?  and type <= 6",
				new String[] { postid });
		if(ret>0){
			resolver.notifyChange(URI, null);
		}
		return ret;
	}

	/**
	 * The cursor must already be on a row. Types without a case leave the content null. An empty
	 * name is replaced by "".
	 */
	public NotificationBean getBeanByCursor(Cursor c) {
		// The post_id column fills uid, while the id column is read further down as either the
		// post id or the group id, depending on type.
		NotificationBean b = new NotificationBean();
		b.setType(c.getInt(c.getColumnIndex("type")));
		b.setAvatarImageUrl(c.getString(c.getColumnIndex("avatar")));
		b.setId(c.getInt(c.getColumnIndex("_id")));
		b.setUid(c.getLong(c.getColumnIndex("post_id")));
		b.setName(c.getString(c.getColumnIndex("name")));
		b.setGroup_name(c.getString(c.getColumnIndex("group_name")));
		b.setContentUrl(c.getString(c.getColumnIndex("image_url")));
		// The stored timestamp is turned into relative date text by the timestamp utility.
		b.setDate(UtilsFactory.timestampUtils().getNewRelativeDateTimeString(c.getLong(c.getColumnIndex("timestamp"))));
		String name = b.getName();
		if(TextUtils.isEmpty(name)){
			name = "";
		}
		String youstr = mApplicationContext.getResources().getString(R.string.you);
		SpannableString sp = null;
		switch (b.getType()) {
			case 1:
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_follow, name), name,
						R.color.text_darkgrey);
				break;
			case 90:
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_contact_follow, name), name,
						R.color.text_darkgrey);
				break;
			case 3:
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_match, name), name,
						R.color.text_darkgrey);
				break;
			case 4:
				// post id
				b.setPost_type(c.getInt(c.getColumnIndex("post_type")));
				b.setPost_id(c.getLong(c.getColumnIndex("id")));
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_cool, name), name,
						R.color.text_darkgrey);
				break;
			case 5:
				b.setPost_type(c.getInt(c.getColumnIndex("post_type")));
				b.setPost_id(c.getLong(c.getColumnIndex("id")));
				// The content column holds a JSON object whose content field is the comment text.
				// If the column is empty or fails to parse, the shown comment is empty; for
				// example {"content":"nice"} shows nice.
				String contentstr = c.getString(c.getColumnIndex("content"));
				String commenstr = "";
				if(!TextUtils.isEmpty(contentstr)){
					try {
						JSONObject obj = new JSONObject(contentstr);
						commenstr = obj.getString("content");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_comment, name, commenstr), name,
						R.color.text_darkgrey);
				break;
			case 6:
				b.setPost_type(c.getInt(c.getColumnIndex("post_type")));
				b.setPost_id(c.getLong(c.getColumnIndex("id")));
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_replied, name), name,
						R.color.text_darkgrey);
				break;
			case 80:
				// The content column holds the gift name; when it is empty, the small_gift text is
				// used in the message instead.
				b.setGiftName(c.getString(c.getColumnIndex("content")));
				if(!TextUtils.isEmpty(b.getGiftName())) {
					sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_gift, name, b.getGiftName()), name,
							b.getGiftName(), R.color.text_darkgrey);
				}else{
					String smallgift = mApplicationContext.getResources().getString(R.string.small_gift);
					sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_gift, name,
							smallgift), name,
							b.getGiftName(), R.color.text_darkgrey);
				}
				break;
			case 31:
				// initGroup runs first so that the group name used in the message is already
				// resolved.
				initGroup(b, c);
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_request_join_group, name, b.getGroup_name()), name, b.getGroup_name(),
						R.color.text_darkgrey, R.color.text_primary);
				break;
			case 32:
				initGroup(b, c);
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_accept_join, b.getGroup_name()), b.getGroup_name(),
						R.color.text_primary);
				break;
			case 40:
				initGroup(b, c);
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_assign_admin_you, b.getGroup_name()), b.getGroup_name(),
						R.color.text_primary);
				break;
			case 41:
				initGroup(b, c);
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_deny_admin, youstr, b.getGroup_name()), b.getGroup_name(),
						R.color.text_primary);
				break;
			case 34:
				initGroup(b, c);
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_reject_group, b.getGroup_name()), b.getGroup_name(),
						R.color.text_primary);
				break;
			case 35:
				initGroup(b, c);
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_someone_leave, name, b.getGroup_name()),
						name, b.getGroup_name(),
						R.color.text_darkgrey, R.color.text_primary);
				break;
			case 36:
				initGroup(b, c);
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_someone_kicked_for_you, b.getGroup_name()),
						b.getGroup_name(),
						R.color.text_primary);
				break;
			case 81:
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_charm_comment, name),
						name, R.color.text_darkgrey);
				break;
			case 82:
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.notification_charm_replied, name),
						name, R.color.text_darkgrey);
				break;
			case 37:
				// Highlights a lower-cased "you" and the level text stored by notifyLevel, each in
				// its own color.
				String youlow = youstr.toLowerCase();
				String content = c.getString(c.getColumnIndex("content"));
				sp = UtilsFactory.spannableUtils().genForeSpannable(mApplicationContext.getString(R.string.level_notify,
						content),
						new String[]{youlow,content},
						new int[]{R.color.text_darkgrey,R.color.text_primary});
				break;
			default:
				break;
		}
		b.setContent(sp);
		return b;
	}

	/**
	 * Sets the group id from the id column. The group name becomes the first non-empty of: the
	 * row's group_name, the GroupDbHelper lookup by that id, or the not_support_group text.
	 */
	private void initGroup(NotificationBean b, Cursor c){
		b.setGroup_id(c.getString(c.getColumnIndex("id")));
		b.setGroup_name(c.getString(c.getColumnIndex("group_name")));
		String groupName = b.getGroup_name();
		if(TextUtils.isEmpty(groupName)){
			groupName = GroupDbHelper.getInstance(mApplicationContext).queryNameByGroupID(b.getGroup_id());
		}
		if(TextUtils.isEmpty(groupName)){
			groupName = mApplicationContext.getResources().getString(R.string.not_support_group);
		}
		b.setGroup_name(groupName);
	}
	public void clearCommentUnread(String uid){
		// Each clear method joins the owner filter with a type clause from TableNotifycation and
		// hands it to clearUnead.
		String where = "owner_uid = ? and " + TableNotifycation.getCommentSelect(mApplicationContext);
		clearUnead(where,uid);
	}
	public void clearGiftUnread(String uid){
		String where = "owner_uid = ? and " + TableNotifycation.getGiftSelect(mApplicationContext);
		clearUnead(where,uid);
	}
	public void clearLikeUnread(String uid){
		String where = "owner_uid = ? and " + TableNotifycation.getLikeSelect(mApplicationContext);
		clearUnead(where,uid);
	}
	public void clearFollowUnread(String uid){
		String where = "owner_uid = ? and " + TableNotifycation.getFollowSelect(mApplicationContext);
		clearUnead(where,uid);
	}
	public void clearGroupUnread(String uid){
		String where = "owner_uid = ? and " + TableNotifycation.getGroupSelect(mApplicationContext);
		clearUnead(where,uid);
	}
	private void clearUnead(String where, String uid){
		ContentValues values = new ContentValues();
		values.put("read_state", Boolean.toString(true));
		// Notifies even when no row was updated, unlike clearNotification and
		// clearCharmNotification.
		resolver.update(URI, values, where, new String[]{uid});
		resolver.notifyChange(URI,null);
	}
}
