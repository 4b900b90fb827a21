/*
 * Runs a two-step dialog that shares a live stream into group chats. In the choose step, the list
 * shows each group ID cached for the signed-in user, and row taps toggle IDs in mChooseGroups. In
 * the share step, the same adapter shows only the selected groups, and Send builds one SHARE_LIVE
 * ChatEntity per group, updates the local message list and passes all entities to ChatGroupSender.
 * mStatus selects the step, and initData redraws the title, hint, buttons and list for it. The
 * step, the selection and the live details are saved across recreation.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.group.MiniGroupInfoBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.push.chat.ChatGroupSender;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareLiveDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Values of mStatus; initData, onClick and each row's binding and click handling branch on
     * them.
     */
    private final int STATUS_CHOOSE = 0;
    private final int STATUS_SHARE = 1;
    private CustomTextView mTxtTitle, mTxtHint, mTxtNext, mTxtCancel;
    private RecyclerView mRecycler;
    private int mStatus;
    /**
     * IDs of the selected groups in tap order, shared by the row click handler, the share-step
     * list and the send loop.
     */
    private ArrayList<String> mChooseGroups = new ArrayList<>();
    /**
     * Every group ID cached for the current uid, shown in the choose step.
     */
    private List<String> mAllGroupIds;
    private GroupCache mGroupCache;
    private MyApdater myApdater;
    private boolean isHost;
    private String liveUrl;
    private String liveNick;
    private String liveKid;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar before the dialog gets its content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the step and the selection lets a recreated dialog reopen on the same step with
        // the same groups ticked.
        outState.putInt("status", mStatus);
        outState.putStringArrayList("data", mChooseGroups);
        outState.putBoolean("isHost", isHost);
        outState.putString("liveUrl", liveUrl);
        outState.putString("liveNick", liveNick);
        outState.putString("liveKid", liveKid);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Saved state is preferred; on first creation the arguments supply the live details, while
        // the step starts at STATUS_CHOOSE with an empty selection.
        if (savedInstanceState != null) {
            mStatus = savedInstanceState.getInt("status");
            mChooseGroups = savedInstanceState.getStringArrayList("data");
            isHost = savedInstanceState.getBoolean("isHost");
            liveUrl = savedInstanceState.getString("liveUrl");
            liveNick = savedInstanceState.getString("liveNick");
            liveKid = savedInstanceState.getString("liveKid");
            savedInstanceState.getSerializable("callback");
        } else if (getArguments() != null) {
            Bundle args = getArguments();
            isHost = args.getBoolean("isHost");
            liveUrl = args.getString("liveUrl");
            liveNick = args.getString("liveNick");
            liveKid = args.getString("liveKid");
            args.getSerializable("callback");
        }

        // Without a signed-in uid there is no group list to load, so the dialog dismisses itself
        // and returns no view.
        if (TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
            dismiss();
            return null;
        }

        mAllGroupIds = MyGroupCache.getCache(getActivity(),
                UtilsFactory.accountUtils().getUid()).getList();
        mGroupCache = GroupCache.getInstance(getActivity());

        View view = inflater.inflate(R.layout.dialog_share_live_to_group, container);
        mTxtTitle = view.findViewById(R.id.txt_title);
        mTxtHint = view.findViewById(R.id.txt_hint);
        mTxtNext = view.findViewById(R.id.btn_next);
        mTxtCancel = view.findViewById(R.id.txt_cancel);
        mRecycler = view.findViewById(R.id.recycler_group);

        // A StateListDrawable uses the first state set that matches, so the grey disabled entry
        // comes before pressed and the empty set, listed last, is the default primary colour.
        StateListDrawable drawable = new StateListDrawable();
        Drawable d0 = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.primary, R.dimen.padding_25dp);
        Drawable d1 = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.primary_dark, R.dimen.padding_25dp);
        Drawable d2 = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.text_grep_cool, R.dimen.padding_25dp);

        drawable.addState(new int[]{-android.R.attr.state_enabled}, d2);
        drawable.addState(new int[]{android.R.attr.state_pressed}, d1);
        drawable.addState(new int[]{ }, d0);

        mTxtNext.setBackground(drawable);
        mTxtNext.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        myApdater = new MyApdater();
        mRecycler.setAdapter(myApdater);

        // Must run after the views and the adapter exist, since it writes to both.
        initData();

        return view;
    }

    private void initData() {
        switch (mStatus) {
            case STATUS_CHOOSE:
                mTxtTitle.setText(R.string.share_live_choose_group_title);
                mTxtHint.setText(R.string.share_live_choose_group_hint);
                mTxtNext.setText(R.string.next_big);
                mTxtCancel.setText(R.string.cancel_big);
                // This line only disables Next; enabling is left to row clicks in MyHolder, so
                // returning from the share step with groups still selected keeps Next usable.
                if (mChooseGroups.size() == 0) {
                    mTxtNext.setEnabled(false);
                }
                mTxtCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                // The adapter keeps the list it is given, so the choose step shows mAllGroupIds
                // and the share step shows mChooseGroups itself.
                myApdater.setData(mAllGroupIds);
                break;
            case STATUS_SHARE:
                mTxtTitle.setText(R.string.share_to);
                String s = getString(R.string.share_live_share_group_hint, liveNick);
                // Colours the liveNick part of the formatted hint blue.
                mTxtHint.setText(UtilsFactory.spannableUtils().genForeSpannable(s, liveNick, R.color.blue));
                mTxtNext.setText(R.string.send);
                mTxtCancel.setText(R.string.back);
                mTxtCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
                myApdater.setData(mChooseGroups);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Next moves from choosing to confirming; in the share step the same button sends.
                if (mStatus == STATUS_CHOOSE) {
                    mStatus = STATUS_SHARE;
                    initData();
                } else if (mStatus == STATUS_SHARE ) {
                    // Sends nothing when the selection is empty.
                    if (mChooseGroups == null || mChooseGroups.size() <= 0) {
                        return;
                    }
                    int length = mChooseGroups.size();
                    List<ChatEntity> sends = new ArrayList<>();
                    for(int i = 0; i < length; i++) {
                        // Each selected ID is looked up in the group cache to get the group ID
                        // written to the entity and to the message list.
                        GroupFullBean bean =  mGroupCache.getInMainThread(mChooseGroups.get(i), false);
                        // The live details travel as a JSON dictionary on the message, with isHost
                        // stored as the text true or false.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("liveKid", liveKid);
                        map.put("liveName", liveNick);
                        map.put("liveUrl", liveUrl);
                        map.put("liveisHost", isHost + "");
                        map.put("type", "72");

                        String media = UtilsFactory.elnolinMapsUtils().toJsonString(map);
                        ChatEntity entity = new ChatEntity(UtilsFactory.accountUtils().getUid());
                        entity.setGroupId(bean.getGroup_id());
                        entity.setMessage(getString(R.string.share_live_content, liveNick));
                        entity.randon();
                        entity.setDict(media);
                        entity.setChatType(MediaChatType.SHARE_LIVE);
                        sends.add(entity);

                        // Also writes the share text into the local conversation list for that
                        // group, flagged to the top.
                        updateMessage(MediaChatType.SHARE_LIVE,
                                getString(R.string.share_live_content, liveNick), bean.getGroup_id(), true);
                    }

                    // All entities go to ChatGroupSender in one call after the loop; the toast and
                    // the dismissal follow without waiting for a send result.
                    ChatGroupSender.getInstance(getActivity()).sendChat(sends);
                    UtilsFactory.tools().showToast("share success");
                    dismissAllowingStateLoss();


                }
                break;
            case R.id.txt_cancel:
                // Cancel closes the dialog from the choose step, but in the share step it acts as
                // Back and returns to choosing with the selection kept.
                if (mStatus == STATUS_CHOOSE) {
                    dismissAllowingStateLoss();
                } else if (mStatus == STATUS_SHARE) {
                    mStatus = STATUS_CHOOSE;
                    initData();
                }
                break;
        }
    }

    /**
     * Stores the message for groupid in the current user's MessageListCache and returns true on
     * every call; onClick ignores the result.
     */
    public boolean updateMessage(MediaChatType type, String message, String groupid,
            boolean isTop) {
        MessageListCache cache = MessageListCache
                .getInstance(getActivity().getApplicationContext(),
                        UtilsFactory.accountUtils().getUid());
        cache.set(groupid, type, message, isTop, true, false);
        return true;
    }

    /**
     * Shows one row per group ID and resolves each ID through mGroupCache at bind time.
     */
    class MyApdater extends RecyclerView.Adapter<MyHolder> {
        private List<String> mData;

        @Override
        public MyHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_share_group, parent, false);
            return new MyHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            String id = mData.get(position);
            // Clears the ID a recycled row still holds, because setData assigns it only when the
            // cache returns a group; an empty ID or a cache miss then leaves the row unclickable
            // instead of toggling a stale group.
            holder.groupId = null;
            if (!TextUtils.isEmpty(id)) {
                holder.setData(mGroupCache.getInMainThread(id, false));
            }
        }

        /**
         * Replaces the whole list and rebinds every row, which also refreshes the tick icons after
         * a step change.
         */
        public void setData(List<String> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImgChoose;
        private AvatarImageView mImgAvatar;
        private CustomTextView mTxtName;
        private String groupId;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mImgChoose = itemView.findViewById(R.id.image_choose);
            mImgAvatar = itemView.findViewById(R.id.image_avatar);
            mTxtName = itemView.findViewById(R.id.txt_group_name);
        }


        /**
         * A null group leaves the row's views unchanged, and groupId stays as the adapter cleared
         * it.
         */
        public void setData(MiniGroupInfoBean data) {
            if (data != null) {
                groupId = data.getGroup_id();
                mTxtName.setText(data.getName());
                ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_SMALL)
                        .displayCircleImage(mImgAvatar, data.getImageurl());

                // The tick icon shows only while choosing and reflects whether this group is in
                // mChooseGroups.
                switch (mStatus) {
                    case STATUS_CHOOSE:
                        mImgChoose.setVisibility(View.VISIBLE);
                        if (mChooseGroups.contains(groupId)) {
                            mImgChoose.setImageResource(R.mipmap.share_group_select);
                        } else {
                            mImgChoose.setImageResource(R.mipmap.share_group_normal);
                        }
                        break;
                    case STATUS_SHARE:
                        mImgChoose.setVisibility(View.GONE);
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored in the share step and on rows without a resolved group.
            if (mStatus == STATUS_CHOOSE && !TextUtils.isEmpty(groupId)) {
                // Toggles membership and updates only this row's icon. For example, tapping group
                // A adds it, and a size of 1 enables Next; tapping it again removes it, and a size
                // of 0 disables Next.
                if (mChooseGroups.contains(groupId)) {
                    mImgChoose.setImageResource(R.mipmap.share_group_normal);
                    mChooseGroups.remove(groupId);
                } else {
                    mImgChoose.setImageResource(R.mipmap.share_group_select);
                    mChooseGroups.add(groupId);
                }

                if (mChooseGroups.size() > 0) {
                    mTxtNext.setEnabled(true);
                } else {
                    mTxtNext.setEnabled(false);
                }
            }
        }
    }

}
