/*
 * Decodes binary push-channel payloads into protobuf messages and passes their effects on to the
 * chat, group, block, profile and notification helpers and caches. onReceiveMessage picks the
 * message type from op. A push message either goes straight to ChatReceiveTask, or reaches
 * parseNotify when it carries a JSON dict whose push id is not yet in the notification table.
 * parseNotify decodes the dict, drops it when haveBlock says so, and hands it to one paresePush
 * handler chosen by the range of the numeric type. Each handler performs its side effects and
 * returns true when no row is needed; a false result makes parseNotify store the push in the
 * notification table and notify observers.
 */
package com.quadara.elnolin.android.pushmessage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.ChatType;
import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.NotifycationEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.database.helper.MessagesListDBHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableNotifycation;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.groupcreate.GroupMemberActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.push.ChatReceiveTask;
import com.quadara.elnolin.android.receiver.MessageReceiver;
import com.quadara.elnolin.android.receiver.ReportReceiver;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.elnolin.push.common.protobuffer.ChatResponseProtos.ChatResponse;
import com.elnolin.push.common.protobuffer.PushMessageProtos.PushMessage;

public class MessageParse {

	private Context mApplicationContext;
	private static MessageParse mInstance;
	MessageParse(Context context) {
		// Storing getApplicationContext() rather than the caller's context keeps the static
		// instance from holding the Activity or Service that first asked for it.
		mApplicationContext = context.getApplicationContext();
	}

	/**
	 * Lazily creates the shared instance. The second null check inside the lock stops two threads
	 * that both saw null from each building one. Once the instance exists, the context passed on
	 * later calls is not used.
	 */
	public static MessageParse getInstance(Context context) {
		if (mInstance == null) {
			synchronized (MessageParse.class) {
				if (mInstance == null) {
					mInstance = new MessageParse(context);
				}
			}
		}
		return mInstance;
	}

	@SuppressWarnings("deprecation")
	public AbstractMessage onReceiveMessage(int op, byte[] data) {
		AbstractMessage message = null;
		if (op == 0) {
			try {
				ChatResponse chatResponse = ChatResponse.parseFrom(data);
				ChatReceiveTask.getInstance().onReceiveResponse(mApplicationContext, chatResponse);
				ChatListCache.receiveResponse(chatResponse);
				message = chatResponse;
			} catch (InvalidProtocolBufferException e) {
				Logger.e(e);
			}
		} else if (op == 1) {
			try {
				PushMessage pushMessage = PushMessage.parseFrom(data);
				doParseNew(pushMessage);
				message = pushMessage;
			} catch (InvalidProtocolBufferException e) {
				Logger.e(e);
			}
		}
		return message;
	}

	/**
	 * Takes one of two routes. A push with op 10 or prompt 2 goes to
	 * ChatReceiveTask.onReceiveMessage and stops here; any other push is handled only if its dict
	 * is non-empty. For example, op 10 with prompt 1 is forwarded without a block check, op 5 with
	 * prompt 2 is first checked against the block list, and op 5 with prompt 1 and an empty dict
	 * is dropped with no effect.
	 */
	private void doParseNew(PushMessage pushMessage) {
		if (pushMessage.getOp() == 10
				|| pushMessage.getPrompt() == 2) {

			// A push whose prompt is not 2, matched on op 10 alone, skips this block check.
			if (pushMessage.getPrompt() == 2) {

				String myUid = pushMessage.getMyUserID();
				boolean blocked = BlockDbHelper.getInstance(mApplicationContext)
						.isBlockOrBlocked("" + myUid, pushMessage.getUserID());
				// When BlockDbHelper reports a block between the receiving user and the sender,
				// the push is dropped before it reaches the chat task.
				if (blocked)
					return;
			}

			ChatReceiveTask.getInstance().onReceiveMessage(mApplicationContext, pushMessage);
			return;
		} else if (!TextUtils.isEmpty(pushMessage.getDict())) {
			try {

				// skip pushes that are already stored
				Cursor cursor = mApplicationContext.getContentResolver().query(TableNotifycation.CONTENT_URI,
						null, "push_id = " + pushMessage.getID(), null, null);

				// When the resolver returns no cursor, the push is neither parsed nor stored.
				// Otherwise the cursor is closed in both branches before any handler work starts,
				// so it is not held open across parseNotify's own queries and inserts.
				if (cursor != null) {
					if (cursor.getCount() <= 0) {
						cursor.close();
						parseNotify(pushMessage);
					} else {
						cursor.close();
					}
				}

			} catch (JsonSyntaxException e) {
				Logger.e(e);
			} catch (Exception e) {
				Logger.e(e);
			}

		}
	}

