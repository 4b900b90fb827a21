/*
 * Shows a list of users with avatar, shortened nick, sex, level badge, signature and a follow
 * toggle, and sends follow or unfollow requests through the given Request. Data arrives through
 * setData, which replaces the list, or addData, which appends to it. Tapping the toggle on a
 * followed user (state 1 or 4) asks for confirmation before unfollowing. The row's icon and the
 * User's focus state change at once, and the request results go to a callback that ignores them.
 * The private focus method holds a variant that updates the state only from the server's reply.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.CircleImageView;
import com.ixsatro.view.WithFousButton;

import java.util.ArrayList;
import java.util.List;

public class FocusOrFansAdapter extends BaseAdapter {
    private Context mContext;
    private Request mRequest;
    private LinearLayout ll;
    private List<User> mFocusUsers;

    public FocusOrFansAdapter(Context context, Request request, boolean isFans) {
        this.mContext = context;
        mRequest = request;

        mFocusUsers = new ArrayList<User>();
    }

    /**
     * Keeps the caller's list itself, so a later addData appends into that same list.
     */
    public void setData(List<User> focusUsers) {
        mFocusUsers = focusUsers;
        notifyDataSetChanged();
    }

    public void addData(List<User> focusUsers) {
        mFocusUsers.addAll(focusUsers);
        notifyDataSetChanged();
    }

    /**
     * Empty handler used for the requests made from getView, so their replies change nothing on
     * screen; the toggle has already been updated locally.
     */
    ResultCallback<FocusStateResultList> focusCallback = new ResultCallback<FocusStateResultList>() {

        @Override
        public void onCallback(FocusStateResultList result) {

        }

    };

    @Override
    public int getCount() {
        return mFocusUsers.size();
    }

    @Override
    public User getItem(int position) {
        return mFocusUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing when no user is logged in. Otherwise, a user in state 1 or 4 gets a
     * confirmation dialog and then an unfollow request, and any other state gets an immediate
     * follow request. Only a successful reply changes the UI: the returned state is stored on
     * info, pushed to the button and mapped to the label 已关注 for 1 or 4, or 关注 otherwise. A failed
     * reply shows its message as a long toast.
     */
    private void focus(WithFousButton v, final TextView fousTv, final User info, final Request request) {
        User user = Controller.getInstance(mContext).getUser();
        if (user == null)
            return;
        ResultCallback<FocusStateResultList> focusCallback = new ResultCallback<FocusStateResultList>() {
            @Override
            public void onCallback(FocusStateResultList result) {
                if (result.isSuccess()) {
                    // Errors while reading the reply are swallowed, so a malformed result leaves
                    // the UI unchanged.
                    try {
                        String focus_state = result.getResult_data().getFocus_state();
                        info.setFocus_state(focus_state);
                        int state = StringUtils.toInt(focus_state);
                        v.changeState(state);
                        if (state == 1 || state == 4) {
                            fousTv.setText("已关注");
                        } else {
                            fousTv.setText("关注");
                        }
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        };
        int state = StringUtils.toInt(info.getFocus_state());
        if (state == 1 || state == 4) {
            new YSXDialogFragment.Builder(mContext).setCancelable(true).setTitle("提示").setContent("确定要取消关注么？").setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.cancleFollow(info.getUid(), focusCallback);
                }
            }).create().createDialog(mContext, v, false).show();
        } else {
            request.addFollow(info.getUid(), focusCallback);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_focus_user, parent, false);
            holder = new ViewHolder();
            holder.cvUserIcon = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_nick);
            holder.ivUserSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.imgv_gz =(ImageView) convertView.findViewById(R.id.imgv_gz);
            holder.iv_famous = (ImageView) convertView.findViewById(R.id.iv_famous);
            holder.txt_grade = (TextView) convertView.findViewById(R.id.txt_grade);
            holder.tvUserSignature = (TextView) convertView.findViewById(R.id.tv_user_signature);
            holder.tvFocusState = (TextView) convertView.findViewById(R.id.tv_focus_state);

            holder.mFousLayout = (LinearLayout)convertView.findViewById(R.id.ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User user = getItem(position);
        // Spaces are removed from the nick, and if more than 7 characters remain only the first 6
        // are kept, plus "...". For example, "Alice Walker" becomes "AliceWalker" (11 characters)
        // and then "AliceW...", while a 7-character nick shows whole.
        String nick =  user.getNick();
        String trimmedNick = nick.replace(" ","");
        int length = trimmedNick.length();
        if(length>7){
            nick = trimmedNick.substring(0,6)+"...";
        }else{
            nick = trimmedNick;
        }
        holder.tvUserName.setText(nick);
        // Only the exact string "1" marks a verified anchor.
        if(user.getVerified_anchor()!=null&&user.getVerified_anchor().equals("1")){
            holder.iv_famous.setVisibility(View.VISIBLE);
        }else{
            holder.iv_famous.setVisibility(View.GONE);
        }
        if (user.getHead_image_url() != null)
            SytaviaAPPManager.getInstance().getCallback().displayImage(holder.cvUserIcon, user.getHead_image_url(), 3, 2);
        // Sex 1 shows the male icon; any other value shows the female icon.
        holder.ivUserSex.setImageResource(StringUtils.toInt(user.getSex()) == 1 ? R.drawable.icon_male : R.drawable.icon_female);
        String signature = user.getSignature();
        holder.tvUserSignature.setText(TextUtils.isEmpty(signature) ? mContext.getResources().getString(R.string.str_empty_signature) : signature);

        int focusState = StringUtils.toInt(user.getFocus_state());
        // The follow icon is hidden on the logged-in user's own row, matched by comparing the two
        // uids as integers.
        if(StringUtils.toInt(Controller.getInstance(mContext).getUser().getUid())== StringUtils.toInt(user.getUid())){
            holder.imgv_gz.setVisibility(View.GONE);
        }else{
            holder.imgv_gz.setVisibility(View.VISIBLE);
        }
        if (focusState == 1 || focusState == 4) {
            holder.imgv_gz.setImageResource(R.drawable.added_guanzhu);
        } else {
            holder.imgv_gz.setImageResource(R.drawable.add_guanzhu);
        }
        // The level name has "LV" stripped for display and parsed for the badge. If it is missing
        // or not a number, grade stays 0 and the lowest badge is used. For example, "LV45" shows
        // 45 with the 40 badge.
        int grade = 0;
        try {
            holder.txt_grade.setText(user.getUser_level_name().replace("LV", ""));
            grade = Integer.valueOf(user.getUser_level_name().replace("LV", ""));
        } catch (Exception e) {
        }
        if(grade>=70){
            holder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_70);
        }else if(grade>=40){
            holder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_40);
        }else if(grade>=20){
            holder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_20);
        }else{
            holder.txt_grade.setBackgroundResource(R.drawable.user_center_grade_3);
        }

        // 状态1或4表示已关注，点击取消关注，否则添加关注
        holder.imgv_gz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // State is read again at tap time from the User object, which earlier taps on this
                // row may already have changed, instead of using the value seen at bind.
                int focusState = StringUtils.toInt(user.getFocus_state());
                if (focusState == 1
                        || focusState == 4) {
                    new YSXDialogFragment.Builder(mContext).setCancelable(true).setTitle("提示").setContent("确定要取消关注么？").setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequest.cancleFollow(user.getUid(), focusCallback);
                            // The icon and the stored state flip to not-followed ("2") right away,
                            // without waiting for the reply.
                            holder.imgv_gz.setImageResource(R.drawable.add_guanzhu);
                            user.setFocus_state("2");
                            mFocusUsers.set(position, user);
                        }
                    }).create().createDialog(mContext, v, false).show();
                } else {
                    mRequest.addFollow(user.getUid(), focusCallback);
                    // Follow is shown at once, with the state stored as "1".
                    holder.imgv_gz.setImageResource(R.drawable.added_guanzhu);
                    user.setFocus_state("1");
                    mFocusUsers.set(position, user);
                }

            }

        });

        return convertView;
    }



    /**
     * Views found once per inflated row and kept in the row's tag.
     */
    final static class ViewHolder {
        ImageView imgv_gz;
        ImageView iv_famous;
        CircleImageView cvUserIcon;
        ImageView ivUserSex;
        TextView tvUserName;
        TextView txt_grade;
        TextView tvUserSignature;
        TextView tvFocusState;
        WithFousButton mWithFousButton;
        LinearLayout mFousLayout;
    }
}
