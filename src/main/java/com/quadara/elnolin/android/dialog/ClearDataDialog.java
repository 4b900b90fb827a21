/*
 * Dialog with three buttons for the signed-in user id: clear every chat, clear only greeting
 * (visitor) chats, or cancel. Clearing touches both the message list cache and the chat database,
 * then dismisses the dialog with a toast and reports analytics.
 */
package com.quadara.elnolin.android.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

import java.util.List;

public class ClearDataDialog extends DialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                DrawableColorUtil.getRoundColorDrawable(getContext(),R.color.white,R.dimen.padding_8dp));
        final View v = inflater.inflate(R.layout.dialog_clear_data, container);
        final View btnAllChat = v.findViewById(R.id.btn_all_chat);
        final View btnClearGreeting = v.findViewById(R.id.btn_clear_greeting);
        // Both action buttons get a pressed-state background that switches from the primary to the
        // primary_dark half-circle drawable.
        btnAllChat.setBackground(DrawableColorUtil.getClickableDrawable(
                DrawableColorUtil.getHalfCircleDrawable(getContext(),R.color.primary),
                DrawableColorUtil.getHalfCircleDrawable(getContext(),R.color.primary_dark)));
        btnClearGreeting.setBackground(DrawableColorUtil.getClickableDrawable(
                DrawableColorUtil.getHalfCircleDrawable(getContext(),R.color.primary),
                DrawableColorUtil.getHalfCircleDrawable(getContext(),R.color.primary_dark)));

        btnClearGreeting.setOnClickListener(this);
        btnAllChat.setOnClickListener(this);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_all_chat:
                String uid = UtilsFactory.accountUtils().getUid();
                // Without a user id nothing is cleared and the dialog stays open.
                if (TextUtils.isEmpty(uid)) return;
                // The cache is cleared with false here and with true in the greeting branch. The
                // database then loses every chat stored for this user.
                MessageListCache.getInstance(getContext(),uid).clearMessage(false);
                ChatDBHelper.getInstance(getContext()).clearChat(uid);
                clearSuccess(true);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_clear_data_allchat);
                break;
            case R.id.btn_clear_greeting:
                String id = UtilsFactory.accountUtils().getUid();
                if (TextUtils.isEmpty(id)) return;
                final MessageListCache instance = MessageListCache.getInstance(getContext(), id);
                // Greeting chats are removed from the database one visitor at a time, by visitor
                // id and user id. A null or empty list skips this step, but the cache is still
                // cleared.
                final List<MessageBean> vistorList = instance.getVistorList();
                if (vistorList != null && vistorList.size()>0){
                    final ChatDBHelper dbHelper = ChatDBHelper.getInstance(getContext());
                    for (MessageBean bean : vistorList){
                        dbHelper.clearChat(bean.getID(),id);
                    }
                }
                instance.clearMessage(true);
                clearSuccess(false);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_clear_data_greetings);
                break;
            case R.id.btn_cancel:
                // Cancel only dismisses the dialog; no data changes.
                dismissAllowingStateLoss();
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_clear_data_cancel);
                break;
        }
    }

    /**
     * Dismisses first, then shows the all-chat toast when clearAll is true and the greeting toast
     * when it is false.
     */
    private void clearSuccess(boolean clearAll){
        dismissAllowingStateLoss();
        UtilsFactory.tools().showToast(clearAll? R.string.clear_all_chat_content : R.string.clear_greeting_content);
    }
}
