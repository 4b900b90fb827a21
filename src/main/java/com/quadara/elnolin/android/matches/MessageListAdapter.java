/*
 * Drives the conversation list, with one row per person or group chat built from MessageBean
 * items. The adapter also acts as an IListCallback, so the list can be filled by setData or
 * changed item by item through add, remove, onItemMove and onItemChange. Each row is laid out
 * wider than the screen by the delete button's width. Scrolling a row sideways reveals that
 * button, and the shared mTargetHolder field ensures only one row is open at a time. Running
 * scroll animators are collected in mAnimations so clear() can cancel them. The person and group
 * holders fill the name, avatar and tag from PeopleCache or GroupCache, and they re-register their
 * cache listeners on each bind and attach and remove them on detach.
 */
package com.quadara.elnolin.android.matches;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCloseableAdapter;
import com.quadara.elnolin.android.base.IViewHoderInterface;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.chat.GroupChatActivity;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseCloseableAdapter<MessageListAdapter.BaseMessageHolder>
        implements IListCallback<MessageBean> {
    /**
     * Stays null until setData or an add call; setData stores the caller's list itself, so later
     * add, remove and move calls change that same list. getItemCount reports 0 while it is null,
     * so the bind and view-type methods only run once it is set.
     */
    private List<MessageBean> mLists;
    /**
     * Holder whose row is currently scrolled open to show its delete button, or null when no row
     * is open; every holder reads and replaces it through smooth().
     */
    private BaseMessageHolder mTargetHolder;
    /**
     * Scroll animators that are currently running; created lazily by the first one to start and
     * pruned when each ends or is cancelled.
     */
    private List<Animator> mAnimations;

    public void setData(List<MessageBean> list) {
        mLists = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a person chat and anything else a group chat, which must agree with
        // getItemViewType; both use the same layout and differ only in how name, avatar and tag
        // are filled.
        if (viewType == 0) {
            return new PeopleMessageHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_messages,
                            parent, false));

        } else {
            return new GroupMessageHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_messages,
                            parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseMessageHolder holder, int position) {
        holder.setMessage(mLists.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (mLists.get(position).isGroup()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public void onLoading(boolean loading) {
        //do nothing
    }

    @Override
    public void add(List<MessageBean> beans, boolean front) {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }
        // With front set, each bean goes in just after the one before it, so the batch keeps its
        // order at the top: adding [A, B] in front of [X] inserts A at 0 and then B at 1, giving
        // [A, B, X].
        int start_position = 0;
        for (MessageBean messageBean : beans) {
            if (front) {
                mLists.add(start_position, messageBean);
                notifyItemInserted(start_position);
                start_position += 1;
            } else {
                mLists.add(messageBean);
                notifyItemInserted(mLists.size() - 1);
            }
        }
    }

    @Override
    public void add(MessageBean messageBean, boolean front) {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }
        // Index 0 for front, otherwise the current size; after the insert, size - 1 is the index
        // of the new last row.
        mLists.add(front ? 0 : mLists.size(), messageBean);
        notifyItemInserted(front ? 0 : mLists.size() - 1);
    }

    @Override
    public void remove(MessageBean messageBean) {
        if (mLists == null) {
            return;
        }
        // indexOf matches by equals, so only the first equal bean is removed, and a bean not in
        // the list changes nothing.
        int position = mLists.indexOf(messageBean);
        if (position >= 0) {
            mLists.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void destory() {
        super.destory();
    }

    @Override
    public void clear() {
        if (mAnimations != null) {
            // Iterates a copy because cancel() fires onAnimationCancel, which removes the animator
            // from mAnimations; looping over the live list would throw
            // ConcurrentModificationException.
            for (Animator animator : new ArrayList<>(mAnimations)) {
                animator.cancel();
            }
        }
        if (mLists != null) {
            mLists.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChange(MessageBean message) {
        if (mLists == null) {
            return;
        }
        // Only refreshes the row; the bean already in the list is kept and its own state is
        // redrawn.
        int position = mLists.indexOf(message);
        if (position < 0) {
            return;
        }
        notifyItemChanged(position);
    }

    @Override
    public void onItemMove(MessageBean messageBean, int to) {
        if (mLists == null) {
            return;
        }
        if (!mLists.contains(messageBean)) {
            return;
        }
        // Example: list [A, B, C] and onItemMove(C, 0) gives now = 2; removing leaves [A, B],
        // inserting at 0 gives [C, A, B], then notifyItemMoved(2, 0).
        int now = mLists.indexOf(messageBean);
        if (now != to) {
            mLists.add(to, mLists.remove(now));
            notifyItemMoved(now, to);
        } else {
            // Already in place, so the stored element is swapped for the passed instance, which
            // may be a different but equal object, and the row is redrawn.
            mLists.remove(now);
            mLists.add(now, messageBean);
            notifyItemChanged(to);
        }
    }

    public void clearDeleteView() {
        if (mTargetHolder != null) {
            // On the open holder, smooth() collapses it and, since that holder is the target, sets
            // mTargetHolder back to null.
            mTargetHolder.smooth();
        }
    }

    /**
     * Inner, non-static class so every holder shares the adapter's mTargetHolder and mAnimations.
     */
    public abstract class BaseMessageHolder extends RecyclerView.ViewHolder {
        MessageBean message;
        ImageView imageAvatar;
        TextView mName;
        protected TextView mContent;
        /**
         * Delete button width in pixels, which is also the scrollX at which the row is fully open.
         */
        private int deleteWidth;
        protected TextView mUnRead;
        protected TextView mTimestamp;
        private View mBtnStartRemove;
        private View mDeleteButton;
        protected TextView mTags;

        public BaseMessageHolder(View itemView) {
            super(itemView);

            // The avatar view in the layout must be an AvatarImageView, or this cast throws.
            imageAvatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mContent = itemView.findViewById(R.id.last_message);
            deleteWidth = itemView.getResources()
                    .getDimensionPixelSize(R.dimen.adapter_delete_button_weight);
            // Makes the row wider than the screen by the delete button so that button sits
            // off-screen to the right until the row is scrolled by deleteWidth; for example, a
            // 1080 px display and a 200 px button give 1280 px.
            itemView.getLayoutParams().width =
                    UtilsFactory.tools().getDisplaySize().x + deleteWidth;

            mUnRead = itemView.findViewById(R.id.unread_number);
            mTimestamp = itemView.findViewById(R.id.timestamp);
            mBtnStartRemove = itemView.findViewById(R.id.btn_remove);
            mBtnStartRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smooth();
                }
            });
            mDeleteButton = itemView.findViewById(R.id.messages_delete);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the bean at click time so the confirm callback deletes this chat
                    // even if the holder is rebound to another item before the user answers.
                    final MessageBean bean = message;
                    if (mTags == null) {
                        return;
                    }
                    // Closes whichever row is open before the confirmation dialog is shown.
                    if (mTargetHolder != null) {
                        mTargetHolder.smooth();
                    }
                    final FragmentActivity mTopFragmentActivity =
                            ActivityManager.getInstance().getTopFragmentActivity();
                    // The dialog needs a FragmentActivity; with none on top, the click does
                    // nothing.
                    if (mTopFragmentActivity == null) {
                        return;
                    }

                    DialogTools.showConfirmDialog(mTopFragmentActivity, R.string.confirm_delete_message, R.string.yes,
                            0, new ConformDialogFragment.IListener() {
                                @Override
                                public void onConfirm(ConformDialogFragment dialogFragment) {
                                    dialogFragment.dismissAllowingStateLoss();
                                    // The dialog is dismissed first; if it no longer has a
                                    // context, no database or cache call is made.
                                    if (dialogFragment.getContext() == null) {
                                        return;
                                    }
                                    // Chat history is cleared from the group or the personal chat
                                    // database, chosen by the bean type and scoped to the
                                    // signed-in user's uid.
                                    if (bean.isGroup()) {
                                        ChatGroupDbHelper messagesListHelper = ChatGroupDbHelper
                                                .getInstance(dialogFragment.getContext()
                                                        .getApplicationContext());
                                        messagesListHelper.clearChat(bean.getID(),
                                                UtilsFactory.accountUtils().getUid());
                                    } else {
                                        ChatDBHelper chatDBHelper = ChatDBHelper.getInstance(
                                                dialogFragment.getContext().getApplicationContext());
                                        chatDBHelper.clearChat(bean.getID(),
                                                UtilsFactory.accountUtils().getUid());
                                    }
                                    // The row is not removed from mLists here; only the cache is
                                    // asked to drop the bean.
                                    MessageListCache
                                            .getInstance(dialogFragment.getContext()
                                                            .getApplicationContext(),
                                                    UtilsFactory.accountUtils().getUid())
                                            .remove(bean);
                                }
                            });
                }
            });

            mTags = itemView.findViewById(R.id.tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row is open, a tap only closes it; the chat opens on a tap made
                    // when no row is open.
                    if (mTargetHolder != null) {
                        mTargetHolder.smooth();
                    } else {
                        if (message.isGroup()) {
                            GroupChatActivity.startChat(v.getContext(), message.getID());
                        } else {
                            ChatActivity.startChat(v.getContext(), message.getID());
                        }
                        if (message.getUnReadNumber() > 0) {
                            // Only hides the badge on screen; the bean's unread count is not
                            // changed here, so the next bind draws the badge from that count
                            // again.
                            mUnRead.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });

            imageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the row tap: close an open row first, otherwise open the group
                    // info or profile screen for this ID.
                    if (mTargetHolder != null) {
                        mTargetHolder.smooth();
                    } else {
                        if (message.isGroup()) {
                            GroupInfoActivity.startGroupInfoScreen(v.getContext(), message.getID());
                        } else {
                            ProfileMainActivity.start(v.getContext(), message.getID());
                        }
                    }
                }
            });
        }

        protected void setMessage(MessageBean message) {
            this.message = message;
            // A recycled holder may still be the open row, so its layout is put back to the
            // collapsed state (zero margins, remove button shown, scrollX 0) before new data is
            // drawn; mTargetHolder itself is left pointing at this holder.
            if (mTargetHolder == this) {
                int padding = itemView.getResources().getDimensionPixelSize(R.dimen.padding_0dp);
                View linearLayout = ((BaseMessageHolder) mTargetHolder).itemView
                        .findViewById(R.id.timestamp_linearlayout);
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                params.setMargins(padding, padding, padding, padding);
                mTargetHolder.mBtnStartRemove.setVisibility(View.VISIBLE);
                itemView.setScrollX(0);
            }
            String datetime = UtilsFactory.timestampUtils()
                    .getNewRelativeDateTimeString(message.getTimestamp());
            mTimestamp.setText(datetime);
            // The chat_notice text is put in front of the last message, and the spannable utility
            // colours that prefix red.
            if (message.isShowNotify()) {
                StringBuffer stringBuffer = new StringBuffer(message.getLastChat());
                String notice = mContent.getContext().getString(R.string.chat_notice);
                stringBuffer.insert(0, notice);
                mContent.setText(UtilsFactory.spannableUtils().getSpannableString(stringBuffer.toString(),
                        new int[] {ContextCompat.getColor(mContent.getContext(), R.color.red)}, new String[] {notice}));
            } else {
                mContent.setText(message.getLastChat());
            }
            int unReadCount = message.getUnReadNumber();
            // A count above 99 shows "99+" (150 gives "99+", 5 gives "5"); zero or less hides the
            // badge with INVISIBLE, which keeps its layout space.
            if (message.getUnReadNumber() > 0) {
                mUnRead.setVisibility(View.VISIBLE);
                if (unReadCount > 99) {
                    mUnRead.setText("99+");
                } else {
                    mUnRead.setText(message.getUnReadNumber() + "");
                }
            } else {
                mUnRead.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Toggles which row is open. First, any open row is collapsed and its timestamp margins
         * and remove button restored. Then, if this holder was not the open one, it hides its
         * remove button, gives its timestamp block a right margin, scrolls open and becomes the
         * target; if it was the open one, it stays collapsed and the target is cleared. Example:
         * with A open, tapping B's remove button collapses A and opens B, while tapping A's own
         * button only collapses A.
         */
        private void smooth() {
            int paddingLeft = itemView.getResources().getDimensionPixelSize(R.dimen.padding_0dp);
            int margin = itemView.getResources().getDimensionPixelSize(R.dimen.margin);
            if (mTargetHolder != null) {
                View linearLayout = ((BaseMessageHolder) mTargetHolder).itemView
                        .findViewById(R.id.timestamp_linearlayout);
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                params.setMargins(paddingLeft, paddingLeft, paddingLeft, paddingLeft);
                mTargetHolder.mBtnStartRemove.setVisibility(View.VISIBLE);
                mTargetHolder.smoothHorizontalExpandOrCollapse(true);
            }
            if (this != mTargetHolder) {
                mBtnStartRemove.setVisibility(View.GONE);
                View linearLayout =
                        itemView.findViewById(R.id.timestamp_linearlayout);
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                params.setMargins(paddingLeft, paddingLeft, margin, paddingLeft);
                smoothHorizontalExpandOrCollapse(false);
                mTargetHolder = this;
            } else {
                mTargetHolder = null;
            }
        }

        private boolean smoothHorizontalExpandOrCollapse(boolean isCollapse) {
            int currentScrollX = itemView.getScrollX();
            // Collapsing scrolls back to 0 and opening scrolls to deleteWidth; when the row is
            // already there, no animator is made and false is returned.
            int targetScrollX = isCollapse ? 0 : deleteWidth;
            if (targetScrollX == currentScrollX) {
                return false;
            }
            ObjectAnimator animator =
                    ObjectAnimator.ofInt(itemView, "scrollX", new int[] {targetScrollX});
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Registers the running animator with the adapter so clear() can cancel it;
                    // the contains check keeps it from being listed twice.
                    if (mAnimations == null) {
                        mAnimations = new ArrayList<>();
                    }
                    if (!mAnimations.contains(animation)) {
                        mAnimations.add(animation);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mAnimations != null) {
                        mAnimations.remove(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mAnimations != null) {
                        mAnimations.remove(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
            return true;
        }

    }

    /**
     * Person row: its name and avatar come from the PeopleCache profile for the message ID, and it
     * listens for profile changes while bound.
     */
    public class PeopleMessageHolder extends BaseMessageHolder
            implements IViewHoderInterface, BaseCache.OnChange<Profile.Extend> {

        public PeopleMessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setMessage(MessageBean message) {
            String uid = message.getID();
            if (uid != null) {
                // Only the ID "1" shows the tag, using the ic_official_icon drawable; every other
                // ID hides it.
                if (uid.equals("1")) {
                    mTags.setVisibility(View.VISIBLE);
                    mTags.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(itemView.getContext(),
                            R.mipmap.ic_official_icon), null, null, null);
                } else {
                    mTags.setVisibility(View.GONE);
                }
                // this.message still holds the previously bound bean at this point, because
                // super.setMessage runs last, so the old ID's listener is the one removed.
                if (this.message != null) {
                    PeopleCache.getInstance(itemView.getContext().getApplicationContext())
                            .removeCallback(this.message.getID(), this);
                }
                PeopleCache.getInstance(itemView.getContext().getApplicationContext())
                        .registerCallback(uid, this);

                // The cached profile may be null, and setPeople then blanks the avatar and name.
                setPeople(PeopleCache.getInstance(itemView.getContext().getApplicationContext())
                        .getInMainThread(uid, true));

            }
            super.setMessage(message);
        }

        @Override
        public void onViewAttachedToWindow(Object o) {
            if (message != null) {
                setPeople(PeopleCache.getInstance(itemView.getContext())
                        .getInMainThread(message.getID(), true));
                PeopleCache.getInstance(itemView.getContext().getApplicationContext())
                        .registerCallback(message.getID(), this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(Object o) {
            if (message != null) {
                PeopleCache.getInstance(itemView.getContext().getApplicationContext())
                        .removeCallback(this.message.getID(), this);
            }
        }

        /**
         * A null profile clears the avatar and name, so a recycled row does not keep the previous
         * person's details.
         */
        private void setPeople(Profile.Extend people) {
            if (people != null) {
                ImageCreater.getImageBuilder(itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar,
                        people.getAvatar());
                mName.setText(people.getName());
            } else {
                ImageCreater.getImageBuilder(itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar, null);
                mName.setText(null);
            }
        }

        @Override
        public void onChange(String messageId, Profile.Extend people) {
            // Unlike setPeople, a null update is ignored, so the name and avatar last shown stay
            // in place.
            if (people != null) {
                mName.setText(people.getName());
                ImageCreater.getImageBuilder(itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar,
                        people.getAvatar());
            }
        }

        @Override
        public void onAciton(String uid, int status, Object data) {

        }
    }

    /**
     * Group row: its name, avatar and role tag come from the GroupCache entry for the message ID,
     * and it listens for group changes while bound.
     */
    public class GroupMessageHolder extends BaseMessageHolder
            implements IViewHoderInterface, BaseCache.OnChange<GroupFullBean> {

        public GroupMessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setMessage(MessageBean message) {
            String id = message.getID();
            if (id != null) {
                // The listener for the previously bound group id is removed first, so the
                // registration below is not doubled and no old listener stays behind.
                if (this.message != null && this.message.getID() != null) {
                    GroupCache.getInstance(itemView.getContext().getApplicationContext())
                            .removeCallback(this.message.getID(), this);
                }
                GroupCache.getInstance(itemView.getContext().getApplicationContext())
                        .registerCallback(id, this);
                // A null group from the cache clears the avatar and name through setGroup.
                setGroup(GroupCache.getInstance(itemView.getContext().getApplicationContext())
                        .getInMainThread(id, true));
            }
            super.setMessage(message);
        }

        @Override
        public void onViewAttachedToWindow(Object o) {
            if (message != null && message.getID() != null) {
                setGroup(GroupCache.getInstance(itemView.getContext())
                        .getInMainThread(message.getID(), true));
                GroupCache.getInstance(itemView.getContext().getApplicationContext())
                        .registerCallback(message.getID(), this);
            }
        }

        private void setGroup(GroupFullBean group) {
            if (group != null) {
                ImageCreater.getImageBuilder(itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar,
                        group.getImageurl());
                mName.setText(group.getName());
                String uid = UtilsFactory.accountUtils().getUid();
                // The role is checked against the signed-in uid, with isAdmin tested first, so a
                // user who passes both checks gets the creator label on blue; the second check
                // gives the admin label on yellow, and anyone else gets no tag.
                if (group.isAdmin(uid)) {
                    mTags.setVisibility(View.VISIBLE);
                    mTags.setText(R.string.creator);
                    mTags.setBackgroundResource(R.drawable.round_blue);
                } else if (group.isManagegr(uid)) {
                    mTags.setVisibility(View.VISIBLE);
                    mTags.setText(R.string.admin);
                    mTags.setBackgroundResource(R.drawable.circle_yellow);
                } else {
                    mTags.setVisibility(View.GONE);
                }
            } else {
                // With no group, only the avatar and name are cleared; the tag keeps whatever
                // state it had.
                ImageCreater.getImageBuilder(itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar, null);
                mName.setText(null);
            }
        }

        @Override
        public void onViewDetachedFromWindow(Object o) {
            if (message != null && message.getID() != null) {
                GroupCache.getInstance(itemView.getContext().getApplicationContext())
                        .removeCallback(message.getID(), this);
            }
        }

        @Override
        public void onChange(String messageId, GroupFullBean changeData) {
            // Unlike the person row, a null change is passed on as-is, which clears the avatar and
            // name.
            setGroup(changeData);
        }

        @Override
        public void onAciton(String id, int status, Object data) {

        }
    }

}
