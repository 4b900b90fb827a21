/*
 * Binds a list of question strings to rows of a RecyclerView. A tap logs an analytics event, then
 * opens FaqDetailActivity with the row's text and index as the "title" and "position" extras,
 * which that screen reads to pick its content. Data arrives only through setData, which replaces
 * the list and redraws every row. Until then the list is null and getItemCount reports zero.
 */
package com.quadara.elnolin.android.faq;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;

import java.util.List;

public class FaqAdapter extends CustomRecycleAdapter {

    /**
     * Null until setData runs; it holds the caller's list by reference.
     */
    public List<String> mData;

    public FaqAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_faq_item, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder instanceof Holder) {
            Holder holder = (Holder) baseHolder;
            holder.name.setText(mData.get(position));
            // A new listener is set on every bind, capturing the position of that bind, so a
            // recycled row always opens the entry it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_faq_item_click, mData.get(position));
                    Intent intent = new Intent(mContext, FaqDetailActivity.class);
                    intent.putExtra("title", mData.get(position));
                    // "position" selects which page FaqDetailActivity loads, and "title" becomes
                    // that screen's title.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });

            // Only the first row hides its divider line. The else branch is needed because holders
            // are recycled and one may still carry the GONE state from row 0.
            if (position == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void destroy() {

    }

    /**
     * Replaces the whole list and refreshes all rows; like any adapter change, it must be called
     * on the main thread.
     */
    public void setData(List<String> content) {
        this.mData = content;
        notifyDataSetChanged();
    }


    private class Holder extends RecyclerView.ViewHolder {

        private TextView name;
        private View line;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.faq_name);
            line = itemView.findViewById(R.id.faq_line);
        }
    }
}