	/**
	 * Turns the push's JSON dict into a NotifycationEntity and uses its type as the prompt code.
	 * Worked example: type "33" is exempt from the block check, falls in the below-50 range, and
	 * paresePush3 case 33 returns true, so no row is written. Type "90" is also exempt and goes to
	 * paresePush6, which returns false, so a row is inserted.
	 */
	private void parseNotify(PushMessage pushMessage) {
		String json = pushMessage.getDict();
		NotifycationEntity entity = UtilsFactory.elnolinMapsUtils().fromJson(json, NotifycationEntity.class);
		String userID = pushMessage.getUserID();
		// not insert, if has block
		int promptCode = NumberUtils.getInt(entity.type);
		// A blocked push has no effect at all: no handler runs and no row is stored.
		if (!haveBlock(promptCode, entity.userid, userID)) {
			boolean insert = true;
			long timestamp = NumberUtils.getLong(entity.timestamp);
			// The ranges are tested in order, by upper bound only: up to 19, 20–29, 30–49, 50–79,
			// 80–89, 90–99, 100–109, and 110 or more. A zero or negative code therefore also lands
			// in parsePush1. Each handler returns true to mean no row is needed, hence the
			// negation. paresePush7 is the only handler not given the timestamp.
			if (promptCode < 20) {
				insert = !parsePush1(pushMessage, entity, promptCode, timestamp);
			} else if (promptCode < 30) {
				insert = !paresePush2(pushMessage, entity, promptCode, timestamp);
			} else if (promptCode < 50) {
				insert = !paresePush3(pushMessage, entity, promptCode, timestamp);
			} else if (promptCode < 80) {
				insert = !paresePush4(pushMessage, entity, promptCode, timestamp);
			} else if (promptCode < 90) {
				insert = !paresePush5(pushMessage, entity, promptCode, timestamp);
			} else if (promptCode < 100) {
				insert = !paresePush6(pushMessage, entity, promptCode, timestamp);
			} else if (promptCode < 110) {
				insert = !paresePush8(pushMessage, entity, promptCode, timestamp);
			} else {
				insert = !paresePush7(pushMessage, entity, promptCode);
			}
			// The row is built after the handler ran, so any entity fields the handler changed are
			// what get stored, such as the group name and avatar filled in by checkGroup. The
			// post_id column holds entity.userid and the id column holds entity.expendid.
			if (insert) {
				// insert db
				ContentValues values = new ContentValues();
				values.put("owner_uid", pushMessage.getUserID());
				values.put("post_id", entity.userid);
				values.put("group_name", entity.groupname);
				values.put("content", pushMessage.getContent());
				values.put("avatar", entity.avatar);
				values.put("name", entity.name);
				values.put("id", entity.expendid);
				values.put("type", entity.type);
				values.put("image_url", entity.image_url);
				values.put("timestamp", timestamp);
				values.put("push_id", pushMessage.getID());
				// A non-empty post_type must be numeric. Otherwise Integer.valueOf throws here,
				// after the handler's side effects, and doParseNew's catch swallows it with no row
				// inserted.
				if (!TextUtils.isEmpty(entity.post_type)) {
					values.put("post_type", Integer.valueOf(entity.post_type));
				} else if (promptCode == 80) {
					// Type 80 without a post_type stores the gift name, or an empty string, as
					// content. ContentValues.put replaces the earlier value under the same key.
					String con = "";
					if (!TextUtils.isEmpty(entity.gift_name))
						con = entity.gift_name;
					values.put("content", con);
				}
				// read_state is stored as the string produced by Boolean.toString(false).
				values.put("read_state", Boolean.toString(false));
				// For type 5 the entity's own content replaces the push content. This put runs
				// after the others, so it wins over the earlier content values.
				if (promptCode == 5) {
					values.put("content", entity.content);
				}
				mApplicationContext.getContentResolver().insert(TableNotifycation.CONTENT_URI, values);
				// notifyChange lets any observer registered on the notification URI react to the
				// new row.
				mApplicationContext.getContentResolver().notifyChange(TableNotifycation.CONTENT_URI, null);
			}
		}
	}

	/**
	 * Handles codes 100–109. Only code 101 with a non-empty point does anything: it passes the
	 * point, which must be numeric for Integer.valueOf, to PointUtils. Every code returns true, so
	 * none in this range stores a row.
	 */
	protected boolean paresePush8(PushMessage pushMessage, NotifycationEntity entity, int promptCode, long timestamp) {
		if (promptCode == 101 && !TextUtils.isEmpty(entity.point)) {
			UtilsFactory.PointUtils().notifyPoint(Integer.valueOf(entity.point));
		}
		return true;
	}

	/**
	 * Handles codes 110 and above. Every branch, default included, sets match to true, so no code
	 * in this range stores a row, and codes other than 10000–10002 have no effect at all. Code
	 * 10001 posts the open-app notification only while ActivityManager reports a top activity;
	 * 10000 posts it unconditionally.
	 */
	protected boolean paresePush7(PushMessage pushMessage, NotifycationEntity entity, int promptCode) {
		boolean match = false;
		switch (promptCode) {
		case 10002:
			match = true;
			String link = entity.link;
			UtilsFactory.notificationTools().notifyOpenLink(pushMessage.getTitle(), pushMessage.getContent(), link);
			break;
		case 10000:
			match = true;
			UtilsFactory.notificationTools().notifyOpenApp(pushMessage.getTitle(), pushMessage.getContent());
			break;
		case 10001:
			match = true;
			if (ActivityManager.getInstance().getTopActivity() != null) {
				UtilsFactory.notificationTools().notifyOpenApp(pushMessage.getTitle(), pushMessage.getContent());
			}
			break;
		default:
			match = true;
			break;
		}
		return match;
	}

