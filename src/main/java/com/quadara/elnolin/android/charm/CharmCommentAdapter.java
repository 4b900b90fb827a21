/*
 * Adapts a cursor of charm comments to a RecyclerView and adds one footer row after them for the
 * load-more indicator. Positions the cursor can move to become comment rows, bound through
 * onBindCommentViewHolder, which does nothing here and is meant to be overridden by the creator.
 * The one extra position becomes the footer. canScall records whether the footer should be
 * visible, so show and hide calls made before any footer exists still take effect when one is
 * bound.
 */
package com.quadara.elnolin.android.charm;

import android.content.Context;
import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseReplyAdapter;
import com.quadara.elnolin.android.post.newpost.BaseCommentHolder;
import com.quadara.elnolin.android.post.newpost.BaseHolder;
import com.quadara.elnolin.android.post.newpost.LoadingHolder;

public class CharmCommentAdapter extends BaseReplyAdapter {
    private final Context mContext;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOT = 2;
    private Cursor mCursor;

    private LoadingHolder footHolder;

    /**
     * Starts true, so the footer is visible until hideFootLoading is called.
     */
    boolean canScall = true;


    @Override
    public void setCommentClick(BaseCommentHolder.OnCommentClickListener listener) {
        mCommentClickListener = listener;
    }

    private BaseCommentHolder.OnCommentClickListener mCommentClickListener;

    @Override
    public void hideFootLoading() {
        canScall = false;
        if (footHolder != null) {
            footHolder.hide();
        }
    }

    @Override
    public void showFootLoading() {
        canScall = true;
        if (footHolder != null) {
            footHolder.show();
        }
    }



    public CharmCommentAdapter(Context context) {
        mContext = context;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public void changeCursor(Cursor cursor) {
        // The old cursor is replaced without being closed; in CharmCommentActivity the loader owns
        // cursor lifetimes. Every row is then rebound.
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // moveToPosition fails at position == count, which makes the last row the footer. With 3
        // comments, positions 0 to 2 are items and 3 is the footer. This call also moves the
        // shared cursor.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            return TYPE_ITEM;
        }
        return TYPE_FOOT;
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case TYPE_ITEM: {

                CharmCommentHolder charmCommentHolder =  new CharmCommentHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_comment, parent, false));
                // The listener is copied into each holder when it is created, so setCommentClick
                // must run before holders are created for clicks to reach it.
                charmCommentHolder.setListener(mCommentClickListener);
                return charmCommentHolder;
            }
            case TYPE_FOOT: {
                // The footer holder created or bound last is the one show and hide calls reach.
                footHolder = new LoadingHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_foot, parent, false));
                return footHolder;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BaseHolder) {
            if (holder instanceof CharmCommentHolder) {
                onBindCommentViewHolder(mCursor,(CharmCommentHolder) holder,position);
            } else {
                if (holder instanceof LoadingHolder) {
                    // Each footer bind replaces footHolder, so the show and hide calls above reach
                    // the bound footer.
                    footHolder = (LoadingHolder) holder;
                }
                if (!canScall) {
                    if (footHolder != null) {
                        footHolder.hide();
                    }
                } else {
                    if (footHolder != null) {
                        footHolder.show();
                    }
                }
            }
        }
    }

    public void onBindCommentViewHolder(Cursor cursor, CharmCommentHolder holder, int position) {

    }


    @Override
    public int getItemCount() {

        // A null cursor gives no rows at all, not even a footer; an empty cursor gives 1, the
        // footer alone.
        if (mCursor == null) {
            return 0;
        }
        return mCursor.getCount() + 1;
    }
}
