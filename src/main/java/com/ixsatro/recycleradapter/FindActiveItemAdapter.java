/*
 * Shows User titles in live_video_view cells that are sized so that screenNum of them fit across
 * the RecyclerView's width. Each cell passes its clicks through the base listener.
 */
package com.ixsatro.recycleradapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.R;
import com.ixsatro.holder.FindActiveItemHolder;
import com.ixsatro.model.User;

import java.util.List;

public class FindActiveItemAdapter extends BaseRecyclerAdapter<User, FindActiveItemHolder> {

    public FindActiveItemAdapter(List<User> datas) {
        super(datas);
    }

    /**
     * Cells per parent width; for example, a 1080px-wide list gives 270px cells.
     */
    private int screenNum = 4;

    @Override
    public int getItemCount() {
        // Requires a non-null list, unlike the guard in onBindViewHolder.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(FindActiveItemHolder holder, int position) {
        setOnclick(holder.itemView, position);
        if (mDatas != null && mDatas.size() > position) {
            User user = mDatas.get(position);
            holder.mTitleTv.setText(user.getTitle());
        }
    }

    @Override
    public FindActiveItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(),  R.layout.live_video_view, null);
        // Width is read when the holder is created, so a parent not yet laid out reports 0 and the
        // cell gets width 0.
        int width = parent.getWidth() / screenNum;
        itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FindActiveItemHolder(itemView);
    }

}
