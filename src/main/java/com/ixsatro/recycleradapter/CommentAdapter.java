/*
 * Renders Comment entries as rows with an avatar and text, inflated from item_video_comment. Each
 * row gets a semi-transparent background and margins set in code, and no click handlers are
 * registered.
 */
package com.ixsatro.recycleradapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.holder.CommentHolder;
import com.ixsatro.model.Comment;
import com.ixsatro.tools.AndroidUtils;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<Comment, CommentHolder> {

    public CommentAdapter(List<Comment> datas) {
        super(datas);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // A position past the list end binds nothing, so the holder keeps whatever it showed
        // before.
        if (mDatas != null && mDatas.size() > position) {
            Comment comment = mDatas.get(position);
            String head_image_url = comment.getHead_image_url();
            String content = comment.getContent();
            SytaviaAPPManager.getInstance().getCallback()
                    .displayImage(holder.mCircleImageView, head_image_url, 1, 3);
            holder.mCommentTv.setText(content);
        }

    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_video_comment, null);
        // Alpha 60 out of 255 leaves the background about 24% opaque; the layout must define a
        // background, because getBackground is dereferenced here.
        itemView.getBackground().setAlpha(60);
        // Inflating with a null parent leaves the view without layout params, so RecyclerView
        // params with 5dp side margins and a 12dp bottom margin are set here.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AndroidUtils.dip2px(parent.getContext(),5),0,AndroidUtils.dip2px(parent.getContext(),5),AndroidUtils.dip2px(parent.getContext(), 12));
        itemView.setLayoutParams(layoutParams);
        return new CommentHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }
}