	/**
	 * Handles codes 90–99, but only code 90 acts. It records a follow state for entity.userid,
	 * adds that user to the message list and posts a contact notification. The method always
	 * returns false, so every code in this range stores a row.
	 */
	protected boolean paresePush6(PushMessage pushMessage, NotifycationEntity entity, int promptCode, long timestamp) {
		if (promptCode == 90) {
			PeopleDBHelper.getInstance(mApplicationContext).addFollowStateForPush(entity.userid,
					pushMessage.getUserID(), entity.name, entity.avatar);
			MessagesListDBHelper.getInstance(mApplicationContext).insertOrUpdateContact(entity.userid,
					pushMessage.getUserID(), false, timestamp, false, false);
			UtilsFactory.notificationTools().notifyContactLike(entity.name, NumberUtils.getLong(entity.userid));
		}
		return false;
	}

	/**
	 * Handles codes 80–89 and always returns false, so each code stores a row; for code 80,
	 * parseNotify then rewrites the stored content as the gift name. Codes 81 and 82 differ only
	 * in the flag passed to notifyCharmComment. Other codes in the range only store a row.
	 */
	protected boolean paresePush5(PushMessage pushMessage, NotifycationEntity entity, int promptCode, long timestamp) {
		String uidToMe = pushMessage.getUserID();
		switch (promptCode) {
		case 80:
			CharmDbHelper.getInstance(mApplicationContext).updateNewGift(uidToMe);
			// When no chat list cache exists for this sender and receiver pair, one is created
			// before sendChat is given the gift entry.
			if (ChatListCache.getListCache(entity.userid, uidToMe) == null)
				ChatListCache.createChatCache(mApplicationContext, entity.userid, uidToMe, false);
			ChatEntity chatEntity = new ChatEntity(uidToMe);
			chatEntity.setUid(entity.userid);
			chatEntity.setTargetUid(entity.userid);
			chatEntity.setGift_coins(entity.coins);
			chatEntity.setGift_name(entity.gift_name);
			chatEntity.setGift_url(entity.image_url);
			chatEntity.setChatType(MediaChatType.CHAT_GIFT);
			chatEntity.setIsSend(false);
			// The chat entry is stamped with the device clock and given a time-based message id,
			// while the message-list entry below uses the push's own timestamp.
			chatEntity.setTimestamp(System.currentTimeMillis());
			chatEntity.setMessageId(UtilsFactory.timestampUtils().getTime() + "");
			boolean sendChat = ChatListCache.sendChat(chatEntity);
			// insert
			ChatDBHelper.getInstance(mApplicationContext).insertGiftMessage(chatEntity.getTargetUid(), uidToMe,
					chatEntity.getGift_name(), chatEntity.getGift_url(), chatEntity.getGift_coins(),
					"" + chatEntity.getTimestamp(), chatEntity.getMessageId(), chatEntity.isSend(), 4);
			MessageListCache.getInstance(mApplicationContext, uidToMe).put(entity.userid,
					MediaChatType.CHAT_GIFT, timestamp, true, true, null, false, false);
			// A notification for the gift is posted only when sendChat returns false.
			if (!sendChat)
				UtilsFactory.notificationTools().notifyChat(entity.userid, entity.name, null,
						MediaChatType.CHAT_GIFT);
			break;
		case 81:
			UtilsFactory.notificationTools().notifyCharmComment(entity.name, entity.userid, false);
			break;
		case 82:
			UtilsFactory.notificationTools().notifyCharmComment(entity.name, entity.userid, true);
			break;
		}
		return false;
	}

	/**
	 * Handles codes 50–79. Codes 50, 60 and 71 return true and store no row; any other code in the
	 * range has no effect beyond storing a row.
	 */
	protected boolean paresePush4(PushMessage pushMessage, NotifycationEntity entity, int promptCode, long timestamp) {
		boolean cross = false;
		switch (promptCode) {

		case 50:
			UtilsFactory.notificationTools().notifyOpenSearch(pushMessage.getTitle(), pushMessage.getContent(),
					entity.name);
			cross = true;
			break;
		case 60:
			// entity.message holds a second JSON document, which is decoded here into a Chat
			// before ChatReceiveTask.receiveSystem sees it.
			NotifycationEntity.Chat chat = UtilsFactory.elnolinMapsUtils().fromJson(entity.message,
					NotifycationEntity.Chat.class);
			// if receiveSystem return false, do not send notification
			if (ChatReceiveTask.getInstance().receiveSystem(mApplicationContext, pushMessage, chat) == true)
				UtilsFactory.notificationTools().notifySystemChat(pushMessage.getTitle(), pushMessage.getContent());
			cross = true;
			break;
		case 71:
			// Setting the class makes this an explicit broadcast, so only MessageReceiver gets the
			// "rateApp" action.
			Intent rateIntent = new Intent();
			rateIntent.setAction("rateApp");
			rateIntent.setClass(mApplicationContext, MessageReceiver.class);
			mApplicationContext.sendBroadcast(rateIntent);
			cross = true;
			break;
		}
		return cross;

	}

