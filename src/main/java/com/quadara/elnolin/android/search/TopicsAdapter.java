/*
 * Adapter with two row types: a title row from BaseTitleHolder1 and topic rows from TopicsHolder.
 * getItemViewType returns the title type only for position 0 while showTitle is set.
 * onCreateViewHolder inflates the matching layout with the context passed to the constructor.
 * Topic rows send their clicks to the listener given at construction, which destroy releases.
 */
package com.quadara.elnolin.android.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseTitleHolder1;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;

public class TopicsAdapter extends CustomRecycleAdapter {


    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;
    private Context mContext;
    private boolean showTitle = true;
    /**
     * Read when each TopicsHolder is created, so holders made after destroy get a null listener.
     */
    private View.OnClickListener mItemClickListener;

    public TopicsAdapter(Context context, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;

        this.mItemClickListener = onClickListener;
    }

    @Override
    public void destroy() {
        mItemClickListener = null;
    }

    class TopicsHolder extends RecyclerView.ViewHolder {

        TextView mTxtContent;
        TextView mTxtHits;
        View item;

        public TopicsHolder(View itemView) {
            super(itemView);
            item = itemView;
            mTxtContent = (TextView) itemView.findViewById(R.id.txt_topics);
            mTxtHits = (TextView) itemView.findViewById(R.id.txt_hits);
            // Every topic row shares this one listener, and the row view itself is the click
            // target.
            itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any type other than TYPE_TITLE gets a topic row.
        if (type == TYPE_TITLE) {
            return new BaseTitleHolder1(LayoutInflater.from(mContext).inflate(R.layout
                    .adapter_item_search_title, parent, false));
        } else {
            return new TopicsHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .adapter_item_topics, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Takes effect at the next getItemViewType call; no change notification is sent here.
     */
    public void setShowTitle(boolean show) {
        this.showTitle = show;
    }

    @Override
    public int getItemViewType(int position) {
        // With showTitle false, position 0 is a topic row like the others.
        if (position == 0 && showTitle) {
            return TYPE_TITLE;
        } else {
            return TYPE_CONTENT;
        }
    }
}
