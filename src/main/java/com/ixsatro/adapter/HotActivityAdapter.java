/*
 * Shows activities grouped under headings in an expandable list, read from a LinkedHashMap whose
 * keys are group titles and whose values are the activities in each group. The map's insertion
 * order sets the group order. changeData swaps in a new map and notifies the list. Every getter
 * finds a group by turning the key set into an array and indexing it by position. Headers are
 * plain TextViews built fresh on each call, child rows reuse inflated layouts through a holder,
 * and the group's title decides each child's status label and colours.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.HotActivity;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.view.RatioFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HotActivityAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    /**
     * Stays null until changeData is called; both count methods return 0 in that state.
     */
    private LinkedHashMap<String, ArrayList<HotActivity>> map;

    public HotActivityAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return map == null ? 0 : map.keySet().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (map == null) {
            return 0;
        }
        try {
            // Out-of-range positions, or a group whose value list is null, are caught and counted
            // as 0 instead of throwing.
            return map.get(map.keySet().toArray()[groupPosition]).size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getGroup(int groupPosition) {
        // Unlike the count methods, this and getChild have no null or range guard, so callers must
        // stay within the reported counts.
        return (String) map.keySet().toArray()[groupPosition];
    }

    @Override
    public HotActivity getChild(int groupPosition, int childPosition) {
        return map.get(map.keySet().toArray()[groupPosition]).get(childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever the map changes; hasStableIds returns false
     * to match.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view is built on every call and convertView is ignored. It has a line
        // drawable left of the text, a white background, 16sp text and 6dp padding on all sides.
        TextView textView = new TextView(mContext);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_line);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 3));
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setPadding(AndroidUtils.dip2px(mContext, 6), AndroidUtils.dip2px(mContext, 6), AndroidUtils.dip2px(mContext, 6), AndroidUtils.dip2px(mContext, 6));
        textView.setText(getGroup(groupPosition));
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_activity, null);
            RatioFrameLayout fl = (RatioFrameLayout) convertView.findViewById(R.id.fl);
            // Set once at inflation, since recycled rows keep the ratio.
            fl.setRatio(0.35f);
            hodler.mActivityImg = (ImageView) convertView.findViewById(R.id.iv_hot_activity);
            hodler.mActivityStateTv = (TextView) convertView.findViewById(R.id.tv_activity_state);
            hodler.mActivityNumberTv = (TextView) convertView.findViewById(R.id.tv_activity_number);
            // Sets the count label's background alpha to 60 out of 255, once per inflated row.
            hodler.mActivityNumberTv.getBackground().setAlpha(60);
            hodler.mActivityDescTv = (TextView) convertView.findViewById(R.id.tv_hot_activity_desc);
            hodler.mActivityDateTv = (TextView) convertView.findViewById(R.id.tv_activity_date);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        String group = getGroup(groupPosition);
        HotActivity child = getChild(groupPosition, childPosition);

        hodler.mActivityDescTv.setText(child.getTitle());
        // Start and end times arrive as strings, are parsed to long and formatted as yyyy/MM/dd,
        // then joined with a double dash.
        String startDate = DateUtil.formatDate(StringUtils.toLong(child.getStart_date()), "yyyy/MM/dd");
        String endDate = DateUtil.formatDate(StringUtils.toLong(child.getEnd_date()), "yyyy/MM/dd");
        hodler.mActivityDateTv.setText(startDate + "——" + endDate);

        String clickNum;
        // The group title "活动预告" (upcoming) gives "%s人已查看" (people have viewed) and the label
        // "即将开始" (starting soon); for example, a click_num of "12" shows "12人已查看". "正在进行" (in
        // progress) gives "%s人已参与" (people have joined) with "进行中". Any other title is treated as
        // ended and gets "已结束" in grey.
        if (group.equals("活动预告")) {
            clickNum = String.format("%s人已查看", child.getClick_num());
            hodler.mActivityStateTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_notice_bg));
            hodler.mActivityStateTv.setText("即将开始");
            hodler.mActivityStateTv.setTextColor(Color.WHITE);
        } else if (group.equals("正在进行")) {
            clickNum = String.format("%s人已参与", child.getClick_num());
            hodler.mActivityStateTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_started_bg));
            hodler.mActivityStateTv.setText("进行中");
            hodler.mActivityStateTv.setTextColor(Color.WHITE);
        } else {
            clickNum = String.format("%s人已参与", child.getClick_num());
            hodler.mActivityStateTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_end_bg));
            hodler.mActivityStateTv.setText("已结束");
            hodler.mActivityStateTv.setTextColor(Color.rgb(180, 180, 180));
        }
        hodler.mActivityNumberTv.setText(clickNum);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the caller's map itself rather than a copy.
     */
    public void changeData(LinkedHashMap<String, ArrayList<HotActivity>> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    static class ViewHodler {
        private TextView mActivityStateTv;
        private TextView mActivityNumberTv;
        private TextView mActivityDescTv;
        private TextView mActivityDateTv;
        private ImageView mActivityImg;
    }
}
