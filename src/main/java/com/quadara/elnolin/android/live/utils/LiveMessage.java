/*
 * Models one chat or control message in a live room, sent as JSON through Gson. It holds a type
 * from MessageType, the sender's uid, name, level, avatar and lid, and a string-to-string msgData
 * map whose keys depend on the type. The no-argument constructor fills the sender fields from the
 * current account, so every factory returns a message stamped with the local user and then adds
 * its own type and payload entries. Receivers turn JSON back into an instance with parseToMessage
 * and read the payload with the KEY_ constants.
 */
package com.quadara.elnolin.android.live.utils;

import android.text.TextUtils;

import co.elnolin.commons.enums.BooleanFlag;
import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.util.HashMap;

import lombok.NonNull;

public class LiveMessage {

  String uid;
  String name;
  int level;
  String avatarUrl;
  public static final String KEY_GIFT_ID = "key_gift_id";
  public static final String KEY_GIFT_NAME = "key_gift_name";
  public static final String KEY_GIFT_TYPE = "key_gift_type";
  /**
   * Same string value as KEY_AUDIO_REQSULT, so both constants read and write the same msgData
   * entry.
   */
  public static final String KEY_JOIN_AUDIO_RESULT = "key_audio_result";
  public static final String KEY_ROOM_CHANGE = "key_room_change";

  public static final String PRIVILEGE_OPRATOR_ID = "privilege_oprator_id";
  public static final String PRIVILEGE_TARGET_ID = "privilege_target_id";

  public static final String GIFT_TYPE_ANIMATION = "gift_type_animation";
  public static final String GIFT_TYPE_STATIC = "gift_type_static";
  public static final String KEY_AUDIO_REQSULT = "key_audio_result";
  public static final String KEY_TARGET_UID = "key_target_uid";
  public static final String KEY_TEXT = "key_text";
  /**
   * Holds one of the MessageType codes and stays 0 until a factory or setType assigns it.
   */
  int type;
  String lid;

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setLid(String lid) {
    this.lid = lid;
  }

  public void setMsgData(HashMap<String, String> msgData) {
    this.msgData = msgData;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  /**
   * Gson also calls this no-argument constructor when parsing, so any sender field absent from the
   * JSON keeps the local account's value instead of becoming null.
   */
  public LiveMessage() {
    setUid(UtilsFactory.accountUtils().getUid());
    setLid(UtilsFactory.accountUtils().getKuPlayId());
    setName(UtilsFactory.accountUtils().getProfileName());
    setLevel(LevelBenefitUtils.getInstance(UtilsFactory.getApplication(),
        UtilsFactory.accountUtils().getUid()).getLevel());
    setAvatarUrl(UtilsFactory.accountUtils().getProfileImage());
  }

  public String getLid() {
    return lid;
  }

  public String getUid() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public int getLevel() {
    return level;
  }

  public int getType() {
    return type;
  }

  /**
   * Initialized inline so factories can add entries at once. setMsgData replaces the whole map.
   */
  HashMap<String, String> msgData = new HashMap<>();

  public HashMap<String, String> getMsgData() {
    return msgData;
  }

  public static LiveMessage createTextMsg(String message) {
    LiveMessage msg = new LiveMessage();
    msg.setType(MessageType.TYPE_TEXT);
    msg.getMsgData().put(KEY_TEXT, message);
    return msg;
  }

  public static LiveMessage createSystemMsg(String message) {
    LiveMessage msg = new LiveMessage();
    msg.setType(MessageType.TYPE_SYSTEM);
    msg.getMsgData().put(KEY_TEXT, message);
    return msg;
  }

  public static LiveMessage createGiftMsg(Gift gift) {
    LiveMessage msg = new LiveMessage();
    msg.setType(MessageType.TYPE_GIFT);
    // msgData holds only strings, so the id is stored as text, e.g. id 7 becomes "7".
    msg.getMsgData().put(KEY_GIFT_ID, gift.getId() + "");
    msg.getMsgData().put(KEY_GIFT_NAME, gift.getName());
    // Only an explicit NO combo flag gives an animation gift. Any other flag value marks the gift
    // static.
    if (gift.getIsCombo() == BooleanFlag.NO) {
      msg.getMsgData().put(KEY_GIFT_TYPE, GIFT_TYPE_ANIMATION);
    } else {
      msg.getMsgData().put(KEY_GIFT_TYPE, GIFT_TYPE_STATIC);
    }
    return msg;
  }

  /**
   * Builds a message that carries only its type and the sender fields. The audio and room-change
   * factories below add their entries on top of it.
   */
  public static LiveMessage createActionMsg(int type) {
    LiveMessage msg = new LiveMessage();
    msg.setType(type);
    return msg;
  }

  public static LiveMessage createAudioResultMsg(String uid, boolean audio) {
    LiveMessage msg = createActionMsg(MessageType.TYPE_AUDIO_RESULT);
    msg.getMsgData().put(KEY_TARGET_UID, uid);
    // The boolean is stored as "true" or "false", so readers must parse or compare those strings.
    msg.getMsgData().put(KEY_AUDIO_REQSULT, String.valueOf(audio));
    return msg;
  }

  public static LiveMessage createMuteResultMsg(String uid, boolean audio) {
    LiveMessage msg = createActionMsg(MessageType.TYPE_AUDIO_MUTE);
    msg.getMsgData().put(KEY_TARGET_UID, uid);
    msg.getMsgData().put(KEY_AUDIO_REQSULT, String.valueOf(audio));
    return msg;
  }

  /**
   * Carries no target uid; the sender fields identify who muted themselves.
   */
  public static LiveMessage createSelfMuteMsg(boolean audio) {
    LiveMessage msg = createActionMsg(MessageType.TYPE_USER_MUTE);
    msg.getMsgData().put(KEY_AUDIO_REQSULT, String.valueOf(audio));
    return msg;
  }

  public static LiveMessage createChangeTypeMsg(String kind) {
    LiveMessage msg = createActionMsg(MessageType.TYPE_LIVE_TYPE_CHANGE);
    msg.getMsgData().put(KEY_ROOM_CHANGE, kind);
    return msg;
  }

  public static LiveMessage createCloseLiveMsg(@NonNull String opratorId) {
    LiveMessage msg = new LiveMessage();
    msg.setType(MessageType.TYPE_PRIVILEGE_CLOSE_LIVE);
    msg.getMsgData().put(PRIVILEGE_OPRATOR_ID, opratorId);
    return msg;
  }

  public static LiveMessage createCloseAudioFromHost(String uid) {
    LiveMessage msg = new LiveMessage();
    msg.setType(MessageType.TYPE_AUDIO_HOST_CLOSE);
    msg.getMsgData().put(KEY_TARGET_UID, uid);
    return msg;
  }

  /**
   * Null or empty input returns null rather than an empty message. Malformed JSON makes Gson
   * throw.
   */
  public static LiveMessage parseToMessage(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    return UtilsFactory.tools().getGson().fromJson(json, LiveMessage.class);
  }

  /**
   * Gson skips the static key constants and writes every instance field, including the msgData
   * map.
   */
  public String toJson() {
    return UtilsFactory.tools().getGson().toJson(this);
  }


}
