/*
 * Shows comments as rows with the author's nickname, sex icon, comment text and a formatted time.
 * changeData replaces the list and addData appends to it, each followed by a redraw. The time is
 * computed from add_time treated as seconds and converted to milliseconds before formatting.
 */
package com.ixsatro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.Comment;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.view.CircleImageView;

import java.util.List;

public class PlayDiscussAdapter extends BaseAdapter {

    /**
     * Public and read directly by getCount and getItem. A null list shows zero rows.
     */
    public List<Comment> mList;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Comment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void changeData(List<Comment> data) {
        mList = data;
        notifyDataSetChanged();
    }

    public void addData(List<Comment> data) {
        // Needs a non-null list, so changeData must run first. It appends into the list object
        // passed to changeData.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_play_discuss_item, null);
            vh.iconCiv = (CircleImageView) convertView.findViewById(R.id.civ_user_head);
            vh.nickTv = (TextView) convertView.findViewById(R.id.tv_name);
            vh.mSignTv = (TextView) convertView.findViewById(R.id.tv_signature);
            vh.mSexIv = (ImageView) convertView.findViewById(R.id.iv_sex);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Comment comment = getItem(position);
        // Only the exact value "1" selects the male icon; any other value, including null, selects
        // the female one.
        if ("1".equals(comment.getSex())) {
            vh.mSexIv.setImageResource(R.drawable.icon_male);
        } else {
            vh.mSexIv.setImageResource(R.drawable.icon_female);
        }
        vh.nickTv.setText(comment.getNick());
        vh.mSignTv.setText(comment.getContent());

        // add_time is in seconds and is scaled to milliseconds for getDateString; for example,
        // "90" gives 90000.
        long time = StringUtils.toLong(comment.getAdd_time()) * 1000;

        vh.tv_time.setText(StringUtils.getDateString(time));
        return convertView;
    }

    static class ViewHolder {
        private CircleImageView iconCiv;
        private TextView nickTv;
        private TextView mSignTv;
        private ImageView mSexIv;
        private TextView tv_time;
    }
}
