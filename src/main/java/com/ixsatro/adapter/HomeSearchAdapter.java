/*
 * Binds a list of User records into search rows that show an avatar, a trimmed nickname, a
 * signature, a sex icon, a level badge and a follow toggle. Data arrives through changeData, which
 * replaces the list, or addData, which appends to it; both call notifyDataSetChanged so the list
 * view asks getCount and getView again. getView reuses row views through a ViewHolder kept as the
 * view's tag, and it rebinds every field on each call because a recycled row still holds the
 * previous user's state. Tapping the follow area sends a follow or unfollow request through the
 * shared Request object. It updates the row and the User's focus state at once, without waiting
 * for the server's reply.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.view.CircleImageView;

import java.util.ArrayList;

public class HomeSearchAdapter extends BaseAdapter {
    public Request mRequest;
    public Context mContext;
    public ArrayList<User> mList;
    /**
     * Id of the viewing user; rows whose uid equals it hide the follow control. It must be
     * non-null because getView calls userId.equals on it.
     */
    private String userId;

    public HomeSearchAdapter(Request request, Context context, String userId) {
        mRequest = request;
        mContext = context;
        this.userId = userId;

    }


    @Override
    public int getCount() {
        // Returns zero until changeData supplies a list, so an adapter attached before data
        // arrives shows an empty list.
        return mList == null ? 0 : mList.size();
    }


    @Override
    public User getItem(int position) {
        return mList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which is harmless while hasStableIds keeps BaseAdapter's default
        // of false.
        return 0;
    }

    /**
     * Keeps the caller's list object itself, so later addData and follow taps change that same
     * list.
     */
    public void changeData(ArrayList<User> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Requires that changeData was called first with a non-null list, since the new items are
     * appended to mList.
     */
    public void addData(ArrayList<User> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final User user = getItem(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search, null);
            viewHolder.iconCiv = (CircleImageView) convertView.findViewById(R.id.civ_user_head);
            viewHolder.nickTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mSignTv = (TextView) convertView.findViewById(R.id.tv_signature);
            viewHolder.mSexIv = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_zb_statu = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.llt_search_gz = (LinearLayout) convertView.findViewById(R.id.llt_search_gz);
            viewHolder.imgv_gz_statu = (ImageView) convertView.findViewById(R.id.imgv_gz_statu);
            viewHolder.iv_famous = (ImageView) convertView.findViewById(R.id.iv_famous);
            viewHolder.txt_grade = (TextView) convertView.findViewById(R.id.txt_grade);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The badge shows only for the exact string "1". The else branch is needed to hide it on a
        // recycled row that showed it before.
        if ("1".equals(user.getVerified_anchor())){
            viewHolder.iv_famous.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_famous.setVisibility(View.GONE);
        }
        // A missing level name is written back to the User as "LV1", so later binds of this row
        // also see the default.
        if (TextUtils.isEmpty(user.getUser_level_name())) {
            user.setUser_level_name("LV1");
        }
        viewHolder.txt_grade.setText(user.getUser_level_name().replace("LV",""));
        // The text left after removing "LV" must parse as an integer, or Integer.valueOf throws
        // NumberFormatException; for example, "LV25" becomes 25.
        int num =Integer.valueOf(user.getUser_level_name().replace("LV",""));

        // Thresholds are tested from the highest down, so each level matches exactly one band. For
        // example, 25 fails 70 and 40 but passes 20 and gets grade_20, while 15 falls through to
        // grade_3.
        if(num>=70){
            viewHolder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_70);
        }else if(num>=40){
            viewHolder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_40);
        }else if(num>=20){
            viewHolder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_20);
        }else{
            viewHolder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_3);
        }

        // A sex of "1" gets the male icon; any other value, including null, gets the female icon.
        if ("1".equals(user.getSex())) {
            viewHolder.mSexIv.setImageResource(R.drawable.icon_male);
        } else {
            viewHolder.mSexIv.setImageResource(R.drawable.icon_female);
        }
        // Removes every space, then cuts names longer than 7 characters to their first 6 plus
        // "..."; for example, "AlexanderK" (10 characters) becomes "Alexan...". The nick must not
        // be null.
        String nick = user.getNick().replaceAll(" ", "");
        if (nick.length() > 7) {
            nick = nick.substring(0, 6) + "...";
        }
        viewHolder.nickTv.setText(nick);
        viewHolder.mSignTv.setText(user.getSignature());
        viewHolder.iconCiv.setBorderWidth(AndroidUtils.dip2px(mContext, 0.5f));
        viewHolder.iconCiv.setBorderColor(Color.WHITE);
        viewHolder.iconCiv.setHaveBorder(true);

        // A focus state of 1 or 4 counts as followed: the button reads "已关注" (followed) in white
        // with a check icon. Any other value shows "关注" (follow) in grey with a plus icon.
        int focus = StringUtils.toInt(user.getFocus_state());

        if (focus == 1 || focus == 4) {
            viewHolder.llt_search_gz.setBackgroundResource(R.drawable.serach_ygz);
            viewHolder.tv_zb_statu.setText("已关注");
            viewHolder.tv_zb_statu.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.imgv_gz_statu.setImageResource(R.drawable.search_gz_gou);
        } else {
            viewHolder.llt_search_gz.setBackgroundResource(R.drawable.serach_gz);
            viewHolder.tv_zb_statu.setText("关注");
            viewHolder.tv_zb_statu.setTextColor(mContext.getResources().getColor(R.color.color_959595));
            viewHolder.imgv_gz_statu.setImageResource(R.drawable.search_gz_plus);
        }
        // The viewer's own row hides the follow control; the else branch restores it on recycled
        // rows.
        if (userId.equals(user.getUid())) {
            viewHolder.llt_search_gz.setVisibility(View.GONE);
            viewHolder.tv_zb_statu.setVisibility(View.GONE);
        } else {
            viewHolder.llt_search_gz.setVisibility(View.VISIBLE);
            viewHolder.tv_zb_statu.setVisibility(View.VISIBLE);
        }


        // A new listener is set on every bind and captures this row's user, position and holder,
        // so a recycled view always acts on its current user.
        viewHolder.llt_search_gz.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The choice rests on the label text, not on the
                                                            // User's focus_state. Following takes effect at
                                                            // once: the request is sent, the row switches to the
                                                            // followed look and the state is stored as "1".
                                                            if (viewHolder.tv_zb_statu.getText().equals("关注")) {
                                                                mRequest.addFollow(user.getUid(), focusCallback);
                                                                viewHolder.llt_search_gz.setBackgroundResource(R.drawable.serach_ygz);
                                                                viewHolder.tv_zb_statu.setText("已关注");
                                                                viewHolder.tv_zb_statu.setTextColor(mContext.getResources().getColor(R.color.white));
                                                                viewHolder.imgv_gz_statu.setImageResource(R.drawable.search_gz_gou);
                                                                // user1 is the same object as user, so the new state
                                                                // is already in the list entry that later binds of
                                                                // this position read.
                                                                User user1 = user;
                                                                user1.setFocus_state("1");
                                                                mList.set(position, user1);
                                                            } else {
                                                                // Unfollowing first asks for confirmation in a
                                                                // dialog titled "提示" (notice) that asks whether to
                                                                // unfollow. Only the confirm button sends
                                                                // cancleFollow, switches the row back to "关注" and
                                                                // stores state "2".
                                                                new YSXDialogFragment.Builder(mContext)
                                                                        .setCancelable(true).setTitle("提示").setContent("确定要取消关注么？")
                                                                        .setConfirmListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View view) {
                                                                                mRequest.cancleFollow(user.getUid(), focusCallback);
                                                                                viewHolder.llt_search_gz.setBackgroundResource(R.drawable.serach_gz);
                                                                                viewHolder.tv_zb_statu.setText("关注");
                                                                                viewHolder.tv_zb_statu.setTextColor(mContext.getResources().getColor(R.color.color_959595));
                                                                                viewHolder.imgv_gz_statu.setImageResource(R.drawable.search_gz_plus);
                                                                                User user1 = user;
                                                                                user1.setFocus_state("2");
                                                                                mList.set(position, user1);

                                                                            }
                                                                        })
                                                                        .create().createDialog(mContext, v, false).show();

                                                            }
                                                        }
                                                    }

        );
        return convertView;
    }

    /**
     * This one callback is shared by follow and unfollow requests. Its body is empty, so the
     * server's result never changes a row, and the row keeps the state set at the tap whatever the
     * reply.
     */
    ResultCallback<FocusStateResultList> focusCallback = new ResultCallback<FocusStateResultList>() {
        @Override
        public void onCallback(FocusStateResultList focusStateResultList) {
        }
    };

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        private ImageView mSexIv;
        private CircleImageView iconCiv;
        private TextView nickTv, txt_grade;
        private TextView mSignTv;
        private TextView tv_zb_statu;
        private LinearLayout llt_search_gz;
        private ImageView imgv_gz_statu;
        private ImageView iv_famous;
    }
}
