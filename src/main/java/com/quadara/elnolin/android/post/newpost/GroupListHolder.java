/*
 * Shows a horizontal strip of groups parsed from a JSON array string, plus a button that opens the
 * nearby group list. setData parses the string and stores it together with two id lists. The inner
 * adapter reads all three at bind time to decide whether each card offers joining or shows the
 * requested state. Each card's avatar opens that group's info screen. A join click either shows a
 * toast or hands the card to the IListener given at construction.
 */
package com.quadara.elnolin.android.post.newpost;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.group.MiniGroupInfoBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.groupnearby.NearbyGroupListActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListHolder extends BaseHolder implements View.OnClickListener {
    private Context context;
    private MyAdater mAdater;
    private List<MiniGroupInfoBean> mData;
    private IListener mListener;
    /**
     * These are group ids checked at bind time: a group listed here shows the requested state
     * unless it is also in mGroupList.
     */
    private List<String> select;
    private List<String> mGroupList;

    public GroupListHolder(View itemView, Context context, IListener listener) {
        super(itemView);
        this.context = context;
        this.mListener = listener;
        StateListDrawable d = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the disabled and pressed
        // entries must come before the empty set, which matches every state and has to stay last.
        d.addState(new int[]{-android.R.attr.state_enabled}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.grey_bg, R.dimen.padding_1dp, 0));
        d.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.blue_dark));
        d.addState(new int[]{}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.blue));
        itemView.findViewById(R.id.btn_fun_group).setBackground(d);
        itemView.findViewById(R.id.btn_fun_group).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_group);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdater = new MyAdater();
        recyclerView.setAdapter(mAdater);
    }

    /**
     * An empty string does nothing. A parse that yields null or no groups also keeps the current
     * list, select and mGroupList, so the strip only changes after a non-empty parse. Both lists
     * are stored as given and read again on every bind.
     */
    public void setData(String data, List<String> select, List<String> groupList) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<MiniGroupInfoBean> array = jsonToGroup(data);
        if (array != null && array.size() > 0) {
            mData = array;
            this.select = select;
            this.mGroupList = groupList;
            if (mAdater != null) {
                mAdater.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null when data is not a JSON array. Each element needs name, group_id, group_uid and
     * imageurl. getString throws on a missing key, and the catch then returns only the groups
     * parsed before that element.
     */
    private List<MiniGroupInfoBean> jsonToGroup(String data) {
        List<MiniGroupInfoBean> list = null;
        try {
            JSONArray array = new JSONArray(data);
            list = new ArrayList<>();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                MiniGroupInfoBean bean = new MiniGroupInfoBean();
                String str = jsonObject.getString("name");
                bean.setName(str);

                str = jsonObject.getString("group_id");
                bean.setGroup_id(str);

                str = jsonObject.getString("group_uid");
                bean.setGroup_uid(str);

                str = jsonObject.getString("imageurl");
                bean.setImageurl(str);


                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * This holder is registered only on btn_fun_group, so every click that reaches here opens the
     * nearby group list.
     */
    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setClass(context, NearbyGroupListActivity.class);
        context.startActivity(it);
    }


    /**
     * The adapter has no list of its own. It reads mData, select and mGroupList from the enclosing
     * holder, which is why setData calls notifyDataSetChanged after replacing them.
     */
    private class MyAdater extends RecyclerView.Adapter<GroupHolder> {

        @Override
        public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupHolder holder, int position) {
            holder.setData(mData.get(position));
            // There are three outcomes. If select is null or lacks the id, the card offers
            // joining. If the id is in select and in mGroupList, it also offers joining. If the id
            // is in select only, it shows requested. For example, select [g1] and an empty
            // groupList make g1 show requested and g2 offer joining.
            if (select == null || !select.contains(mData.get(position).getGroup_id())) {
                holder.updateJoin(true);
            } else {
                if (mGroupList != null && mGroupList.contains(mData.get(position).getGroup_id())) {
                    holder.updateJoin(true);
                } else {
                    holder.updateJoin(false);
                }
            }

        }

        @Override
        public int getItemCount() {
            // This returns zero before the first successful setData, so binding never reads a null
            // mData.
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

    }

    public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MiniGroupInfoBean bean;
        private CustomImageView avatar;
        private CustomTextView name;
        private CustomButton2View action;
        private boolean isJoin;

        /**
         * These are built once per card and swapped by updateJoin, so rebinding a card creates no
         * new drawables.
         */
        private StateListDrawable mBlueDra;
        private StateListDrawable mGreyDra;

        public GroupHolder(View itemView) {
            super(itemView);
            Point point = UtilsFactory.tools().getDisplaySize();
            // Each card is a third of the display width, for example 360 px on a 1080 px wide
            // screen, plus margin_ss on its right, so about three cards fit across the screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point.x / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.margin_ss), 0);
            itemView.setLayoutParams(params);

            avatar = (CustomImageView) itemView.findViewById(R.id.image_group_avatar);
            name = (CustomTextView) itemView.findViewById(R.id.txt_name);
            action = (CustomButton2View) itemView.findViewById(R.id.btn_join);

            mBlueDra = new StateListDrawable();
            mBlueDra.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.blue_dark));
            mBlueDra.addState(new int[]{}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.blue));

            mGreyDra = new StateListDrawable();
            mGreyDra.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.text_grey_dark));
            mGreyDra.addState(new int[]{}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.grey_d7));

            action.setBackground(mBlueDra);

            action.setOnClickListener(this);
            avatar.setOnClickListener(this);
        }

        public void setData(MiniGroupInfoBean data) {
            bean = data;
            if (bean != null) {
                // With an empty image URL, no load is started and the avatar keeps whatever it
                // showed before.
                if (!TextUtils.isEmpty(bean.getImageurl())) {
                    ImageCreater.getImageBuilder(context, 0).displayCircleImage(avatar, bean.getImageurl());
                }
                name.setText(bean.getName());
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_group_avatar:
                    if (bean != null) {
                        GroupInfoActivity.startGroupInfoScreen(context, bean.getGroup_id());
                    }
                    break;
                case R.id.btn_join:
                    // isJoin comes from the last updateJoin call. When it is false, only a toast
                    // is shown. When it is true, this card is handed to the listener, which can
                    // read its bean.
                    if (!isJoin) {
                        UtilsFactory.tools().showToast(R.string.toast_group_requested);
                    } else {
                        if (mListener != null) {
                            mListener.onItemClick(this);
                        }
                    }
                    break;
            }
        }

        /**
         * This sets both the look and the click behaviour together: true gives the blue join
         * button, and false gives the grey requested one.
         */
        public void updateJoin(boolean isJoin) {
            this.isJoin = isJoin;
            if (isJoin) {
                action.setBackground(mBlueDra);
                action.setText(context.getString(R.string.join_group));
            } else {
                action.setBackground(mGreyDra);
                action.setText(context.getString(R.string.group_requested));
            }
        }
    }

    /**
     * This receives join-button clicks only from cards whose isJoin is true.
     */
    public interface IListener {
        void onItemClick(GroupHolder holder);
    }
}
