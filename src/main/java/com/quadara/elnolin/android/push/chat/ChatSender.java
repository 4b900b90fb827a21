/*
 * Sends outgoing one-to-one chat messages. Each handler stores the message through ChatDBHelper
 * (text only when saveToDatabase is set), builds a message Bundle addressed to the recipient uid
 * with a null group id, and starts MessageSendService with a type-specific payload. Video is
 * stored, queued in UploadVideoDbHelper as a non-group upload and handed to
 * ChatVideoUploadService. sendRead is public and is called directly rather than through
 * IChatSender's dispatcher: it records the last read message locally, updates the database and
 * sends a read notice. A single instance per process is reached through getInstance.
 */
package com.quadara.elnolin.android.push.chat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import co.elnolin.commons.enums.ChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.UploadVideoBean;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.helper.UploadVideoDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.mediaservice.ChatVideoUploadService;
import com.quadara.elnolin.android.pushmessage.MessageSendService;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.HashMap;

public class ChatSender extends IChatSender{

    /**
     * Holds the application context, so the singleton holds no reference to a short-lived context.
     */
    private        Context    mContext;
    /**
     * volatile lets threads that skip the lock in getInstance see the fully constructed sender.
     */
    private static volatile ChatSender mSender;

    ChatSender(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking creates at most one sender. Only the context from the first call is
     * kept.
     */
    public static ChatSender getInstance(Context context){
        if(null == mSender){
            synchronized (ChatSender.class){
                if(null == mSender){
                    mSender = new ChatSender(context);
                }
            }
        }
        return mSender;
    }


    @Override
    protected int sendChat(ChatEntity chatEntity, boolean saveToDatabase) {

        // When PeopleDBHelper flags the recipient as a system account, an analytics event is also
        // recorded; the message is sent either way.
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(chatEntity.getUid())) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string
                    .g_analytics_send_to_missgigy);
        }

        // Stays -1 when saveToDatabase is false. That -1 is then passed in the outgoing message,
        // returned, and set on the entity by the dispatcher.
        int id = -1;
        if(saveToDatabase){
            id = ChatDBHelper.getInstance(mContext).insertMessage(true, chatEntity.getUid(),
                    chatEntity.getMuid(), chatEntity.getMessage().toString(), 1,
                    chatEntity.getTimestamp(), true, chatEntity.getMessageId());
        }

        Log.i("meifei", "chat is " + chatEntity.getUid());

        Bundle msg = MessageSendService.createMessage(chatEntity
                .getUid(), chatEntity.getMuid(), null, chatEntity.getMessageId(),
                id, chatEntity.getAttachDict(), chatEntity.getNotifyUids());
        MessageSendService.startService(mContext, MessageSendService.createText(msg, chatEntity.getMessage().toString()));

        return id;
    }

    @Override
    protected int sendImage(ChatEntity chatEntity) {
        // The media path is passed both as the content and as the trailing media argument of
        // insertImage.
        int id = ChatDBHelper.getInstance(mContext).insertImage(true, chatEntity.getUid(),
                chatEntity.getMuid(), chatEntity.getMedia(), 1,
                chatEntity.getTimestamp(), true, chatEntity.getMessageId(), chatEntity
                .getMedia());
        Bundle msg = MessageSendService.createMessage(chatEntity
                .getUid(), chatEntity.getMuid(), null, chatEntity.getMessageId(), id, chatEntity.getAttachDict(),
                chatEntity.getNotifyUids());
        MessageSendService.startService(mContext, MessageSendService.createImage(msg,chatEntity.getMedia()));
        return id;

    }

    @Override
    protected int sendAudio(ChatEntity chatEntity) {
        // The duration is stored with the row and also passed to createAudio.
        int id = ChatDBHelper.getInstance(mContext).insertAudio(true, chatEntity.getUid(),
                chatEntity.getMuid(), chatEntity.getMedia(), 1,
                chatEntity.getTimestamp(), true, chatEntity.getDuration(), chatEntity
                        .getMessageId(), chatEntity.getMuid());

        Bundle msg = MessageSendService.createMessage(chatEntity
                .getUid(), chatEntity.getMuid(), null, chatEntity.getMessageId(), id, chatEntity.getAttachDict(),
                chatEntity.getNotifyUids());
        MessageSendService.startService(mContext, MessageSendService.createAudio(msg,chatEntity.getMedia(),
                chatEntity.getDuration()));
        return id;
    }

    /**
     * Here the entity's message holds the last read message id. It feeds the JSON map,
     * updateChatRead and createRead. Because callers reach this directly rather than through the
     * dispatcher, all of these steps run on the caller's thread.
     */
    @Override
    public void sendRead(ChatEntity chatEntity) {
        // The map is serialized to JSON and passed to createRead together with the message id.
        HashMap<String,String > map = new HashMap<>();
        map.put("lastMessageId", chatEntity.getMessage().toString());
        map.put("type", "44");
        String json = UtilsFactory.elnolinMapsUtils().toJsonString(map);

        // Stores the entity's messageId under a key built from muid and uid. This happens before
        // the database update and the send.
        SharedPref.write(chatEntity.getMuid() + chatEntity.getUid(), chatEntity
                .getMessageId()
                 ,mContext);
        // Marks the conversation with uid as read up to that message, using ChatType.SENDER.
        ChatDBHelper.getInstance(mContext).updateChatRead(chatEntity.getUid(), chatEntity
                .getMuid(), chatEntity.getMessage().toString(), ChatType.SENDER);

        // Passes 0 as the id argument, since no row is inserted for a read notice.
        Bundle msg = MessageSendService.createMessage(chatEntity
                .getUid(), chatEntity.getMuid(), null, chatEntity.getMessageId(), 0, chatEntity.getAttachDict(),
                chatEntity.getNotifyUids());
        MessageSendService.startService(mContext, MessageSendService.createRead(msg, json,chatEntity.getMessage().toString()));



    }

    /**
     * The row keeps the text, the media and the entity's chat type, so the two sticker kinds stay
     * apart in storage.
     */
    @Override
    protected int sendSticker(ChatEntity chatEntity) {
        int id = ChatDBHelper.getInstance(mContext).insertSticker(true, chatEntity.getUid(),
                chatEntity.getMuid(), chatEntity.getMessage().toString(), 1,
                chatEntity.getTimestamp(), true, chatEntity.getMessageId(),
                chatEntity.getMedia(), chatEntity.getChatType());
        Bundle msg = MessageSendService.createMessage(chatEntity
                .getUid(), chatEntity.getMuid(), null, chatEntity.getMessageId(), id, chatEntity.getAttachDict(),
                chatEntity.getNotifyUids());
        // stickers go out as text messages
        MessageSendService.startService(mContext, MessageSendService.createText(msg, chatEntity
                .getMessage().toString()));
        return id;
    }

    @Override
    protected int shareGroup(ChatEntity chatEntity) {
        // Uses the current time from timestampUtils instead of the entity's timestamp, unlike the
        // other inserts here.
        int id = ChatDBHelper.getInstance(mContext).insertShareMessage(true, chatEntity.getUid(),
                chatEntity.getMuid(), chatEntity.getShareGroupId(), 1,
                UtilsFactory.timestampUtils().getTime(), true, chatEntity
                        .getMessageId(), chatEntity.getMessage().toString(), chatEntity.getDict());
        Bundle msg = MessageSendService.createMessage(chatEntity
                .getUid(), chatEntity.getMuid(), null, chatEntity.getMessageId(), id, chatEntity.getAttachDict(),
                chatEntity.getNotifyUids());
        MessageSendService.startService(mContext, MessageSendService.createShareGroup(msg,chatEntity.getMessage().toString(),
                chatEntity.getDict()));
        return id;

    }

    @Override
    protected int sendVideo(ChatEntity chatEntity) {
        // The video row is stored first; its id keys the upload record and the upload service
        // start.
        int id = ChatDBHelper.getInstance(mContext).insertVideoMessage(true, chatEntity.getUid(),
                chatEntity.getMuid(), chatEntity.getVideoPath(), null,
                chatEntity.getVideoThumbnailPath(), null, chatEntity.getDuration(),
                chatEntity.getVideoFileSize(),
                1,
                chatEntity.getTimestamp(), chatEntity.getMessageId());
        UtilsFactory.tools().updateGallery(chatEntity.getVideoPath());
        UploadVideoBean uploadVideoBean = new UploadVideoBean();
        uploadVideoBean.setThumbPath(chatEntity.getVideoThumbnailPath());
        uploadVideoBean.setChatId(id + "");
        uploadVideoBean.setUid(chatEntity.getMuid());
        uploadVideoBean.setPath(chatEntity.getVideoPath());
        uploadVideoBean.setUploadState(0);
        uploadVideoBean.setNeedSave(true);
        // otherUid is the recipient uid and the group flag is false, whereas the group sender
        // stores the group id here and sets the flag to true.
        uploadVideoBean.setOtherUid(chatEntity.getUid());
        uploadVideoBean.setGroup(false);

        UploadVideoDbHelper.getInstance(mContext).insert(uploadVideoBean);

        // Started after the record is inserted, with the same id string, so the service can find
        // the record.
        ChatVideoUploadService.startService(mContext, ChatVideoUploadService.createKey(id + ""));

        return id;
    }

    @Override
    protected int shareLive(ChatEntity chatEntity) {
        return 0;
    }
}
