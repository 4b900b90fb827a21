/*
 * Binds cursor rows of received gifts to list items, with an optional loading footer at the end.
 * The item count is the cursor's row count plus one while mCanScroll is true; changeCursor and
 * setCanScroll recompute it that way, hideLoading recomputes it without the footer, and each of
 * them notifies the list. A position's view type depends only on whether the cursor can move
 * there, so any position past the last row becomes the footer. Tapping a gift row opens the
 * sender's profile when a sender uid is present.
 */
package com.quadara.elnolin.android.charm;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.post.newpost.LoadingHolder;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomTextView;

public class GiftReceivedListAdapter extends BaseCursorRecycleAdapter {

    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_GIFT = VIEW_TYPE_LOADING + 1;
    private Cursor mCursor;
    private int mItemCount;
    /**
     * Starts true, so the first cursor already gets a footer row before the server has said
     * whether more pages exist.
     */
    private boolean mCanScroll = true;
    public GiftReceivedListAdapter(Context context) {
        super(context);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        this.mCursor = cursor;
        if (mCursor != null) {
            mItemCount = mCursor.getCount();
        } else {
            mItemCount = 0;
        }
        // extra row for the loading footer
        if (mCanScroll) {
            // For example, a five-row cursor while more pages exist gives six items: positions 0
            // to 4 are gifts and 5 is the footer.
            mItemCount++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mCursor != null) {
            // moveToPosition returns false past the last row, so in a five-row cursor position 5
            // is typed as loading.
            if (mCursor.moveToPosition(position)) {
                return VIEW_TYPE_GIFT;
            }
        }
        return VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_GIFT) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_my_gift, parent, false));
        }
        return new LoadingHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder giftHolder = (Holder) holder;
            // The cursor is moved again here because a call to getItemViewType for another
            // position may have left it elsewhere.
            mCursor.moveToPosition(position);
            giftHolder.mTxtName.setText(mCursor.getString(mCursor.getColumnIndex("sender_name")));
            giftHolder.mTxtTime.setText(UtilsFactory.timestampUtils().getNewRelativeDateTimeString(mCursor.getLong(mCursor.getColumnIndex("timestamp"))));
            // Points shown are the gift's coins times ten, so 15 coins is formatted from 150.
            giftHolder.mTxtPts.setText(mContext.getString(R.string.my_gift_pts, UtilsFactory.tools().toSimplifiedCount(mCursor.getInt(mCursor.getColumnIndex("gift_coins")) * 10, 2, false)));
            giftHolder.uid = mCursor.getString(mCursor.getColumnIndex("sender_uid"));

            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayCircleImage(giftHolder.mImageAvatar, mCursor.getString(mCursor.getColumnIndex("sender_avatar")));

            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayImage(giftHolder.mImageGift, mCursor.getString(mCursor.getColumnIndex("gift_url")));
            // Boolean.valueOf is true only for the text "true" in any case, so null, "1" or any
            // other value counts as unread.
            Boolean isRead = Boolean.valueOf(mCursor.getString(mCursor.getColumnIndex("isread")));
            if (isRead) {
                giftHolder.mGiftTagContainer.setVisibility(View.GONE);
                // Resource 0 clears the ring background, which is needed because a recycled holder
                // may still carry the unread ring.
                giftHolder.mImageGift.setBackgroundResource(0);
            } else {
                giftHolder.mGiftTagContainer.setVisibility(View.VISIBLE);
                giftHolder.mImageGift.setBackground(DrawableColorUtil.getHollowCircleColorDrawable(giftHolder.mImageGift.getContext(), R.color.red, R.dimen.padding_2dp,
                        R.color.white));
            }
        } else if (holder instanceof LoadingHolder) {
            ((LoadingHolder)holder).show();
        }
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @Override
    public void destroy() {

    }
    /**
     * Does nothing when the value is unchanged; otherwise it rebuilds the count the same way
     * changeCursor does, adding or dropping the footer.
     */
    public void setCanScroll(boolean canScroll) {
        if (mCanScroll != canScroll) {
            mCanScroll = canScroll;
            if (mCursor != null) {
                mItemCount = mCursor.getCount();
            } else {
                mItemCount = 0;
            }
            if (mCanScroll) {
                mItemCount++;
            }
            notifyDataSetChanged();
        }
    }

    public boolean canScroll() {
        return mCanScroll;
    }

    /**
     * Drops the footer without changing mCanScroll, so the next changeCursor adds it back while
     * more pages are still expected.
     */
    public void hideLoading() {
        if (mCursor != null) {
            mItemCount = mCursor.getCount();
        } else {
            mItemCount = 0;
        }
        notifyDataSetChanged();
    }
    public class Holder extends RecyclerView.ViewHolder {
        public CustomTextView mTxtName;
        public CustomTextView mTxtTime;
        public CustomTextView mTxtPts;
        public ImageView mImageAvatar;
        public ImageView mImageGift;
        /**
         * Filled in by onBindViewHolder and read by the click listener, so a tap always opens the
         * sender of the row bound most recently.
         */
        public String uid;
        public ImageView mImageTag;

        private final RelativeLayout mGiftTagContainer;

        public Holder(final View itemView) {
            super(itemView);
            mTxtName = (CustomTextView) itemView.findViewById(R.id.txt_name);
            mTxtTime = (CustomTextView) itemView.findViewById(R.id.txt_time);
            mTxtPts = (CustomTextView) itemView.findViewById(R.id.txt_pts);
            mImageAvatar = (ImageView) itemView.findViewById(R.id.avatar_image);
            mImageGift = (ImageView) itemView.findViewById(R.id.image_gift);
            mImageTag = (ImageView) itemView.findViewById(R.id.gift_tag);
            mGiftTagContainer = (RelativeLayout) itemView.findViewById(R.id.gift_tag_container);
            // These backgrounds never change with the data, so they are set once per holder rather
            // than on each bind.
            mImageAvatar.setBackground(DrawableColorUtil.getCircleColorDrawable(itemView.getContext(), R.color.grey_d7));
            mImageTag.setImageDrawable(DrawableColorUtil.getCircleColorDrawable(itemView.getContext(), R.color.red));
            mGiftTagContainer.setBackground(DrawableColorUtil.getCircleColorDrawable(itemView.getContext(), R.color.white));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a sender uid ignore taps.
                    if (!TextUtils.isEmpty(uid)) {
                        ProfileMainActivity.start(mContext, uid);
                    }
                }
            });
        }
    }

}
