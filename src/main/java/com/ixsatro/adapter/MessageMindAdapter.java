/*
 * Shows a list of users as rows with nickname, sex icon, signature, level badge and a notification
 * checkbox, and sends a request when the user toggles that checkbox. changeData, addData and
 * refrestData supply the list, set isNotice and trigger a redraw. getView restores each row from
 * the User's stored notice value before attaching the checkbox listener. A toggle goes through
 * setMsg to Request.getFocusNotices. On a successful response the new value is written back into
 * the User and the list is redrawn. isNotice decides whether the checkbox can be changed and
 * whether the extra view is shown over the row.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.GetNoticeResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.view.PDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageMindAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<User> mUsers;
    /**
     * When true, the checkbox is enabled and the extra view is hidden; when false, the checkbox is
     * disabled and the view is shown. Every data method and setNotice overwrite it.
     */
    private boolean isNotice;
    private Request mRequest;
    private int mNum;


    public MessageMindAdapter(Context context, Request request, boolean isNotice) {
        this.mContext = context;
        this.mRequest = request;
        this.isNotice = isNotice;
    }


    @Override
    public int getCount() {
        // Reports no rows until a list is supplied, so getItem and getView are not reached while
        // mUsers is null.
        return mUsers == null ? 0 : mUsers.size();
    }


    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so a later addData appends into that
     * same list.
     */
    public void changeData(ArrayList<User> users, boolean isNotice) {
        this.mUsers = users;
        this.isNotice = isNotice;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating it on first use. The users argument must be non-null,
     * because addAll is called on it.
     */
    public void addData(ArrayList<User> users, boolean isNotice) {
        this.isNotice = isNotice;
        if (mUsers == null) {
            mUsers = new ArrayList<User>();
        }
        mUsers.addAll(users);
        this.notifyDataSetChanged();
    }

    /**
     * The cast requires an ArrayList; any other List implementation throws ClassCastException
     * here.
     */
    public void refrestData(List<User> users, boolean isNotice) {
        this.isNotice = isNotice;
        this.mUsers = (ArrayList<User>) users;
        this.notifyDataSetChanged();
    }

    public void setVisibility(int visibility) {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        String userSignature;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.items_message_mind, null);
            vh = new ViewHolder();
            vh.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.ivUserSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            vh.tvUserSignature = (TextView) convertView.findViewById(R.id.tv_signature);
            vh.txt_grade = (TextView) convertView.findViewById(R.id.txt_grade);
            vh.cb_msg = (CheckBox) convertView.findViewById(R.id.cb_msg);
            vh.view = convertView.findViewById(R.id.view);
            // Only the starting state; the binding below always overwrites it from the User.
            vh.cb_msg.setChecked(true);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        User user = (User) getItem(position);

        // a recycled row still carries the listener of its previous position
        vh.cb_msg.setOnCheckedChangeListener(null);
        // Only the exact value "0" leaves the box unchecked; any other value, including null,
        // checks it.
        if ("0".equals(user.getGet_anchor_notice())) {
            vh.cb_msg.setChecked(false);
        } else {
            vh.cb_msg.setChecked(true);
        }

        vh.tvUserName.setText(user.getNick());
        // A parsed value of 1 picks the male icon, and every other value picks the female one.
        int sex = StringUtils.toInt(user.getSex());
        vh.ivUserSex.setImageResource(sex == 1 ? R.drawable.icon_male : R.drawable.icon_female);

        userSignature = user.getSignature();
        vh.tvUserSignature.setText(TextUtils.isEmpty(userSignature) ? mContext.getResources().getString(R.string.str_empty_signature)
                : userSignature);
        // Attached only after the stored state has been applied, so only real user taps reach
        // setMsg: checked sends 1 and unchecked sends 0.
        vh.cb_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    setMsg(1, position, vh.cb_msg);
                } else {
                    setMsg(0, position, vh.cb_msg);
                }
            }
        });


        int num = 0;
        // Cleared first so that a failed parse does not leave a recycled row's old level showing.
        // For "LV25" the text becomes "25" and num is 25, which selects grade_20. A null or
        // non-numeric name lands in the catch with num at 0, giving the lowest badge.
        vh.txt_grade.setText("");
        try {
            vh.txt_grade.setText(user.getUser_level_name().replace("LV", ""));
            num = Integer.valueOf(user.getUser_level_name().replace("LV", ""));

        } catch (Exception e) {
        }
        if (num >= 70) {
            vh.txt_grade.setBackgroundResource(R.drawable.user_center_grade_70);
        } else if (num >= 40) {
            vh.txt_grade.setBackgroundResource(R.drawable.user_center_grade_40);
        } else if (num >= 20) {
            vh.txt_grade.setBackgroundResource(R.drawable.user_center_grade_20);
        } else {
            vh.txt_grade.setBackgroundResource(R.drawable.user_center_grade_3);
        }

        if (isNotice) {
            vh.cb_msg.setEnabled(true);
            vh.view.setVisibility(View.GONE);
        } else {
            vh.cb_msg.setEnabled(false);
            vh.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Shows the progress dialog and requests the new notice state for the row's uid, with state 1
     * to enable and 0 to disable. The dialog is dismissed in the callback whatever the outcome.
     */
    private void setMsg(final int state, final int position, final CheckBox cb) {
        String uid = mUsers.get(position).getUid();
        PDialog.show(mContext);
        mRequest.getFocusNotices(uid, state, new ResultCallback<GetNoticeResult>() {

            @Override
            public void onCallback(GetNoticeResult response) {
                PDialog.dismiss();
                // Without this, the setChecked calls below would fire the row listener and send a
                // second request.
                cb.setOnCheckedChangeListener(null);
                if (response.isSuccess()) {
                    if (state == 1) {
                        cb.setChecked(true);
                        // Storing the value in the User keeps later getView passes, which read it
                        // back, in step with the checkbox.
                        mUsers.get(position).setGet_anchor_notice("1");
                        notifyDataSetChanged();
                    } else {
                        cb.setChecked(false);
                        mUsers.get(position).setGet_anchor_notice("0");
                        notifyDataSetChanged();
                    }
                } else {
                    // The User's value was not changed, so the redraw resets the checkbox to its
                    // stored state and a failed toggle visibly reverts.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setNotice(boolean isNotice) {
        this.isNotice = isNotice;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private TextView tvUserName;
        private ImageView ivUserSex;
        private TextView tvUserSignature;
        private TextView txt_grade;
        private CheckBox cb_msg;
        private View view;
    }
}
