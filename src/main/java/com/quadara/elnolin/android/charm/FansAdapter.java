/*
 * Adapts the fan cursor to a RecyclerView list: one FansInfoHolder row per cursor row, followed by
 * a loading footer. Binding of fan rows is left to onBindFansViewHolder, which the owner
 * overrides. The adapter keeps its own cursor reference and asks for a full refresh whenever the
 * cursor or the fan worth changes. showLoading remembers the footer's state for footers bound
 * later, and footHolder lets the current footer be toggled at once.
 */
package com.quadara.elnolin.android.charm;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.base.BaseTitleHolder;
import com.quadara.elnolin.android.post.newpost.LoadingHolder;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class FansAdapter extends BaseCursorRecycleAdapter {

    private static final int FANS_PEOPLE = 1;
    private static final int FANS_TITLE = 0;
    private static final int FANS_LOADING = -1;

    /**
     * Total fans worth, rendered in shortened form by the title holder branch of onBindViewHolder.
     */
    private long mFansWorth;
    /**
     * The most recently created footer holder; showFootLoading and hideFootLoading act on it
     * directly.
     */
    private LoadingHolder footHolder;
    /**
     * The footer state to apply when a footer is bound, because show or hide may be called before
     * any footer exists.
     */
    private boolean showLoading = true;
    private Cursor mCursor;

    public void setFanWorth(long value) {
        this.mFansWorth = value;
        notifyDataSetChanged();
    }

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    public void changeCursor(Cursor newCursor) {
        mCursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mCursor.moveToPosition(position)) {
            return FANS_PEOPLE;
        } else {
            return FANS_LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FANS_LOADING) {
            footHolder = new LoadingHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_foot, parent, false));
            return footHolder;
        } else if (viewType == FANS_TITLE) {
            BaseTitleHolder holder = BaseTitleHolder.create(mContext, parent);
            holder.setGravity(Gravity.CENTER);
            return holder;
        }
        return new FansInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_fan_people, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FansInfoHolder) {
            FansInfoHolder info = (FansInfoHolder) holder;
            onBindFansViewHolder(mCursor, info, position);
        } else if (holder instanceof BaseTitleHolder) {
            BaseTitleHolder base = (BaseTitleHolder) holder;
            base.onBinder(mContext.getString(R.string.fans_total_worth, UtilsFactory.tools().toSimplifiedCount(mFansWorth)));
        } else {
            // Applies the stored state, so a footer that scrolls in after hideFootLoading stays
            // hidden.
            if (!showLoading) {
                ((LoadingHolder) holder).hide();
            } else {
                ((LoadingHolder) holder).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mCursor == null) {
            return 0;
        } else if (mCursor.getCount() <= 0) {
            return 0;
        } else {
            return mCursor.getCount() + 1;
        }
    }

    public void onBindFansViewHolder(Cursor newCursor, FansInfoHolder holder, int position) {

    }

    @Override
    public void destroy() {

    }

    public void onBindViewHolder(FansInfoHolder holder, int position) {

    }

    public void hideFootLoading() {
        showLoading = false;
        if (footHolder != null) {
            footHolder.hide();
        }
    }

    public void showFootLoading() {
        showLoading = true;
        if (footHolder != null) {
            footHolder.show();
        }
    }
}
