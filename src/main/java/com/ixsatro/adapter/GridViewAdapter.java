/*
 * Builds a simple menu grid from two parallel arrays, one text and one icon resource per cell at
 * matching indices. Each cell is a new white vertical LinearLayout with a 20dp-high icon above its
 * text, padded 28dp at top and bottom. A single listener serves every cell and tells them apart by
 * the view id, which is set to the position.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.tools.AndroidUtils;

/**
 * 通用gridview适配器，可以用来形成一个gridview的简易菜单{@link #getView(int, View, ViewGroup)}
 */
public class GridViewAdapter extends BaseAdapter {

    private String[] mTexts;
    private int[] mRes;
    private View.OnClickListener mOnClickListener;

    /**
     * 构造方法
     *
     * @param texts
     *            菜单功能的文本信息，必须和{@link #mRes}的长度相等。
     * @param res
     *            菜单的图标，其顺序必须和 {@link #mTexts}的顺序相同。长度必须和
     *            {@link #mTexts}的长度相等。
     */
    public GridViewAdapter(String[] texts, int[] res) {
        mTexts = texts;
        mRes = res;
    }

    @Override
    public int getCount() {
        // The text array alone sets the count, so res must be at least as long as texts.
        return mTexts == null ? 0 : mTexts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; no item object stands behind a cell.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0; cells are told apart by their view id instead.
        return 0;
    }

    /**
     * 设置菜单Item的点击事件
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Must be set before the grid builds its cells, because getView attaches the listener only
        // while it is non-null.
        mOnClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ll = null;
        Context context = parent.getContext();
        // convertView is ignored, so every call builds a new layout.
        ll = new LinearLayout(context);

        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, AndroidUtils.dip2px(context, 20));
        ImageView iv = new ImageView(context);
        iv.setImageResource(mRes[position]);

        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, AndroidUtils.dip2px(context, 3), 0, 0);
        tv.setText(mTexts[position]);

        ll.setPadding(0, AndroidUtils.dip2px(context, 28), 0, AndroidUtils.dip2px(context, 28));
        ll.setBackgroundColor(Color.WHITE);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.addView(iv, iconParam);
        ll.addView(tv);

        if (mOnClickListener != null) {
            // The id is set only when a listener exists, so a shared listener can get the position
            // from the clicked view's id.
            ll.setId(position);
            ll.setOnClickListener(mOnClickListener);
        }
        return ll;
    }

}
