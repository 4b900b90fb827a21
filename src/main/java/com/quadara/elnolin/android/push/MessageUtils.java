/*
 * Builds the outgoing protobuf messages. Heartbeat, confirm, login and HMS requests start from
 * createBuild, which copies static fields that init fills, so init should run first because
 * protobuf setters reject null strings. createLogin also replaces the device id that later builds
 * reuse. Ops used: 0 heartbeat, 1 login, 3 confirm, 4 HMS request. Chat messages use 0 direct, 2
 * direct with isAt, and 10 group.
 */
package com.quadara.elnolin.android.push;

import android.content.Context;
import android.text.TextUtils;

import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.elnolin.push.common.protobuffer.ChatMessageProtos;
import com.elnolin.push.common.protobuffer.SendMessageProtos;

import java.util.List;

public class MessageUtils {
	private static String VERSION;
	private static String tag;
	private static String channel;
	private static String poi;
	private static int mProductionId = 100;
	private static String mDevId;

	/**
	 * The channel falls back to the given default when none is stored; the device id resets to
	 * empty until createLogin sets one.
	 */
	public static void init(Context context) {
		VERSION = UtilsFactory.build().getAppVersionCode() + "";
		channel = SharedPref.read("install_channel", context, "google");
		poi = "jkt";
		tag = "tag";
		mDevId = "";
	}

	static private SendMessageProtos.SendMessage.Builder createBuild() {
		return SendMessageProtos.SendMessage.newBuilder()
				.setDevID(mDevId)
				.setOsType(1)
				.setProductID(mProductionId)
				.setTag(tag)
				.setPOI(poi)
				.setChannel(channel)
				.setVersion(VERSION);
	}

	public static SendMessageProtos.SendMessage createHeartBeat(long nextHB,String uid) {
		return createBuild()
				.setOp(0)
				.setNextHB(nextHB)
				.setUserID(uid)
				.build();
	}

	public static SendMessageProtos.SendMessage createConfirm(long confirmId, String uid, int sendTag, String csid, long nextHB) {
		return createBuild()
				.setOp(3)
				.setUserID(uid)
				.setConfirmID(confirmId)
				.setSendTAG(sendTag)
				.setCenterServerID(csid)
				.setNextHB(nextHB)
				.build();
	}

	/**
	 * sig is "1" when the concatenated identity fields differ from the copy stored under
	 * lasthbinfo, and the new copy is then stored; a repeat with the same fields sends "0".
	 * Example: a login after the uid changes from u1 to u2 sends 1, and the next login with u2
	 * sends 0.
	 */
	static  Object  createLogin(Context context,String uid,long nextHB, String devID, List<String> groupIds) {
		String msg = tag + VERSION + poi + channel + devID + mProductionId + uid;
		int sigError = 0;
		final String lastHbMd5Key = "lasthbinfo";
		if (msg.equals(SharedPref.read(lastHbMd5Key, context))) {
			sigError = 0;
		} else {
			sigError = 1;
			SharedPref.write(lastHbMd5Key, msg, context);
		}

		// Set before createBuild, so this message and every later one built from createBuild carry
		// this device id.
		if (TextUtils.isEmpty(devID)){
			mDevId = "";
		}else{
			mDevId = devID;
		}

		SendMessageProtos.SendMessage.Builder builder = createBuild();
		if (null != groupIds){
			for (String groupId : groupIds){
				builder.addGroupID(groupId);
			}
		}
		if (null != builder) {
			return builder
					.setOp(1)
					.setDevID(mDevId)
					.setSig(sigError + "")
					.setNextHB(nextHB)
					.setUserID(uid)
					.build();
		} else
			return null;
	}

	/**
	 * Used by ElnolinPushClient.getHMS.
	 */
	static Object createHMS(String uid) {
		return createBuild()
				.setUserID(uid)
				.setOp(4)
				.build();
	}

	/**
	 * opType is written to the isGreeting field; op is always 0.
	 */
	public static ChatMessageProtos.ChatMessage createChatMessage(String uid,String toUserId,String message,String sendTag,int
			opType) {
		return ChatMessageProtos.ChatMessage.newBuilder().setSendUserid(uid)
				.setReceiveUserid(toUserId).setClientID(sendTag)
				.setContent(message).setProductID(mProductionId)
				.setAppSerect("password")
				.setOp(0).setIsGreeting(opType).build();
	}

	public static ChatMessageProtos.ChatMessage createGroupChatMessage(String uid, String content, String clientId, String
			groupId){
		return ChatMessageProtos.ChatMessage.newBuilder().setSendUserid(uid)
				.setClientID(clientId).setGroupID(groupId)
				.setContent(content).setProductID(mProductionId)
				.setAppSerect("password")
				.setOp(10).build();
	}

	public static ChatMessageProtos.ChatMessage createChatDictMessage(String sendId, String sendName, String sendIcon, String receiveUID, String dict, String
			clientId, String content, boolean isAt, String attachDict, List<String> notifyUids){
		return createChatDictMessage(sendId, sendName, sendIcon, receiveUID, dict, clientId, content, null, isAt, attachDict,
				notifyUids);
	}

	/**
	 * Optional fields are set only when non-empty. The receiver rule runs after the group rule, so
	 * with both a group and a receiver, op ends as 2 if isAt and 0 otherwise; with neither, op
	 * keeps its default. Example: group g1, receiver u2 and isAt true give op 2.
	 */
	public static ChatMessageProtos.ChatMessage createChatDictMessage(String sendId, String sendName, String sendIcon, String receiveUID, String dict, String
			clientId, String content, String groupId, boolean isAt, String attachDict, List<String> notifyUids){
		ChatMessageProtos.ChatMessage.Builder builder = ChatMessageProtos.ChatMessage.newBuilder()
				.setProductID(mProductionId)
				.setSendUserid(sendId).setClientID(clientId);

		if (!TextUtils.isEmpty(dict)) {
			builder.setDict(dict);
		}

		if (!TextUtils.isEmpty(content)) {
			builder.setContent(content);
		}

		if (!TextUtils.isEmpty(groupId)) {
			builder.setGroupID(groupId);
			builder.setOp(10);
		}

		if (!TextUtils.isEmpty(receiveUID)){
			builder.setReceiveUserid(receiveUID);
			builder.setOp(isAt ? 2 : 0);
		}

		if (!TextUtils.isEmpty(sendName)){
			builder.setSendUserName(sendName);
		}

		if (!TextUtils.isEmpty(sendIcon)){
			builder.setSendUserIcon(sendIcon);
		}

		if (!TextUtils.isEmpty(attachDict)){
			builder.setAttachDict(attachDict);
		}

		if (null != notifyUids && notifyUids.size() > 0) {
			builder.addAllNotifyUid(notifyUids);
		}
		return builder.build();
	}

	/**
	 * Passes no receiver, so op stays 10.
	 */
	public static ChatMessageProtos.ChatMessage createGroupDictMessage(String sendId, String sendName, String sendIcon, String groupId, String dict, String
			clientId, String content, String attachDict, List<String> notifyUids){
		return createChatDictMessage(sendId, sendName, sendIcon, null, dict, clientId, content, groupId, false, attachDict,
				notifyUids);
	}
}
