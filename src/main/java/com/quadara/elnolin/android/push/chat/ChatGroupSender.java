/*
 * Sends outgoing group chat messages. Each handler stores the message through ChatGroupDbHelper,
 * builds a message Bundle addressed by group id with a null recipient uid, and starts
 * MessageSendService with a payload built for the content type. Video takes a different path: it
 * stores a video row, queues an UploadVideoBean flagged as a group upload, and starts
 * ChatVideoUploadService keyed by the new row id. The dispatcher in IChatSender calls these
 * handlers on its executor, so the database writes here run off the caller's thread. One instance
 * per process is reached through getInstance.
 */
package com.quadara.elnolin.android.push.chat;

import android.content.Context;
import android.os.Bundle;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.UploadVideoBean;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.UploadVideoDbHelper;
import com.quadara.elnolin.android.mediaservice.ChatVideoUploadService;
import com.quadara.elnolin.android.pushmessage.MessageSendService;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChatGroupSender extends IChatSender{

    /**
     * Holds the application context, so the long-lived singleton does not keep an Activity or
     * other short-lived context alive.
     */
    private        Context         mContext;
    /**
     * volatile makes the fully built instance visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile ChatGroupSender mInstance;

    ChatGroupSender(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the locked re-check stops two racing first callers from building two instances. Only the
     * context from the first call is used; contexts passed later are ignored.
     */
    public static ChatGroupSender getInstance(Context context){
        if(null == mInstance){
            synchronized (ChatGroupSender.class){
                if(null == mInstance){
                    mInstance = new ChatGroupSender(context);
                }
            }
        }
        return mInstance;
    }



    /**
     * Stores the text and queues it for delivery; the row is written whatever saveToDatabase
     * holds.
     */
    @Override
    protected int sendChat(ChatEntity chatEntity, boolean saveToDatabase) {
        // The text goes into both string slots of sendMessage, where image and audio put the media
        // path and shares put the shared group id.
        int chatId = ChatGroupDbHelper.getInstance(mContext).sendMessage(chatEntity
                .getGroupId(), chatEntity.getMessageId(),
                chatEntity.getMessage().toString(),
                0,
                chatEntity.getMessage().toString(),
                chatEntity.getMuid(), MediaChatType.TEXT, chatEntity.getAttachDict());

        // The stored id goes on the entity here, and the dispatcher sets the returned id on it
        // again.
        chatEntity.setId(chatId);
        // Passes 0 as the id argument, whereas image and audio pass the stored chatId.
        Bundle msg = MessageSendService.createMessage
                (null, chatEntity.getMuid(), chatEntity
                .getGroupId(), chatEntity.getMessageId(), 0,
                        chatEntity.getAttachDict(), chatEntity.getNotifyUids());

        MessageSendService.startService(mContext, MessageSendService.createText(
                msg, chatEntity
                        .getMessage().toString()));

        return chatId;
    }

    /**
     * Stores the share with the shared group id and the entity's dict, then sends the message text
     * and the same dict through the share-group payload.
     */
    @Override
    protected int shareGroup(ChatEntity chatEntity) {
        int chatId = ChatGroupDbHelper.getInstance(mContext).sendMessage(chatEntity
                        .getGroupId(), chatEntity.getMessageId(),
                chatEntity.getMessage().toString(),
                0,
                chatEntity.getShareGroupId(),
                chatEntity.getMuid(), MediaChatType.SHARE_GROUP, null, chatEntity.getDict(),
                chatEntity.getAttachDict());

        Bundle msg = MessageSendService.createMessage
                (null, chatEntity.getMuid(), chatEntity
                .getGroupId(), chatEntity.getMessageId(), 0, chatEntity.getAttachDict(),
                        chatEntity.getNotifyUids());

        MessageSendService.startService(mContext, MessageSendService.createShareGroup(
                msg, chatEntity.getMessage().toString(), chatEntity.getDict()));
        return chatId;

    }

    /**
     * Same flow as shareGroup, except that the stored row is typed SHARE_LIVE; the outgoing
     * payload is still built with createShareGroup.
     */
    @Override
    protected int shareLive(ChatEntity chatEntity) {
        int chatId = ChatGroupDbHelper.getInstance(mContext).sendMessage(chatEntity
                        .getGroupId(), chatEntity.getMessageId(),
                chatEntity.getMessage().toString(),
                0,
                chatEntity.getShareGroupId(),
                chatEntity.getMuid(), MediaChatType.SHARE_LIVE, null, chatEntity.getDict(),
                chatEntity.getAttachDict());

        Bundle msg = MessageSendService.createMessage
                (null, chatEntity.getMuid(), chatEntity
                        .getGroupId(), chatEntity.getMessageId(), 0, chatEntity.getAttachDict(),
                        chatEntity.getNotifyUids());

        MessageSendService.startService(mContext, MessageSendService.createShareGroup(
                msg, chatEntity.getMessage().toString(), chatEntity.getDict()));
        return chatId;
    }

    /**
     * The media path fills both string slots, the duration slot is 0, and the stored chatId is
     * carried in the outgoing message.
     */
    @Override
    protected int sendImage(ChatEntity chatEntity) {

        int chatId = ChatGroupDbHelper.getInstance(mContext).sendMessage(chatEntity
                        .getGroupId(), chatEntity.getMessageId(),
                chatEntity.getMedia(), 0, chatEntity.getMedia(), chatEntity.getMuid(), MediaChatType.IMAGE,
                chatEntity.getAttachDict());

        Bundle msg = MessageSendService.createMessage(null, chatEntity.getMuid(), chatEntity
                .getGroupId(), chatEntity.getMessageId(), chatId, chatEntity.getAttachDict(),
                        chatEntity.getNotifyUids());

        MessageSendService.startService(mContext, MessageSendService.createImage(
                msg,
                chatEntity.getMedia()));
        return chatId;
    }

    /**
     * The only handler here that stores a real duration; the same duration is also passed to
     * createAudio.
     */
    @Override
    protected int sendAudio(ChatEntity chatEntity) {
        int chatId = ChatGroupDbHelper.getInstance(mContext).sendMessage(chatEntity.getGroupId(),
                chatEntity.getMessageId(), chatEntity.getMedia().toString(), chatEntity
                        .getDuration(),
                        chatEntity.getMedia().toString(), chatEntity.getMuid(), MediaChatType.AUDIO,
                chatEntity.getAttachDict());

        Bundle msg = MessageSendService.createMessage
                (null, chatEntity.getMuid(), chatEntity
                .getGroupId(), chatEntity.getMessageId(), chatId, chatEntity.getAttachDict(),
                        chatEntity.getNotifyUids());

        MessageSendService.startService(mContext, MessageSendService.createAudio(
                msg,
                chatEntity.getMedia
                        (), chatEntity.getDuration() ));
        return chatId;
    }

    /**
     * Group chats send no read notice; the body is empty.
     */
    @Override
    public void sendRead(ChatEntity chatEntity) {

    }

    /**
     * The row keeps the entity's own chat type, so STICKER and ANIMATIONSTICKER stay distinct in
     * storage, and the media goes in the second string slot.
     */
    @Override
    public int sendSticker(ChatEntity chatEntity) {

        int chatId = ChatGroupDbHelper.getInstance(mContext).sendMessage(chatEntity.getGroupId(),
                chatEntity.getMessageId(), chatEntity.getMessage().toString(), 0,
                chatEntity.getMedia(), chatEntity.getMuid(), chatEntity.getChatType(),
                chatEntity.getAttachDict());

        Bundle msg = MessageSendService.createMessage(null, chatEntity.getMuid(), chatEntity
                .getGroupId(), chatEntity.getMessageId(), 0, chatEntity.getAttachDict(),
                        chatEntity.getNotifyUids());

        // stickers go out as text messages
        MessageSendService.startService(mContext, MessageSendService.createText(
                msg, chatEntity
                        .getMessage().toString()));
        return chatId;
    }

    /**
     * The row must be stored first, because its id keys both the upload record and the upload
     * service.
     */
    @Override
    protected int sendVideo(ChatEntity chatEntity) {
        int id = ChatGroupDbHelper.getInstance(mContext).insertVideoMessage(true, chatEntity
                .getGroupId(), chatEntity.getMuid(), chatEntity.getVideoPath(), null,
                chatEntity.getVideoThumbnailPath(), null, chatEntity.getDuration(), chatEntity
                        .getVideoFileSize(), 1, chatEntity.getTimestamp(),
                chatEntity.getMessageId());

        UtilsFactory.tools().updateGallery(chatEntity.getVideoPath());

        // The upload record starts in state 0 with needSave set. uid is the sender, otherUid is
        // the group id, and the group flag is true.
        UploadVideoBean uploadVideoBean = new UploadVideoBean();
        uploadVideoBean.setThumbPath(chatEntity.getVideoThumbnailPath());
        uploadVideoBean.setChatId(id+"");
        uploadVideoBean.setUid(chatEntity.getMuid());
        uploadVideoBean.setPath(chatEntity.getVideoPath());
        uploadVideoBean.setUploadState(0);
        uploadVideoBean.setNeedSave(true);
        uploadVideoBean.setOtherUid(chatEntity.getGroupId());
        uploadVideoBean.setGroup(true);

        UploadVideoDbHelper.getInstance(mContext).insert(uploadVideoBean);

        // Started only after the insert, using the same id string as setChatId, so the record
        // already exists when the service looks it up.
        ChatVideoUploadService.startService(mContext, ChatVideoUploadService.createKey(id + ""));

        return id;
    }
}
