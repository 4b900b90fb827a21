/*
 * Shows topic search suggestions, at most five, and tints the part of each that matches the typed
 * topic name. The caller passes the results, the typed name and a leading-tag flag to setDatas,
 * which triggers a full rebind. Each bind then builds a spanned copy of its string. Each holder
 * forwards taps on its row to the listener held by the adapter. Holders copy that listener when
 * they are created, so setOnItemClickListener has to be called before the list first lays out its
 * rows.
 */
package com.quadara.elnolin.android.topic;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;

import java.util.List;

class SearchTopicAdapter extends RecyclerView.Adapter {
    private List<String> mDatas;

    private MyItemClickListener mItemClickListener;

    private boolean mIsStartWithTag;

    private String mTopicName;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_center, parent, false);
        // The listener is captured here by value, so a holder created before
        // setOnItemClickListener runs keeps the old (possibly null) listener for its whole life.
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any failure while binding is only printed. The row then keeps whatever text the recycled
        // holder showed before.
        try {
            String content = mDatas.get(position);
            int startSpan = mIsStartWithTag ? 0 : 1;
            // The span starts at 0 when mIsStartWithTag is set and at 1 otherwise, skipping one
            // leading character. It ends at the topic name's length, or at the first result's
            // length when no name is set, and never past this suggestion's own end. For example,
            // name "#fo" on "#food" tints characters 0 to 3.
            int endSpan = (null != mTopicName && mTopicName.length() > 0) ? mTopicName.length() : mDatas.get(0).length();
            endSpan = Math.min(endSpan, content.length());
            MyViewHolder viewHolder = ((MyViewHolder) holder);
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffc80a"));
            // The guard skips empty ranges, where setSpan would have nothing to tint. Example:
            // content "#" with mIsStartWithTag false gives start 1 and end min(len, 1) = 1, so no
            // span is set.
            if (startSpan < endSpan) {
                spannableString.setSpan(colorSpan, startSpan, endSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            viewHolder.mTopicName.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        if (null == mDatas) {
            return 0;
        }
        // Caps the list at five rows. Eight results show the first five, and three results show
        // three.
        return mDatas.size() > 5 ? 5 : mDatas.size();
    }

    public void setDatas(List<String> datas, String topicName, boolean isStartWithTag) {
        mDatas = datas;
        mIsStartWithTag = isStartWithTag;
        // A null name leaves the name from the previous call in place, so the highlight length
        // carries over to the new results.
        if (null != topicName) {
            mTopicName = topicName;
        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTopicName;
        private final MyItemClickListener mListener;

        public MyViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            mTopicName = view.findViewById(R.id.result_topic);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
                // changing, and that value is passed on unchanged.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The parameter is typed as TopicTagSearchActivity. The assignment compiles only because that
     * activity implements MyItemClickListener.
     */
    public void setOnItemClickListener(TopicTagSearchActivity listener) {
        mItemClickListener = listener;
    }
}
