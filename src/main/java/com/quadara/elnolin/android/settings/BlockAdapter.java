/*
 * Shows one row per blocked-user record from a cursor handed in through changeCursor, filling each
 * row's name, distance and avatar. Rows with block type 1 get an unblock button that sends an
 * unblock request and swaps the button label for a spinner. Tapping any other part of a row opens
 * that user's profile, but only for a non-system user with a positive numeric uid and no block in
 * either direction. The cursor column order must match the projection built in
 * BlockListActivity.onCreateLoader.
 */
package com.quadara.elnolin.android.settings;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.v2.UnBlockUserRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;

public class BlockAdapter extends BaseCursorRecycleAdapter {
    /**
     * Read by index in onBindViewHolder: 0 uid, 1 and 2 the person's name and image URL, 3 and 4
     * the block row's own name and avatar, 5 block type, 6 distance. Null until the first
     * changeCursor call.
     */
    private Cursor mCursor;

    public BlockAdapter(Context context) {
        super(context);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        mCursor = cursor;
        // Redraws every row, since the new cursor may differ at any position and in count.
        notifyDataSetChanged();
    }

    @Override
    public void destroy() {

    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.adapter_block_item, parent,
                false);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder holderItem = (Holder) holder;
            // Holders are reused, so the spinner and hidden label left by an unblock tap on an
            // earlier row are reset before binding.
            holderItem.loading.setVisibility(View.GONE);
            holderItem.unBlockText.setVisibility(View.VISIBLE);
            if (mCursor.moveToPosition(position)) {
                holderItem.uid = mCursor.getString(0);
                String name = mCursor.getString(1);
                String url = mCursor.getString(2);
                Double distance = mCursor.getDouble(6);
                String nameBlock = mCursor.getString(3);
                String urlBlock = mCursor.getString(4);
                int blockType = mCursor.getInt(5);
                // When the person has no image URL or name, the values stored with the block
                // record are used instead.
                if (TextUtils.isEmpty(url))
                    url = urlBlock;
                if (TextUtils.isEmpty(name))
                    name = nameBlock;
                // Only type 1 rows can be unblocked here; the loader also returns type 2 rows,
                // which show no button.
                if (blockType == 1) {
                    holderItem.mBtnUnblock.setVisibility(View.VISIBLE);
                } else {
                    holderItem.mBtnUnblock.setVisibility(View.GONE);
                }
                holderItem.name.setText(name);
                holderItem.distance.setText(mContext.getString(R.string.distance,
                        UtilsFactory.tools().toDistanceDecimal(distance)));
                if (!TextUtils.isEmpty(url)) {
                    // Skipping setUrl when the holder already shows this URL avoids reloading the
                    // same avatar on every rebind.
                    if (!url.equals(holderItem.imageUrl)) {
                        holderItem.avatar.setUrl(url);
                        holderItem.imageUrl = url;
                    }
                } else {
                    // Clearing imageUrl as well ensures a later bind with a real URL is never
                    // skipped by the check above.
                    holderItem.avatar.setImageBitmap(null);
                    holderItem.imageUrl = null;
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // Before the first load there is no cursor, so the list shows zero rows.
        return null == mCursor ? 0 : mCursor.getCount();
    }

    /**
     * Listens for clicks on both the unblock button and the whole row; uid and imageUrl are set on
     * each bind.
     */
    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AvatarImageView avatar;
        private TextView name;
        private TextView distance;
        private View mBtnUnblock;
        private View loading;
        private String imageUrl;
        private String uid;
        private TextView unBlockText;

        public Holder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            distance = (TextView) itemView.findViewById(R.id.detail);
            mBtnUnblock = itemView.findViewById(R.id.btn_unblock);
            unBlockText = (TextView) itemView.findViewById(R.id.unblock_text);
            mBtnUnblock.setOnClickListener(this);
            // The tag lets onClick get back to this holder from the clicked view.
            mBtnUnblock.setTag(this);
            mBtnUnblock.setBackgroundResource(R.drawable.halfcircle_blue_dark);
            // The spinner sits inside the button, so it is looked up from the button rather than
            // the row.
            loading = mBtnUnblock.findViewById(R.id.load_progress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_unblock) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_block_unblocked_click);
                Holder holder = (Holder) v.getTag();
                final UnBlockUserRequest request = new UnBlockUserRequest();
                // The row's uid must parse as a long at this point.
                request.setData(Long.valueOf(holder.uid));
                request.run();
                // The spinner stays visible until this row is bound again, for example when a new
                // cursor arrives.
                holder.loading.setVisibility(View.VISIBLE);
                holder.unBlockText.setVisibility(View.INVISIBLE);
            } else {
                // A row tap opens the profile only when all three checks pass; otherwise it does
                // nothing.
                if (!PeopleDBHelper.getInstance(mContext).checkIsSystem(uid)) {
                    if (NumberUtils.getLong(uid) > 0) {
                        if (!BlockDbHelper.getInstance(mContext).isBlockOrBlocked(uid, UtilsFactory.accountUtils().getUid())) {
                            ProfileMainActivity.start(mContext, uid);
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_unblocked_userprofile);
                        }
                    }
                }
            }

        }

    }
}
