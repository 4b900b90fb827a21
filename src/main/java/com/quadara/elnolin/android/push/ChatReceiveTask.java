/*
 * Turns incoming push chat messages into stored chat records, list updates and alerts.
 * onReceiveMessage fills a Chat from the push message, taking type and content from the dict map
 * or by parsing the content string, then adds sender and group details and calls save. save writes
 * to the one-to-one or group database, hands a ChatEntity to ChatListCache, updates
 * MessageListCache, and then vibrates or posts a notification depending on whether that chat is
 * open. isInChatRoom answers from the uids added by registerChatCallback, onReceiveResponse
 * updates the stored state of a message this side sent, and receiveSystem stores a system chat
 * entity as one record per filled field.
 */
package com.quadara.elnolin.android.push;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.Emoticon;
import com.quadara.elnolin.android.bean.NotifycationEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.EmoticonDBHelper;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.ConstantChat;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.elnolin.push.common.protobuffer.ChatResponseProtos;
import com.elnolin.push.common.protobuffer.PushMessageProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatReceiveTask {

    /**
     * Creates the shared instance on the first call and returns that same one afterwards, so the
     * registered uid list and the vibration handler are shared by every caller.
     */
    public static ChatReceiveTask getInstance() {
        if (mInstance == null)
            mInstance = new ChatReceiveTask();
        return mInstance;
    }

    public static ChatReceiveTask mInstance = null;
    /**
     * Uids registered through registerChatCallback; null until the first registration, which is
     * why every reader checks for null.
     */
    private List<String> mCallbacksUidList;

    /**
     * Removes any pending START_RING and posts a new one 1000 ms later, so a burst of messages
     * restarts the delay and gives one vibration one second after the last call. The context rides
     * along as msg.obj, but the handler does not read it.
     */
    public void vibrate(Context context) {
        Message message = new Message();
        message.what = START_RING;
        message.obj = context;
        mHandler.removeMessages(START_RING);
        mHandler.sendMessageDelayed(message, 1000);
    }

    private static final int START_RING = 4;
    /**
     * Runs on the main looper and vibrates for every message it handles, whatever its what value.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UtilsFactory.tools().vibrate();
        }
    };

    /**
     * Fills a Chat in a set order: ids and names, then type and content, then sender details, a
     * clamped timestamp and group details, and finally save. A message whose type is still null at
     * the end is dropped.
     */
    public void onReceiveMessage(Context context, PushMessageProtos.PushMessage pushMessage) {
        String dict = pushMessage.getDict();
        Chat chat = new Chat();
        // The numeric push ID becomes a string id, for example 42 becomes "42".
        chat.messageId = "" + pushMessage.getID();
        chat.from = pushMessage.getMyUserID();
        chat.to = pushMessage.getUserID();
        chat.fromName = pushMessage.getMyUserName();
        chat.attachDict = pushMessage.getAttachDict();

        // Copies the notify uid list into an array only when it has entries, so notifyUids stays
        // null for an empty list and save then leaves notifyMe false.
        if(pushMessage.getNotifyUidList()!=null&&pushMessage.getNotifyUidList().size()>0) {
            List<String> notifyUids = pushMessage.getNotifyUidList();
            chat.notifyUids = new String[notifyUids.size()];
            for (int i = 0;i<notifyUids.size();i++) {
                chat.notifyUids[i] = notifyUids.get(i);
            }

        }

        // A non-empty dict takes precedence, and the content string is not parsed at all. Only
        // "type" values 70, 71 and 72 set a type; any other value leaves type null, so the message
        // is not saved.
        if (!TextUtils.isEmpty(dict)) {
            HashMap dictMap = UtilsFactory.elnolinMapsUtils().toMap(dict);
            if (dictMap != null) {
                // An exception from a cast or a number parse is dropped here. Fields set before it
                // stay set, and if type was already assigned the message is still saved.
                try {
                    switch (NumberUtils.getInt((String) dictMap.get("type"))) {
                        case 70:
                            chat.type = MediaChatType.SHARE_GROUP;
                            chat.media = (String) dictMap.get("groupID");
                            chat.message = context.getResources().getString(R.string.share_group_default_content);
                            GroupFullBean groupFullBean = new GroupFullBean();
                            groupFullBean.setGroup_id((String) dictMap.get("groupID"));
                            groupFullBean.setName((String) dictMap.get("groupName"));
                            groupFullBean.setImageurl((String) dictMap.get("avatarURL"));
                            groupFullBean.setPOI((String) dictMap.get("location"));
                            // Stores the shared group's details under its id, so later lookups by
                            // that id in GroupCache find them.
                            GroupCache.getInstance(context).put((String) dictMap.get("groupID"), groupFullBean);
                            break;
                        case 71:
                            chat.type = MediaChatType.VIDEO;
                            chat.videoThumbUrl = (String) dictMap.get("thumbnail");
                            chat.videoUrl = (String) dictMap.get("url");
                            String duration = (String) dictMap.get("duration");
                            // A duration that is not a number throws inside the try; type is
                            // already VIDEO by then, so the message is saved without duration or
                            // imageSize.
                            if (!TextUtils.isEmpty(duration))
                                chat.duration = Long.valueOf(duration);

                            chat.imageSize = (String) dictMap.get("size");
                            break;
                        case 72:
                            chat.type = MediaChatType.SHARE_LIVE;
                            // Message and media both hold the same formatted string, built from
                            // the "liveName" value.
                            chat.message = context.getResources().getString(R.string.share_live_content, dictMap.get("liveName"));
                            chat.media = context.getResources().getString(R.string.share_live_content, dictMap.get("liveName"));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }
            // The raw dict is kept on the chat even when parsing it failed or set no type.
            chat.dict = dict;
        } else {
            chat.parse(context, pushMessage.getContent());
        }

        // When the push carries no sender name, the name and avatar come from PeopleCache. If that
        // returns null, fromName keeps the empty value copied above and fromAvatar stays null.
        if (TextUtils.isEmpty(pushMessage.getMyUserName())) {
            Profile.Extend information = PeopleCache.getInstance(context).getFromNetwork(chat.from);
            if (information != null) {
                chat.fromName = information.getName();
                chat.fromAvatar = information.getAvatar();
            }
        } else {
            chat.fromName = pushMessage.getMyUserName();
            chat.fromAvatar = pushMessage.getMyUserIcon();
        }
        long currentTime = UtilsFactory.timestampUtils().getTime();
        // Caps the time at the local clock. For example, a push time of 1000 with a local time of
        // 900 is stored as 900, while a push time of 800 stays 800.
        chat.timestamp = (pushMessage.getTimeStamp() <= currentTime) ? pushMessage.getTimeStamp() : currentTime;

        // Op 10 marks a group message. Setting groupId here is what makes save take its group
        // branch. Group name, icon, owner and admins are filled only when the group is found.
        if (pushMessage.getOp() == 10) {
            chat.groupId = pushMessage.getGroupID();
            GroupFullBean group = GroupCache.getInstance(context).getFromDBCache(chat.groupId, true);
            if (group != null) {
                chat.groupName = group.getName();
                chat.groupIcon = group.getImageurl();
                chat.groupManager = group.getGroup_uid();
                chat.adminJson = UtilsFactory.elnolinMapsUtils().toJson(group.getAdmins());
            }
        }

        // Only messages with a resolved type reach the database, caches and notifications.
        if (chat.type != null)
            chat.save(context);
    }

    /**
     * For op 10, the group record with this client id is set to state 3. Otherwise the one-to-one
     * record is marked as sent and given the server's message id.
     */
    public void onReceiveResponse(Context context, ChatResponseProtos.ChatResponse response) {
        if (response.getOp() == 10)
            ChatGroupDbHelper.getInstance(context).updateState(response.getClientID(), 3);
        else
            ChatDBHelper.getInstance(context).updateSendOk(response.getClientID(), response.getMsgID(), true);

    }

    /**
     * Adds a uid at most once, so a single unregister call is enough to remove it.
     */
    void registerChatCallback(String uid) {
        if (mCallbacksUidList == null) {
            mCallbacksUidList = new ArrayList<String>();
        }
        if (!mCallbacksUidList.contains(uid)) {
            mCallbacksUidList.add(uid);
        }
    }

    /**
     * Does nothing when nothing was ever registered or the uid is absent.
     */
    void unregisterChatCallback(String uid) {
        if (mCallbacksUidList != null) {
            mCallbacksUidList.remove(uid);
        }
    }

    public boolean isInChatRoom(String uid) {
        if (mCallbacksUidList != null && mCallbacksUidList.contains(uid)) {
            return true;
        }
        return false;
    }

    /**
     * A mutable holder that is filled by onReceiveMessage and parse and then consumed by save. It
     * is an inner class, so save can reach the outer vibrate and the shared handler.
     */
    class Chat {
        public String groupManager;
        public String adminJson;
        String dict;
        public String to;
        public String from;
        public String fromName;
        public String fromAvatar;
        public String groupId;
        public String groupIcon;
        public String groupName;
        public long timestamp;
        String message;
        String media;
        long duration;
        MediaChatType type;
        String videoThumbUrl;
        String videoUrl;
        String imageSize;
        /**
         * Set by the imgtext parsing branches. When it is true, save skips its own notification; a
         * group message still notifies when notifyMe is set.
         */
        boolean hasNotify;
        public String messageId;
        public String attachDict;
        public String[] notifyUids;

        public Chat parse(Context context, String str) {
            // The content is split on "*-*". For example, "sounds*-*a.mp3*-*12*-*elnolin" gives
            // ["sounds","a.mp3","12","elnolin"], that is url a.mp3 and duration 12. str must not be
            // null.
            if (str.startsWith("sounds*-*") && str.endsWith("*-*elnolin")) {
                String[] strings = str.split("\\*-\\*");
                String audioUrl = strings[1];
                // Gives duration 0 when the content has only two parts.
                long duration = strings.length > 2 ? NumberUtils.getLong(strings[2]) : 0;
                type = MediaChatType.AUDIO;
                message = str;
                media = audioUrl;
                this.duration = duration;
            } else if (str.startsWith("img*-*") && str.endsWith("*-*elnolin")) {
                String[] strings = str.split("\\*-\\*");
                // Four or more parts with a non-empty third part mean a sticker whose kind is that
                // number, as in "img*-*u*-*5*-*elnolin". Anything else is an image.
                if (strings.length > 3 && !TextUtils.isEmpty(strings[2])) {
                    int stickerType = NumberUtils.getInt(strings[2]);
                    // The sticker kind number decides between the animated and the static sticker
                    // type.
                    if (ConstantChat.isAnimationSticker(stickerType))
                        type = MediaChatType.ANIMATIONSTICKER;
                    else
                        type = MediaChatType.STICKER;
                    message = strings[1];
                    media = message;
                    // The sticker uri stays in message. media switches to the emoticon's stored
                    // path only when one is found and that path does not start with "http".
                    final Emoticon emoticon = EmoticonDBHelper.getInstance(context).getEmoticonByUri(message);
                    if (emoticon != null && !emoticon.getPath().startsWith("http"))
                        media = emoticon.getPath();
                } else {
                    type = MediaChatType.IMAGE;
                    message = strings[1];
                    media = message;
                    // A size is taken only from a fifth or later part shaped like digits*digits.
                    // For example, "img*-*u.jpg*-**-*640*480*-*elnolin" splits into
                    // ["img","u.jpg","","640*480","elnolin"]: the empty third part makes it an
                    // image, and its size is 640*480.
                    if (strings.length > 4 && strings[3].matches("[0-9]+\\*[0-9]+")) {
                        imageSize = strings[3];
                    }
                }
            } else if (str.startsWith("imgtext*-*") && str.endsWith("*-*elnolin")) {
                String[] strings = str.split("\\*-\\*");
                if (strings.length >= 6 && !TextUtils.isEmpty(strings[4])) {
                    String linkStr = strings[4];
                    type = MediaChatType.LINK;
                    message = linkStr;
                    media = strings[1];
                    hasNotify = true;
                    // The notification is posted here, using parts three and four as its texts.
                    // Setting hasNotify keeps save from posting a second one.
                    UtilsFactory.notificationTools().notifyChat(from, strings[2], strings[3], type);
                } else if (strings.length >= 3 && strings.length < 5) {
                    type = MediaChatType.IMAGE;
                    message = strings[1];
                    media = message;
                    // hasNotify is set even though no notification is posted in this branch, so
                    // save posts none for such an image.
                    hasNotify = true;
                } else if (strings.length >= 5) {
                    type = MediaChatType.IMAGE;
                    message = strings[1];
                    media = message;
                    hasNotify = true;
                    if (!TextUtils.isEmpty(strings[2]) && !TextUtils.isEmpty(strings[3])) {
                        type = MediaChatType.TEXT;
                        message = strings[2];
                        media = strings[3];
                        hasNotify = true;
                        UtilsFactory.notificationTools().notifyChat(from, strings[2], strings[3], type);
                    }
                }

            } else {
                // Any other content is plain text, with message and media both holding the raw
                // string.
                type = MediaChatType.TEXT;
                message = str;
                media = message;
            }
            return this;
        }

        /**
         * An empty groupId selects the one-to-one path, and anything else selects the group path.
         * On both paths a negative database id ends the method before any cache update, vibration
         * or notification.
         */
        public void save(Context context) {
            if (TextUtils.isEmpty(groupId)) {
                int id = ChatDBHelper.getInstance(context).receiveMessage(messageId, from, to, message, media, type, duration, timestamp, imageSize, videoUrl, videoThumbUrl, dict, attachDict);
                if (id < 0)
                    return;
                ChatEntity entity = new ChatEntity(to);
                entity.setTimestamp(timestamp);
                entity.setUid(from);
                entity.setIsSend(false);
                entity.setMessageId(messageId);
                entity.setMessage(message);
                entity.setChatType(type);
                entity.setVideoUrl(videoUrl);
                entity.setVideoThubnail(videoThumbUrl);
                entity.setDuration(duration);
                entity.setDict(dict);
                entity.setMedia(media);
                entity.setAttachDict(attachDict);
                // ImageSizer.getSize turns the size string into a width and height. When it gives
                // no point, the same string is read as a number and stored as the video file size
                // instead.
                if (!TextUtils.isEmpty(imageSize)) {
                    Point size = ImageSizer.getSize(imageSize);
                    if (size != null) {
                        entity.setImageWidth(size.x);
                        entity.setImageHeight(size.y);
                    } else {
                        entity.setVideoFileSize(NumberUtils.getLong(imageSize));
                    }
                }
                entity.setId(id);
                // sendChat reports whether the chat is currently open. That result chooses between
                // vibrating and notifying, and its negation is passed to MessageListCache.
                boolean isInChat = ChatListCache.sendChat(entity);

                Log.i("chat_debug", "to is : " + to + "," + from);
                MessageBean bean = MessageListCache.getInstance(context, to)
                        .put(from, type, timestamp, true, !isInChat, null, false, message, false, false);
                if (isInChat) {
                    if (UtilsFactory.notificationTools().isChatNotifEnable()) {
                        vibrate(context);
                    }
                } else {

                    // A notification is posted only when chat notifications are on and parsing has
                    // not already posted one. When the entry's isHasSend is false and the sender
                    // is not in the friend cache, the non-friends setting must also be on.
                    if (UtilsFactory.notificationTools().isChatNotifEnable() && !hasNotify) {
                        if (!bean.isHasSend() && FriendCache.getCache(context, to).get(from) == null) {
                            if (UtilsFactory.notificationTools().isNonFriendsChatNotifEnable())
                                UtilsFactory.notificationTools().notifyChat(from, fromName, media, type);
                        } else {
                            if (UtilsFactory.notificationTools().isChatNotifEnable()) {
                                UtilsFactory.notificationTools().notifyChat(from, fromName, media, type);
                            }
                        }
                    }
                }
            } else {
                // The group database call also takes the sender's name and avatar and the group
                // id. A negative id stops the method here as well.
                int id = ChatGroupDbHelper.getInstance(context).receiveMessage(messageId, from, fromName, fromAvatar, groupId, message, media, type, duration, timestamp, imageSize, to, videoUrl, videoThumbUrl, dict, attachDict);
                if (id < 0)
                    return;
                ChatEntity entity = new ChatEntity(to);
                entity.setTimestamp(timestamp);
                entity.setUid(from);
                entity.setIsSend(false);
                entity.setMessageId(messageId);
                entity.setMessage(message);
                entity.setChatType(type);
                entity.setVideoUrl(videoUrl);
                entity.setVideoThubnail(videoThumbUrl);
                entity.setDict(dict);
                entity.setDuration(duration);
                entity.setMedia(media);
                entity.setGroupId(groupId);
                entity.setAttachDict(attachDict);
                if (!TextUtils.isEmpty(imageSize)) {
                    Point size = ImageSizer.getSize(imageSize);
                    if (size != null) {
                        entity.setImageWidth(size.x);
                        entity.setImageHeight(size.y);
                    } else {
                        entity.setVideoFileSize(NumberUtils.getLong(imageSize));
                    }
                }
                entity.setId(id);
                boolean isInChat = ChatListCache.sendChat(entity);

                // whether the current user is among the uids to notify
                boolean notifyMe = false;
                // notifyMe becomes true when the current account uid appears in notifyUids. It
                // stays false when notifyUids is null.
                if (notifyUids != null) {

                    String myUserID = UtilsFactory.accountUtils().getUid();
                    for (int i = 0;i<notifyUids.length;i++) {
                        if (myUserID.equals(notifyUids[i])) {
                            notifyMe = true;
                            break;
                        }
                    }

                }
                // The list entry is keyed by the group id rather than the sender, with the group
                // flag set and notifyMe passed through.
                MessageListCache.getInstance(context, to)
                        .put(groupId, type, timestamp, true, !isInChat, null, true, message, notifyMe, false);


                if (isInChat) {
                    if (UtilsFactory.notificationTools().isGroupChatNotifEnable(groupId)) {
                        vibrate(context);
                    }
                } else {

                    // notifyMe forces a notification even when group notifications are off or
                    // parsing has already notified.
                    if ((UtilsFactory.notificationTools().isGroupChatNotifEnable(groupId) && !hasNotify) || notifyMe) {
                        UtilsFactory.notificationTools().notifyGroupChat(groupId, fromName, groupName, media, type);
                    }
                }
            }
        }

        /**
         * Posts the one-to-one notification when chat notifications are on and none was posted
         * yet. It returns at once for any group message or for an empty sender name.
         */
        public void notification() {
            if (!TextUtils.isEmpty(groupId) || TextUtils.isEmpty(fromName))
                return;
            if (TextUtils.isEmpty(groupId)) {
                if (UtilsFactory.notificationTools().isChatNotifEnable() && !hasNotify) {
                    UtilsFactory.notificationTools().notifyChat(from, fromName, media, type);
                }
            } else {
                if (TextUtils.isEmpty(groupName))
                    return;
                if (UtilsFactory.notificationTools().isGroupChatNotifEnable(groupId) && !hasNotify) {
                    UtilsFactory.notificationTools().notifyGroupChat(groupId, fromName, groupName, media, type);
                }
            }
        }
    }

    /**
     * Returns false only for a null entity and true otherwise, whatever was stored. Each filled
     * field becomes its own record with a suffixed id, so for push ID 42 with text and an image
     * the ids are "42_text" and "42_image".
     */
    public boolean receiveSystem(Context mContext, PushMessageProtos.PushMessage pushMessage, NotifycationEntity.Chat system) {
        if (system == null)
            return false;

        MediaChatType type = MediaChatType.TEXT;

        String message = system.text;

        if (!TextUtils.isEmpty(system.text)) {
            int id;
            type = MediaChatType.TEXT;
            // The time is taken from the push as is; unlike onReceiveMessage, it is not capped at
            // the local clock.
            id = ChatDBHelper.getInstance(mContext).receiveMessage(pushMessage.getID() + "_text", pushMessage.getMyUserID(), pushMessage.getUserID(),
                    system.text, system.text, type, 0, pushMessage.getTimeStamp(), null, null, null, null, pushMessage.getAttachDict());
            if (id >= 0) {
                ChatEntity entity = new ChatEntity(pushMessage.getUserID());
                entity.setTimestamp(pushMessage.getTimeStamp());
                entity.setUid(pushMessage.getMyUserID());
                entity.setIsSend(false);
                entity.setMessageId(pushMessage.getID() + "_text");
                entity.setMessage(system.text);
                entity.setChatType(type);
                boolean isInRoom = ChatListCache.sendChat(entity);

                // Only the text record updates MessageListCache. None of the records here triggers
                // a vibration or a notification.
                MessageListCache.getInstance(mContext, pushMessage.getUserID())
                        .put(pushMessage.getMyUserID(), type, pushMessage.getTimeStamp(), true, !isInRoom, null, false, system.text, false, false);
            }
        }
        if (!TextUtils.isEmpty(system.img)) {
            // When an image comes with a link, a single link record stores the link as message and
            // the image as media, instead of a separate image record.
            if (!TextUtils.isEmpty(system.link)) {
                type = MediaChatType.LINK;
                int id;
                id = ChatDBHelper.getInstance(mContext).receiveMessage(pushMessage.getID() + "_link", pushMessage.getMyUserID(), pushMessage.getUserID(),
                        system.link, system.img, type, 0, pushMessage.getTimeStamp(), system.imageSize, null, null, null, pushMessage.getAttachDict());
                if (id >= 0) {
                    ChatEntity entity = new ChatEntity(pushMessage.getUserID());
                    entity.setTimestamp(pushMessage.getTimeStamp());
                    entity.setUid(pushMessage.getMyUserID());
                    entity.setIsSend(false);
                    entity.setMessageId(pushMessage.getID() + "_link");
                    entity.setMessage(system.link);
                    entity.setMedia(system.img);
                    entity.setChatType(type);
                    ChatListCache.sendChat(entity);


                }
            } else {
                type = MediaChatType.IMAGE;
                int id;
                id = ChatDBHelper.getInstance(mContext).receiveMessage(pushMessage.getID() + "_image", pushMessage.getMyUserID(), pushMessage.getUserID(),
                        system.img, system.img, type, 0, pushMessage.getTimeStamp(), system.imageSize, null, null, null, pushMessage.getAttachDict());
                if (id >= 0) {
                    ChatEntity entity = new ChatEntity(pushMessage.getUserID());
                    entity.setTimestamp(pushMessage.getTimeStamp());
                    entity.setUid(pushMessage.getMyUserID());
                    entity.setIsSend(false);
                    entity.setMessageId(pushMessage.getID() + "_image");
                    entity.setMedia(system.img);
                    entity.setMessage(system.img);
                    entity.setChatType(type);
                    // Here an unparseable size is simply ignored, with no file-size fallback.
                    if (!TextUtils.isEmpty(system.imageSize)) {
                        Point size = ImageSizer.getSize(system.imageSize);
                        if (size != null) {
                            entity.setImageWidth(size.x);
                            entity.setImageHeight(size.y);
                        }
                    }
                    ChatListCache.sendChat(entity);

                }
            }

        }
        if (!TextUtils.isEmpty(system.audio)) {
            type = MediaChatType.AUDIO;
            int id;
            id = ChatDBHelper.getInstance(mContext).receiveMessage(pushMessage.getID() + "_audio", pushMessage.getMyUserID(), pushMessage.getUserID(),
                    system.audio, system.audio, type, system.audiolength, pushMessage.getTimeStamp(), null, null, null, null, pushMessage.getAttachDict());
            if (id >= 0) {
                ChatEntity entity = new ChatEntity(pushMessage.getUserID());
                entity.setTimestamp(pushMessage.getTimeStamp());
                entity.setUid(pushMessage.getMyUserID());
                entity.setIsSend(false);
                entity.setMessageId(pushMessage.getID() + "_audio");
                entity.setMedia(system.audio);
                entity.setMessage(system.audio);
                entity.setDuration(system.audiolength);
                entity.setChatType(type);
                ChatListCache.sendChat(entity);

            }
        }
        if (!TextUtils.isEmpty(system.sticker)) {
            if (system.isAnim)
                type = MediaChatType.ANIMATIONSTICKER;
            else
                type = MediaChatType.STICKER;
            int id;
            id = ChatDBHelper.getInstance(mContext).receiveMessage(pushMessage.getID() + "_sticker", pushMessage.getMyUserID(), pushMessage.getUserID(),
                    system.sticker, system.sticker, type, system.audiolength, pushMessage.getTimeStamp(), null, null, null, null, pushMessage.getAttachDict());
            if (id >= 0) {
                ChatEntity entity = new ChatEntity(pushMessage.getUserID());
                entity.setTimestamp(pushMessage.getTimeStamp());
                entity.setUid(pushMessage.getMyUserID());
                entity.setIsSend(false);
                entity.setMessageId(pushMessage.getID() + "_sticker");
                entity.setMedia(system.sticker);
                entity.setMessage(system.sticker);
                entity.setDuration(system.audiolength);
                entity.setChatType(type);
                ChatListCache.sendChat(entity);

            }
        }
        return true;
    }
}
