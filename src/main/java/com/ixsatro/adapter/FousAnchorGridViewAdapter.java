/*
 * Feeds a grid of followed users. Each cell shows the user's head image, and a tap on its
 * clickable area sends a follow or unfollow request through the shared Request; the server reply
 * then updates that cell. changeData swaps in the list, and getCount reports zero until it is
 * first called. The reply callback writes the new focus_state back into the same User object, so
 * each tap reads the state left by the last reply. Nothing is sent while Controller has no
 * logged-in user.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.view.CircleImageView;
import com.ixsatro.view.WithFousButton;

import java.util.ArrayList;

/** 关注的主播列表适配器  */
public class FousAnchorGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private Request mRequest;
    /**
     * Null until changeData is first called; it holds the list passed in, not a copy.
     */
    private ArrayList<User> mList;

    public FousAnchorGridViewAdapter(Context context, Request request) {
        mContext = context;
        mRequest = request;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public User getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list and asks the grid to rebuild its cells; passing null empties the grid.
     */
    public void changeData(ArrayList<User> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh cell and attaches a fresh click
        // listener.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_fous_anchor, null);
        CircleImageView headIv = (CircleImageView) convertView.findViewById(R.id.iv_anchor_head);
        final WithFousButton withFousBt = (WithFousButton) convertView.findViewById(R.id.with_fous_bt);
        final TextView fousStateTv = (TextView) convertView.findViewById(R.id.tv_fous_flag);

        final User info = getItem(position);
        SytaviaAPPManager.getInstance().getCallback().displayImage(headIv, info.getHead_image_url(), 3, 2);
        int focusState = StringUtils.toInt(info.getFocus_state());
        // Only the view with id ll takes taps; the button and label are captured so the reply can
        // restyle this cell.
        convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus(withFousBt, fousStateTv, info, mRequest);
            }
        });
        return convertView;
    }


    /**
     * Chooses unfollow or follow from the user's current focus_state, where 1 and 4 count as
     * followed. Example: "4" goes through StringUtils.toInt to 4, so a confirm dialog opens before
     * cancleFollow; "0" sends addFollow at once.
     */
    private void focus(final WithFousButton v,final TextView fousTv, final User info, final Request request) {
        // With no logged-in user the tap is ignored and no request is made.
        if (Controller.getInstance(mContext).getUser() == null) {
           return;
        }
        ResultCallback<FocusStateResultList> callback = new ResultCallback<FocusStateResultList>() {
            @Override
            public void onCallback(
                    FocusStateResultList focusStateResultList) {
                // On an unsuccessful reply nothing changes, so the label and the stored state stay
                // as they were.
                if (focusStateResultList.isSuccess()) {
                    int state = StringUtils.toInt(focusStateResultList.getResult_data().getFocus_state());
                    // Storing the state back into the list's User keeps the next tap, and any
                    // rebuild of this cell, in step with the server.
                    info.setFocus_state(String.valueOf(state));
                    v.changeState(state);
                    if(state == 1 || state == 4){
                        fousTv.setText("已关注");
                    }else{
                        fousTv.setText("关注");
                    }
                }
            }
        };
        int focusState = StringUtils.toInt(info.getFocus_state());
        if (focusState == 1 || focusState == 4) {// 已关注 取消关注
            // Unfollowing needs confirmation; cancleFollow is called only from the dialog's
            // confirm listener.
            YSXDialogFragment fragment = new YSXDialogFragment.Builder(mContext)
                    .setCancelable(true)
                    .setTitle("提示")
                    .setContent("确定要取消关注么？")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            request.cancleFollow(info.getUid(), callback);
                        }
                    }).create();
            fragment.createDialog(mContext, v,false).show();
        } else {
            request.addFollow(info.getUid(), callback);
        }
    }
}
