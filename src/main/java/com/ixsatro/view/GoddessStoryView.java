/*
 * A card that fills in a story's title, content, view count, comment count, publish time and
 * author from a GoddessStoryDetail. The constructors inflate the layout and look up its views
 * once. setData then writes the fields, and the time and author rows are switched visible only
 * when their values are present. setBackgroundColor is redirected to the inner layout.
 */
package com.ixsatro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.GoddessStoryDetail;
import com.ixsatro.tools.StringUtils;

public class GoddessStoryView extends LinearLayout {
    private TextView mTvStoryTitle;
    private TextView mTvStoryTime;
    private TextView mTvSawNum;
    private TextView mTvCommentNum;
    private TextView mTvStoryContent;
    private TextView mTvEditorName;
    private LinearLayout mLlLayout;
    private LinearLayout mLlAnchorName;

    private GoddessStoryDetail mGoddessStoryDetail = null;

    public GoddessStoryView(Context context) {
        super(context);
        initView(context);
    }

    public GoddessStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoddessStoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_goddess_story, this);
        mLlLayout = (LinearLayout)findViewById(R.id.ll_layout);
        mTvStoryTitle = (TextView)findViewById(R.id.tv_story_title);
        mTvStoryTime = (TextView)findViewById(R.id.tv_story_time);
        mTvStoryContent = (TextView)findViewById(R.id.tv_story_desc);
        mTvSawNum = (TextView)findViewById(R.id.tv_saw_num);
        mTvCommentNum = (TextView)findViewById(R.id.tv_comment_num);
        mLlAnchorName = (LinearLayout)findViewById(R.id.ll_anchor_edit);
        mTvEditorName = (TextView)findViewById(R.id.tv_editor_name);
    }

    public void setData(GoddessStoryDetail goddessStoryDetail) {
        mGoddessStoryDetail = goddessStoryDetail;
        // A null detail is stored, but every view keeps showing what it showed before.
        if (mGoddessStoryDetail == null) {
            return;
        }
        mTvStoryTitle.setText(goddessStoryDetail.getTitle());
        mTvStoryContent.setText(goddessStoryDetail.getContent());
        mTvSawNum.setText(goddessStoryDetail.getClick_num());
        mTvCommentNum.setText(goddessStoryDetail.getComment_count());
        String time = goddessStoryDetail.getAdd_time();
        // A non-empty add time must hold a whole number, because Long.valueOf throws
        // NumberFormatException for anything else. StringUtils.getDateString formats the parsed
        // value.
        if (!TextUtils.isEmpty(time)) {
            mTvStoryTime.setVisibility(VISIBLE);
            mTvStoryTime.setText(StringUtils.getDateString(Long.valueOf(time)));
        }
        String nickName = goddessStoryDetail.getAuthor();
        // This row and the time row are only ever set VISIBLE here, so with an empty value the row
        // keeps whatever visibility it had before the call.
        if (!TextUtils.isEmpty(nickName)) {
            mLlAnchorName.setVisibility(VISIBLE);
            mTvEditorName.setText(nickName);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inner ll_layout instead of this view itself, so the card's content area
        // takes the colour.
        mLlLayout.setBackgroundColor(color);
    }

}