	/**
	 * Handles codes 30–49; setting cross to true means no row. newText starts as true only so that
	 * case 32 can pass it to sendGroupMessage. The other cases reuse newText to hold
	 * sendGroupMessage's result and post their group notification only when it is false. Codes 30,
	 * 38, 39 and 46–49 match no case and store a row.
	 */
	protected boolean paresePush3(PushMessage pushMessage, NotifycationEntity entity, int promptCode, long timestamp) {
		boolean cross = false, newText = true;
		String uidToMe = pushMessage.getUserID();
		switch (promptCode) {
		// Handles a join request for group expendid. A row is stored only when the cached group
		// exists, neither dismiss flag is set, uidToMe manages the group and the requester is not
		// already a member. For example, if the requester is already a member, cross becomes true
		// and nothing else happens.
		case 31:
			GroupFullBean group31 = GroupCache.getInstance(mApplicationContext).getFromDBCache(entity.expendid, false);
			if (group31 != null)
				Log.i("Group", "Request to join Group" + group31.getName() + "," + group31.isManagegr(uidToMe) + ","
						+ group31.isHasDismiss() + "," + group31.isHasDismissBySystem() + "," + uidToMe + ","
						+ group31.getGroup_uid());
			if (group31 == null || group31.isHasDismiss() || group31.isHasDismissBySystem()) {
				cross = true;
				break;
			}
			if (group31.isManagegr(uidToMe)) {
				if (!group31.isMember(entity.userid)) {
					// The requester's profile and the pending application are saved before the
					// notification. The notification's intent brings GroupMemberActivity to the
					// front for this group.
					PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0,
							null, entity.requestAvatar, null, null, null);
					GroupMemberDbHelper.getInstance(mApplicationContext).addApplyUidToGroup(entity.userid,
							entity.expendid, entity.joinGroupId, timestamp);
					cross = false;
					Intent intent = new Intent(mApplicationContext, GroupMemberActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("groupid", entity.expendid);
					String text = mApplicationContext.getResources().getString(
							R.string.notification_request_join_group, entity.name, entity.groupname);
					UtilsFactory.notificationTools().notifycationGroup(text, entity.expendid, intent);
					break;
				}
			}
			cross = true;
			break;
		// Adds the group to uidToMe's own groups and records a join message with newText true, so
		// its chat entry is marked as sent. A row is stored.
		case 32:
			MyGroupCache.getCache(mApplicationContext, uidToMe).add(entity.expendid, true);
			sendGroupMessage("" + pushMessage.getID(), entity.expendid, uidToMe, uidToMe, MediaChatType.GROUP_JOIN,
					timestamp, entity.name, newText, null);
			GroupCache.getInstance(mApplicationContext).addMember(entity.expendid, uidToMe);
			String text = mApplicationContext.getResources().getString(R.string.notification_accept_join,
					entity.groupname);
			UtilsFactory.notificationTools().notifycationGroup(text, entity.expendid);
			break;
		// Handles another user joining. The eight-argument overload records the message with
		// newText false; no notification is posted and no row is stored.
		case 33:
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0, null,
					entity.requestAvatar, null, null, null);
			sendGroupMessage("" + pushMessage.getID(), entity.expendid, entity.userid, uidToMe,
					MediaChatType.GROUP_JOIN, timestamp, entity.name, null);
			GroupCache.getInstance(mApplicationContext).addMember(entity.expendid, entity.userid);
			cross = true;
			break;
		// checkGroup runs first, so when the group is cached, both the notification text and the
		// stored row use its local name and avatar.
		case 34:
			checkGroup(entity);
			GroupMemberDbHelper.getInstance(mApplicationContext).clearRequestGroup(pushMessage.getUserID(),
					entity.expendid);
			GroupCache.getInstance(mApplicationContext).rejectJoinGroup(entity.expendid);
			Intent intent = new Intent(mApplicationContext, NotificationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("notifypage", 4);
			UtilsFactory.notificationTools().notifycationGroup(
					mApplicationContext.getString(R.string.notification_reject_group, entity.groupname),
					entity.expendid, intent);
			break;
		// Handles a member leaving. The member is removed before the group is re-read. A row is
		// stored only when uidToMe manages the group, and the notification additionally needs
		// sendGroupMessage to return false.
		case 35:
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0, null,
					entity.requestAvatar, null, null, null);
			GroupMemberDbHelper.getInstance(mApplicationContext).leaveGroupByDelete(entity.userid, entity.expendid);
			GroupCache.getInstance(mApplicationContext).removeMember(entity.expendid, entity.userid);
			newText = sendGroupMessage("" + pushMessage.getID(), entity.expendid, entity.userid, uidToMe,
					MediaChatType.GROUP_LEAVE, timestamp, entity.name);
			GroupFullBean group34 = GroupCache.getInstance(mApplicationContext)
					.getFromDBCache(entity.expendid, true);
			if (group34 != null && group34.isManagegr(uidToMe)) {
				cross = false;
				if (!newText)
					UtilsFactory.notificationTools().notifycationGroup(
							mApplicationContext.getString(R.string.notification_someone_leave, entity.name,
									entity.groupname), entity.expendid);
				break;
			}
			cross = true;
			break;
		// Handles a member being removed. If that member is uidToMe, the push content is posted
		// when sendGroupMessage returned false, the group is dropped from uidToMe's groups, and a
		// row is stored. For any other member, no row is stored.
		case 36:
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0, null,
					entity.requestAvatar, null, null, null);
			newText = sendGroupMessage("" + pushMessage.getID(), entity.expendid, entity.userid, uidToMe,
					MediaChatType.GROUP_REMOVE, timestamp, entity.name);
			boolean removed = GroupCache.getInstance(mApplicationContext).removeMember(entity.expendid,
					entity.userid);
			if (!TextUtils.isEmpty(entity.userid) && entity.userid.equals(uidToMe)) {
				if (!newText)
					UtilsFactory.notificationTools().notifycationGroup(pushMessage.getContent(), entity.expendid);
				MyGroupCache.getCache(mApplicationContext, uidToMe).remove(entity.expendid);
				break;
			}
			// For someone else's removal, nothing is posted when uidToMe is an admin and
			// removeMember returned false. Otherwise a notification is posted only when uidToMe is
			// null or differs from the uid from accountUtils.
			if (!newText) {
				GroupFullBean group = GroupCache.getInstance(mApplicationContext).getFromDBCache(
						entity.expendid, false);
				if (group != null && group.isAdmin(uidToMe) && !removed) {
					cross = true;
					break;
				}
				if (uidToMe == null || !uidToMe.equals(UtilsFactory.accountUtils().getUid())) {
					UtilsFactory.notificationTools().notifycationGroup(
							mApplicationContext.getString(R.string.group_member_remove, entity.name),
							entity.expendid);
				}
			}
			cross = true;
			break;
		// The group is marked dismissed, dropped from uidToMe's groups and added to the message
		// list as a dismissal entry; no row is stored.
		case 37:
			GroupCache.getInstance(mApplicationContext).dismissGroup(entity.expendid);
			MyGroupCache.getCache(mApplicationContext, uidToMe).remove(entity.expendid);
			MessageListCache.getInstance(mApplicationContext, uidToMe).put(entity.expendid,
					MediaChatType.GROUP_DISMISS, timestamp, true, true, entity.userid, true, entity.name, false, false);
			cross = true;
			UtilsFactory.notificationTools().notifycationGroup(
					mApplicationContext.getString(R.string.group_dismiss_for_you), entity.expendid);
			break;
		// Handles uidToMe being made a manager. A row is stored, and a notification is posted when
		// sendGroupMessage returned false.
		case 40:
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0, null,
					null, null, null, null);
			GroupCache.getInstance(mApplicationContext).addManager(entity.expendid, uidToMe);
			newText = sendGroupMessage("" + pushMessage.getID(), entity.expendid, uidToMe, uidToMe,
					MediaChatType.GROUP_ASSIGN_ADMIN, timestamp, entity.name);
			String pushContent = mApplicationContext.getResources().getString(
					R.string.group_member_assign_admin_you_in, entity.groupname);
			if (!newText)
				UtilsFactory.notificationTools().notifycationGroup(pushContent, entity.expendid);
			break;
		// Handles uidToMe losing manager status, and clears pending requests for the group. A row
		// is stored. The notification also requires uidToMe to equal the uid from accountUtils.
		case 41:
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0, null,
					null, null, null, null);
			GroupCache.getInstance(mApplicationContext).removeManager(entity.expendid, uidToMe);
			GroupMemberDbHelper.getInstance(mApplicationContext).clearRequest(entity.expendid);
			newText = sendGroupMessage("" + pushMessage.getID(), entity.expendid, uidToMe, uidToMe,
					MediaChatType.GROUP_DENY_ADMIN, timestamp, null);
			if (!newText && uidToMe != null && uidToMe.equals(UtilsFactory.accountUtils().getUid())) {
				String pushcontentAdmin = mApplicationContext.getResources().getString(
						R.string.notification_deny_admin_you, entity.name);
				UtilsFactory.notificationTools().notifycationGroup(pushcontentAdmin, entity.expendid);
			}
			break;

		// Cases 42 and 43 mirror 40 and 41 for another member, entity.userid, and store no row.
		case 42:
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0, null,
					entity.requestAvatar, null, null, null);
			GroupCache.getInstance(mApplicationContext).addManager(entity.expendid, entity.userid);
			sendGroupMessage("" + pushMessage.getID(), entity.expendid, entity.userid, uidToMe,
					MediaChatType.GROUP_ASSIGN_ADMIN, timestamp, entity.name);
			cross = true;
			break;
		case 43:
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, -1.0, null,
					entity.requestAvatar, null, null, null);
			GroupCache.getInstance(mApplicationContext).removeManager(entity.expendid, entity.userid);
			sendGroupMessage("" + pushMessage.getID(), entity.expendid, entity.userid, uidToMe,
					MediaChatType.GROUP_DENY_ADMIN, timestamp, entity.name);
			cross = true;
			break;
		// Marks the chat between getMyUserID and uidToMe as read up to entity.lastMessageId, in
		// both the cache and the database; no row is stored.
		case 44:
			ChatListCache.receiveRead(mApplicationContext, pushMessage.getMyUserID(), uidToMe);
			ChatDBHelper.getInstance(mApplicationContext).updateChatRead(pushMessage.getMyUserID(), uidToMe,
					entity.lastMessageId, ChatType.RECEIVER);
			cross = true;
			break;
		// As the last case it needs no break; no row is stored.
		case 45:
			GroupCache.getInstance(mApplicationContext).dismissGroupBySystem(entity.expendid);
			cross = true;
		}
		return cross;
	}

	/**
	 * Handles codes 20–29. Every path returns true, since cross never changes and the fallback
	 * returns its negation, so no code in this range stores a row. Codes 20 and 21 set or clear a
	 * flag through setBlockYou; code 22 broadcasts explicitly to ReportReceiver.
	 */
	protected boolean paresePush2(final PushMessage pushMessage, final NotifycationEntity entity, final int promptCode,
                                  final long timestamp) {

		boolean cross = false;
		switch (promptCode) {
		// Besides setting the flag, code 20 saves the sender's profile and deletes the chat
		// history with them. It also removes them from the message list, the friend cache and any
		// existing chat list cache. Code 20 is not exempt in haveBlock, so if BlockDbHelper
		// already reports a block, none of this runs.
		case 20:
			BlockDbHelper.getInstance(mApplicationContext).setBlockYou(entity, pushMessage.getUserID(), true);
			PeopleCache.getInstance(mApplicationContext).savePeopleList(entity.userid, entity.name, null, 0.0, null,
					entity.avatar, null, null, null);
			ChatDBHelper.getInstance(mApplicationContext).deleteByUserId(entity.userid, pushMessage.getUserID());
			MessageListCache.getInstance(mApplicationContext, pushMessage.getUserID()).remove(entity.userid);
			FriendCache.getCache(mApplicationContext, pushMessage.getUserID()).remove(entity.userid);
			ChatListCache cache = ChatListCache.getListCache(entity.userid, pushMessage.getUserID());
			if (cache != null) {
				cache.clear();
			}
			return true;
		case 21:
			BlockDbHelper.getInstance(mApplicationContext).setBlockYou(entity, pushMessage.getUserID(), false);
			return true;
		case 22:
			Intent reportIntent = new Intent();
			reportIntent.setAction("Report");
			reportIntent.setClass(mApplicationContext, ReportReceiver.class);
			mApplicationContext.sendBroadcast(reportIntent);
			return true;
		}

		return !cross;
	}

	/**
	 * Handles codes up to 19. It returns true for codes 2, 7, 8 and 10, which then store no row;
	 * codes 1, 3, 4, 5, 6 and any unmatched code store one.
	 */
	protected boolean parsePush1(PushMessage pushMessage, NotifycationEntity entity, int promptCode, long timestamp) {
		boolean paresed = false;

		String uidToMe = pushMessage.getUserID();
		switch (promptCode) {
		// The cached profile gets the pushed avatar and name, followedMe true and one more
		// follower, so a count of 5 becomes 6. If the profile is also marked followed, the user is
		// added to the friend cache.
		case 1:
			Profile.Extend follower = PeopleCache.getInstance(mApplicationContext).getFromDBCache(entity.userid, false);
			follower.setAvatar(entity.avatar);
			follower.setName(entity.name);
			follower.setFollowedMe(true);
			follower.setFollowerAmount(follower.getFollowerAmount() + 1);
			PeopleCache.getInstance(mApplicationContext).put(entity.userid, follower);
			if (follower.isFollowed() && follower.isFollowedMe()) {
				FriendCache.getCache(mApplicationContext, uidToMe).add(entity.userid, true, System.currentTimeMillis());
			}
			UtilsFactory.notificationTools().notifyLike(entity.name, NumberUtils.getLong(entity.userid));
			break;
		// Reverses case 1: the user leaves the friend cache and the follower count drops by one,
		// so 6 becomes 5.
		case 2:
			FriendCache.getCache(mApplicationContext, uidToMe).remove(entity.userid);
			Profile.Extend un_follower = PeopleCache.getInstance(mApplicationContext).getFromDBCache(entity.userid,
					false);
			un_follower.setAvatar(entity.avatar);
			un_follower.setName(entity.name);
			un_follower.setFollowedMe(false);
			un_follower.setFollowerAmount(un_follower.getFollowerAmount() - 1);
			PeopleCache.getInstance(mApplicationContext).put(entity.userid, un_follower);
			paresed = true;
			break;
		// Runs only when the friend cache does not already map this user to their own id. It then
		// sets both follow flags, adds the user as a friend with the push timestamp and posts a
		// follow-back notification.
		case 3:
			String value_b = FriendCache.getCache(mApplicationContext, uidToMe).get(entity.userid);
			if (!entity.userid.equals(value_b)) {
				Profile.Extend follow_b = PeopleCache.getInstance(mApplicationContext).getFromDBCache(entity.userid,
						false);
				follow_b.setAvatar(entity.avatar);
				follow_b.setName(entity.name);
				follow_b.setFollowedMe(true);
				follow_b.setFollowed(true);
				PeopleCache.getInstance(mApplicationContext).put(entity.userid, follow_b);
				FriendCache.getCache(mApplicationContext, uidToMe).add(entity.userid, true, timestamp);
				UtilsFactory.notificationTools().notifyFollowBack(entity.name, NumberUtils.getLong(entity.userid));
			}
			break;
		// Cases 4 to 6 bump a counter on post expendid when that post is cached, and post a
		// notification either way. Case 4 raises the cool count; cases 5 and 6 raise the comment
		// count.
		case 4:
			long post_id = NumberUtils.getLong(entity.expendid);
			PostBean post = PostPresenter.getInstace(mApplicationContext)
					.getPostById(NumberUtils.getLong(entity.expendid), false);
			if (post != null) {
				post.setCool_count(post.getCool_count() + 1);
				PostPresenter.getInstace(mApplicationContext).updatePost(post_id, post);
			}
			UtilsFactory.notificationTools().notifyPostCool(pushMessage.getContent(),
					NumberUtils.getLong(entity.expendid));
			break;
		case 5:
			long post_id2 = NumberUtils.getLong(entity.expendid);
			PostBean post2 = PostPresenter.getInstace(mApplicationContext)
					.getPostById(NumberUtils.getLong(entity.expendid), false);
			if (post2 != null) {
				post2.setComment_count(post2.getComment_count() + 1);
				PostPresenter.getInstace(mApplicationContext).updatePost(post_id2, post2);
			}
			UtilsFactory.notificationTools().notifyPostComment(pushMessage.getContent(),
					NumberUtils.getLong(entity.expendid));
			break;
		case 6:
			long post_id3 = NumberUtils.getLong(entity.expendid);
			PostBean post3 = PostPresenter.getInstace(mApplicationContext)
					.getPostById(NumberUtils.getLong(entity.expendid), false);
			if (post3 != null) {
				post3.setComment_count(post3.getComment_count() + 1);
				PostPresenter.getInstace(mApplicationContext).updatePost(post_id3, post3);
			}
			UtilsFactory.notificationTools().notifyPostComment(pushMessage.getContent(),
					NumberUtils.getLong(entity.expendid));
			break;

		// Stores a post-delete entry as a chat message from the fixed uid "1". A negative id from
		// the insert skips all chat, list and notification work, but the case still returns true.
		case 7:
			String content = pushMessage.getContent();
			int id = ChatDBHelper.getInstance(mApplicationContext).insertPostDeleteMessage(false, uidToMe, timestamp,
					true);
			if (id >= 0) {
				ChatEntity chatEntity_post_delete = new ChatEntity(uidToMe);
				chatEntity_post_delete.setIsSend(false);
				chatEntity_post_delete.setUid("1");
				chatEntity_post_delete.setChatType(MediaChatType.POST_DELETE);
				chatEntity_post_delete.setId(id);
				chatEntity_post_delete.setMessageId(pushMessage.getID() + "");
				chatEntity_post_delete.setTimestamp(timestamp);
				boolean sentPostDelete = ChatListCache.sendChat(chatEntity_post_delete);
				MessageListCache.getInstance(mApplicationContext, uidToMe).put(entity.userid,
						MediaChatType.POST_DELETE, timestamp, true, !sentPostDelete, null, false, false);
				// When sendChat returns false, a system notification is posted and any exception
				// from it is ignored. Otherwise ChatReceiveTask.vibrate is called if chat
				// notifications are enabled.
				if (!sentPostDelete) {
					try {
						UtilsFactory.notificationTools().notifySystemChat(pushMessage.getTitle(), content);
					} catch (Exception e) {

					}
				} else {
					if (UtilsFactory.notificationTools().isChatNotifEnable()) {
						ChatReceiveTask.getInstance().vibrate(mApplicationContext);
					}

				}
			}

			paresed = true;
			break;
		// Updates only the non-empty avatar and name of entity.userid, and posts the live
		// notification only when kuplayid is set.
		case 8:
			if (!TextUtils.isEmpty(entity.userid)) {
				if (!TextUtils.isEmpty(entity.avatar)) {
					PeopleCache.getInstance(mApplicationContext).changeProfileImage(entity.userid, entity.avatar);
				}
				if (!TextUtils.isEmpty(entity.name)) {
					PeopleCache.getInstance(mApplicationContext).setName(entity.userid, entity.name);
				}
			}
			if (!TextUtils.isEmpty(entity.kuplayid)) {
				UtilsFactory.notificationTools().notifyOpenLive(pushMessage.getTitle(), pushMessage.getContent(),
						entity.kuplayid, entity.avatar);
			}
			paresed = true;
			break;
		// Stores or updates a challenge. When sendChat returns false, the setting consulted
		// depends on the user: if the message-list entry reports isHasSend or the user is in the
		// friend cache, the chat notification setting applies; otherwise the non-friend setting
		// does.
		case 10:
			int id5 = ChatDBHelper.getInstance(mApplicationContext).insertOrUpdateChallenge(pushMessage.getUserID(),
					entity.userid, NumberUtils.getLong(entity.expendid), entity.challengeType, entity.stat,
					ChatType.SENDER.toString(), true);
			if (id5 >= 0) {
				ChatEntity chatEntity5 = new ChatEntity(uidToMe);
				chatEntity5.setIsSend(false);
				chatEntity5.setUid(entity.userid);
				chatEntity5.setChatType(MediaChatType.SOCIALGAME);
				chatEntity5.setId(id5);
				chatEntity5.setMessageId(entity.expendid + "");
				chatEntity5.setTimestamp(timestamp);
				chatEntity5.setMessage(entity.challengeType);
				chatEntity5.setMedia(entity.stat);
				boolean sentMessage = ChatListCache.sendChat(chatEntity5);
				MessageBean messageBean = MessageListCache.getInstance(mApplicationContext, uidToMe).put(
						entity.userid, MediaChatType.SOCIALGAME, timestamp, true, true, null, false, false);
				if (!sentMessage) {
					if ((messageBean != null && messageBean.isHasSend())
							|| FriendCache.getCache(mApplicationContext, uidToMe).get(entity.userid) != null) {
						if (UtilsFactory.notificationTools().isChatNotifEnable())
							UtilsFactory.notificationTools().notifyChat(entity.userid, entity.name,
									pushMessage.getContent(), MediaChatType.SOCIALGAME);
					} else {
						if (UtilsFactory.notificationTools().isNonFriendsChatNotifEnable())
							UtilsFactory.notificationTools().notifyChat(entity.userid, entity.name,
									pushMessage.getContent(), MediaChatType.SOCIALGAME);
					}

				} else {
					if (UtilsFactory.notificationTools().isChatNotifEnable()) {
						ChatReceiveTask.getInstance().vibrate(mApplicationContext);
					}

				}
			}
			paresed = true;
			break;

		}

		return paresed;
	}

	/**
	 * Returns false without a database lookup for the listed codes. Any other code, such as 20 or
	 * 38, is dropped when BlockDbHelper reports a block between the two ids.
	 */
	protected boolean haveBlock(int promptCode, String otherUserId, String myUserId) {
		// these codes are never filtered by the block list
		if (promptCode == 21
				|| promptCode == 22
				|| promptCode == 50
				|| promptCode == 60
				|| promptCode == 90
				|| promptCode == 10000
				|| promptCode == 10001
				|| (promptCode >= 31 && promptCode <= 37)
				|| (promptCode >= 40 && promptCode <= 45)
		) {
			return false;
		}

		return BlockDbHelper.getInstance(mApplicationContext).isBlockOrBlocked("" + myUserId, otherUserId);
	}

	/**
	 * Overwrites the entity's group name and avatar with the cached group's values when the group
	 * is found. parseNotify later stores these fields, so the change reaches the notification row.
	 */
	void checkGroup(NotifycationEntity entity) {

		GroupFullBean group = GroupCache.getInstance(mApplicationContext).getFromDBCache(entity.expendid, true);
		if (group != null) {
			entity.groupname = group.getName();
			entity.avatar = group.getImageurl();
		}
	}

	/**
	 * Records a group event message from uid. When the insert returns a negative id, nothing else
	 * happens and false is returned, so callers that notify on false also notify after a failed
	 * insert. Otherwise the chat entry is marked not sent, the message list is updated, and
	 * sendChat's result is returned.
	 */
	private boolean sendGroupMessage(String messageId,
			String groupId, String uid, String uidToMe,
			MediaChatType chatType, long timestamp, String name) {
		int id = ChatGroupDbHelper.getInstance(mApplicationContext)
				.receiveMessage(messageId, uid, null, uid, null, groupId, null, null,
						chatType, 0L, timestamp, null, uidToMe, name);

		if (id >= 0) {
			ChatEntity chatEntity5 = new ChatEntity(uidToMe);
			chatEntity5.setId(id);
			chatEntity5.setGroupId(groupId);
			chatEntity5.setIsSend(false);
			chatEntity5.setUid(uid);
			chatEntity5.setTargetUid(uid);
			chatEntity5.setChatType(chatType);
			chatEntity5.setTimestamp(timestamp);
			chatEntity5.setMessageId(messageId);
			boolean send = ChatListCache.sendChat(chatEntity5);
			MessageListCache.getInstance(mApplicationContext, uidToMe).put(groupId,
					chatType, timestamp, true, true, uid, true, name, false, false);

			return send;

		}
		return false;
	}

	/**
	 * Works like the seven-argument version, but passes newText and userName on to receiveMessage
	 * and uses newText as the entry's sent flag.
	 */
	private boolean sendGroupMessage(String messageId, String groupId,
			String uid, String uidToMe, MediaChatType chatType, long timestamp,
			String name, boolean newText, String userName) {
		int id = ChatGroupDbHelper.getInstance(mApplicationContext)
				.receiveMessage(messageId, uid, null, uid, null, groupId, null, null,
						chatType, 0L, timestamp, null, uidToMe, null, null, null, newText,
						userName);

		if (id >= 0) {
			ChatEntity chatEntity5 = new ChatEntity(uidToMe);
			chatEntity5.setId(id);
			chatEntity5.setGroupId(groupId);
			chatEntity5.setIsSend(newText);
			chatEntity5.setUid(uid);
			chatEntity5.setTargetUid(uid);
			chatEntity5.setChatType(chatType);
			chatEntity5.setTimestamp(timestamp);
			chatEntity5.setMessageId(messageId);

			boolean send = ChatListCache.sendChat(chatEntity5);
			MessageListCache.getInstance(mApplicationContext, uidToMe).put(groupId,
					chatType, timestamp, true, true, uid, true, name, false, false);

			return send;

		}
		return false;
	}

	/**
	 * Used only by case 33; fixes newText to false.
	 */
	private boolean sendGroupMessage(String messageId, String groupId,
			String uid, String uidToMe, MediaChatType chatType, long timestamp,
			String name, String userName) {
		return sendGroupMessage(messageId, groupId, uid, uidToMe, chatType,
				timestamp, name, false, userName);
	}
}
