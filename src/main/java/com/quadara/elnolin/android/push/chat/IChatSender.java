/*
 * Base class for the chat senders. Callers pass one entity to setChat or a list to sendChat, and
 * the work runs as a task on a background executor that switches on each entity's chat type to one
 * of the abstract per-type handlers. The id a handler returns is set on the entity before the
 * entity is passed to ChatListCache.sendChat. The executor is held only through a weak reference
 * and is fetched again from ExecutorCreator after it has been collected.
 */
package com.quadara.elnolin.android.push.chat;

import android.util.AndroidRuntimeException;

import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class IChatSender {

    /**
     * Weak, so this sender does not keep the executor alive; each entry point gets it again when
     * the reference is empty.
     */
    private WeakReference<ExecutorService> mExcutorService;

    /**
     * Each handler returns the id that the dispatcher puts on the entity.
     */
    protected abstract int sendChat(ChatEntity chatEntity, boolean saveToDatabase);
    protected abstract int sendImage(ChatEntity chatEntity);
    protected abstract int sendAudio(ChatEntity chatEntity);
    public abstract void sendRead(ChatEntity chatEntity);
    protected abstract int sendSticker(ChatEntity chatEntity);
    protected abstract int shareGroup(ChatEntity chatEntity);
    protected abstract int sendVideo(ChatEntity chatEntity);
    protected abstract int shareLive(ChatEntity chatEntity);




    /**
     * Sends every entity in list order inside one task, always with saveToDatabase true for TEXT.
     * The list is read later on the worker thread, so the caller should not change it after this
     * call.
     */
    public void sendChat(final List<ChatEntity> chatEntityList){

        ExecutorService service = null;

        if(null != mExcutorService){
            service = mExcutorService.get();
        }
        // Reached on the first call or after the executor was collected; it asks ExecutorCreator
        // for a single executor named after this class.
        if(null == service){
            service = ExecutorCreator.getSingleExecutor(IChatSender.class.getSimpleName());
            mExcutorService = new WeakReference<ExecutorService>(service);
        }

        service.execute(new Runnable() {
            @Override
            public void run() {
                for (ChatEntity chatEntity : chatEntityList) {
                    int id = -1;

                    switch (chatEntity.getChatType()) {
                        case TEXT:
                            id = sendChat(chatEntity, true);
                            break;

                        case IMAGE:
                            id = sendImage(chatEntity);
                            break;

                        // Both sticker kinds are handled by sendSticker.
                        case STICKER:
                        case ANIMATIONSTICKER:
                            id = sendSticker(chatEntity);
                            break;
                        case AUDIO:
                            id = sendAudio(chatEntity);
                            break;
                        case VIDEO:
                            id = sendVideo(chatEntity);
                            break;
                        case SHARE_GROUP:
                            id = shareGroup(chatEntity);
                            break;
                        case SHARE_LIVE:
                            id = shareLive(chatEntity);
                            break;
                        // An unsupported type throws on the worker thread in debuggable builds. In
                        // other builds id stays -1 and the entity still reaches the cache.
                        default:
                            if (UtilsFactory.build().isDebuggable())
                                throw new AndroidRuntimeException("can not support chat type : "
                                        + chatEntity
                                        .getChatType());
                            break;
                    }

                    // Set after the switch, so the cache sees the id returned by this send,
                    // replacing any id the handler set on the entity.
                    chatEntity.setId(id);
                    ChatListCache.sendChat(chatEntity);
                    try {
                        // Pauses 50 ms between entries. An interrupt is printed and the loop goes
                        // on with the next entity.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Single-entity form: it passes saveToDatabase through for TEXT and does not pause. As in the
     * list form, an unsupported type throws only in debuggable builds; otherwise it leaves id at
     * -1 before the cache update.
     */
    public void setChat(final ChatEntity chatEntity, final boolean saveToDatabase){
        ExecutorService service = null;

        if(null != mExcutorService){
            service = mExcutorService.get();
        }
        if(null == service){
            service = ExecutorCreator.getSingleExecutor(IChatSender.class.getSimpleName());
            mExcutorService = new WeakReference<ExecutorService>(service);
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                int id = -1;

                switch (chatEntity.getChatType()) {
                    case TEXT:
                        id = sendChat(chatEntity, saveToDatabase);
                        break;

                    case IMAGE:
                        id = sendImage(chatEntity);
                        break;

                    case STICKER:
                    case ANIMATIONSTICKER:
                        id = sendSticker(chatEntity);
                        break;
                    case AUDIO:
                        id = sendAudio(chatEntity);
                        break;
                    case VIDEO:
                        id = sendVideo(chatEntity);
                        break;
                    case SHARE_GROUP:
                        id = shareGroup(chatEntity);
                        break;
                    case SHARE_LIVE:
                        id = shareLive(chatEntity);
                        break;
                    default:
                        if (UtilsFactory.build().isDebuggable())
                            throw new AndroidRuntimeException("can not support chat type : "
                                    + chatEntity
                                    .getChatType());
                        break;
                }

                chatEntity.setId(id);
                ChatListCache.sendChat(chatEntity);
            }
        });

    }
}
