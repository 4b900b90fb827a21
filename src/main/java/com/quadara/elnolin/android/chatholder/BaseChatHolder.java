/*
 * Base row holder for a chat list: it decides whether a row shows its time label, and offers a
 * long-press menu to reply, delete or copy. The adapter calls setChatEntity with the whole list
 * and a position. The time is hidden when the previous message is under two minutes older and in
 * the same type band. Then the row and its predecessor go to the subclass hook chatEntity, and
 * only afterwards is the entity stored for the menu to read. Deleting removes the message from the
 * one-to-one or group database and from any live ChatListCache for that conversation.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseHolder;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.tools.utils.TimeUtil;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.List;

public abstract class BaseChatHolder extends BaseHolder implements View.OnLongClickListener {

    /**
     * Two minutes in milliseconds: a message within this of the previous one shares that one's
     * time label.
     */
    private static long TIME = 120000;
    protected  TextView mDateView;
    protected ChatEntity chatEntity;
    protected boolean isGroup;

    public BaseChatHolder(View itemView, boolean isGroup) {
        super(itemView);
        mDateView = itemView.findViewById(R.id.chat_date);
        this.isGroup = isGroup;
    }

    @Override
    public boolean onLongClick(View view) {

        // Captured before the dialog shows, so the chosen action applies to this message even if
        // the holder is rebound in the meantime.
        final int id = chatEntity.getId();
        final ChatEntity deleteEntity = chatEntity;
        final MediaChatType chatType = deleteEntity.getChatType();
        FragmentActivity topActivity = ActivityManager.getInstance().getTopFragmentActivity();
        if (topActivity != null) {
            DialogTools.showChooseDialog(topActivity, 0,
                    chatType == MediaChatType.TEXT ?
                            new int[]{R.string.reply, R.string.delete_message, R.string.copy_message}
                            : new int[]{R.string.delete_message},
                    chatType == MediaChatType.TEXT ?
                            new int[]{R.mipmap.ic_chat_reply, R.mipmap.ic_chat_delete, R.mipmap.ic_chat_copy}
                            : new int[]{R.mipmap.ic_chat_delete}, new ChooseDialogFragment.IListener() {
                        @Override
                        public void onChoose(ChooseDialogFragment dialog, int which) {
                            dialog.dismissAllowingStateLoss();
                            // Index 0 means reply for text, but delete for other types, whose menu
                            // holds only the delete entry.
                            if (which == 0) {
                                if (chatType == MediaChatType.TEXT) {
                                    onReply();
                                } else {
                                    // One-to-one rows are deleted from ChatDBHelper and their
                                    // cache is looked up by sender uid. Group rows use
                                    // ChatGroupDbHelper and group id; both lookups are paired with
                                    // muid.
                                    if (!isGroup) {
                                        ChatDBHelper.getInstance(itemView.getContext()).deleteById(id, false);
                                        // delete from obs cache
                                        ChatListCache cache = ChatListCache.getListCache(deleteEntity.getUid(), deleteEntity.getMuid());
                                        if (cache != null) {
                                            cache.remove(deleteEntity);
                                        }
                                    } else {
                                        ChatGroupDbHelper.getInstance(itemView.getContext()).deleteById(id, false);
                                        // delete from obs cache
                                        ChatListCache cache = ChatListCache.getListCache(deleteEntity.getGroupId(), deleteEntity.getMuid());
                                        if (cache != null) {
                                            cache.remove(deleteEntity);
                                        }
                                    }
                                }
                            } else if (which == 1) {
                                if (!isGroup) {
                                    ChatDBHelper.getInstance(itemView.getContext()).deleteById(id, false);
                                    // delete from obs cache
                                    ChatListCache cache = ChatListCache.getListCache(deleteEntity.getUid(), deleteEntity.getMuid());
                                    if (cache != null) {
                                        cache.remove(deleteEntity);
                                    }
                                } else {
                                    ChatGroupDbHelper.getInstance(itemView.getContext()).deleteById(id, false);
                                    // delete from obs cache
                                    ChatListCache cache = ChatListCache.getListCache(deleteEntity.getGroupId(), deleteEntity.getMuid());
                                    if (cache != null) {
                                        cache.remove(deleteEntity);
                                    }
                                }
                            } else {
                                // Only the text menu reaches index 2. It copies the message text
                                // with the app name as the clip label, vibrates and confirms with
                                // a toast.
                                UtilsFactory.tools().vibrate();
                                ClipboardManager clipboardManager = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(itemView.getContext().getString(R.string.app_name), deleteEntity.getMessage()));
                                UtilsFactory.tools().showToast(R.string.copy_success);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        return true;
    }

    public ChatEntity get() {
        return chatEntity;
    }

    /**
     * Final, so every holder uses the same time-label logic. Example: previous at 1,000,000 ms and
     * this at 1,100,000 ms gives 1,120,000 > 1,100,000, so with matching type bands the label is
     * hidden; at 1,130,000 it is shown.
     */
    public final void setChatEntity(List<ChatEntity> entities, int position) {
        ChatEntity entity = entities.get(position);
        ChatEntity lastEntity = null;
        boolean needShowTiem = true;
        if (position >= 1) {
            lastEntity = entities.get(position - 1);
            if (lastEntity.getTimestamp() + TIME > entity.getTimestamp()
                    && checkType(ChatHolderCreater.getInstance().getChatType(entity), ChatHolderCreater.getInstance().getChatType(lastEntity))) {
                needShowTiem = false;
                mDateView.setVisibility(View.GONE);
            }
        }

        // The last-unread marker overrides grouping: it forces the label visible, with the blue
        // background and the unread hint text.
        if(entity.isLastUnread()) {
            mDateView.setVisibility(View.VISIBLE);
            mDateView.setBackgroundResource(R.drawable.circle_blue_bg);
            mDateView.setText(itemView.getContext().getString(R.string.chat_unread_hint, TimeUtil.getChatUnreadTime(entity.getTimestamp())));
        } else if (!needShowTiem) {

        } else {
            mDateView.setVisibility(View.VISIBLE);
            mDateView.setBackgroundResource(R.drawable.halfcircle_grep);
            mDateView.setText(TimeUtil.getChatTime(entity.getTimestamp()));
        }
        // The hook runs before the field is updated, so during it the field still holds the
        // previously bound entity; the new one arrives as the parameter.
        chatEntity(entity, lastEntity);
        chatEntity = entity;
    }

    /**
     * Types below 100 and those at or above 100 form two bands, and time labels merge only within
     * a band. For example, 5 and 7 match, while 5 and 120 do not.
     */
    private boolean checkType(int current, int before) {
        if ((current < 100 && before >= 100)
                || (current >= 100 && before < 100)) {
            return false;
        }
        return true;
    }

    protected abstract void chatEntity(ChatEntity chatEntity, ChatEntity before);

    /**
     * Does nothing by default; subclasses override it to act on the reply choice.
     */
    protected void onReply() {

    }
}
