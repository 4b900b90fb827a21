/*
 * Holds one row of the fans list. On top of the base user-info holder it adds a rank badge, a
 * medal image, a coin count and a follow button. A click on the follow button opens a chat with
 * the row's uid when the like flag is set. Otherwise it shows a connection toast if the network is
 * down and consumes the click. Clicks on other views, and a follow click with the like flag set
 * but no uid, go to the base holder's onClick.
 */
package com.quadara.elnolin.android.charm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.contracts.BaseUserInfoHolder;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomTextView;

class FansInfoHolder extends BaseUserInfoHolder {
    private CustomTextView txtSendCharm;
    private ImageView imageEdge;
    private CustomTextView txtIndex;
    private boolean mLike;
    Context mContext;
    public ImageView mFollowFans;

    public FansInfoHolder(View view,Context context) {
        super(view);
        txtSendCharm = (CustomTextView) view.findViewById(R.id.fan_send_charm);
        imageEdge = (ImageView) view.findViewById(R.id.edge_image);
        txtIndex = (CustomTextView) view.findViewById(R.id.fan_index);
        mFollowFans = (ImageView)view.findViewById(R.id.follow_fans);
        // The holder is its own listener, so follow clicks come to the onClick override below.
        mFollowFans.setOnClickListener(this);

        mContext = context;
    }
    public void setFollowImage(boolean like){
    }

    public void setImageEdge(int resID) {
        imageEdge.setImageResource(resID);
    }

    public void setTxtIndex(int index) {
        // Ranks are shown one-based: position 0 displays "1".
        int idx = index + 1;
        txtIndex.setText(idx + "");
    }

    public void setTxtSendCharm(int num) {
        txtSendCharm.setText(UtilsFactory.tools().toSimplifiedCount(num,2,true));
    }

    public void setIndexBg(Context context, int bgID, int offsetDimenID) {
        // Builds the badge background from the colour and dimension resource ids passed in,
        // through DrawableColorUtil.
        txtIndex.setBackground(DrawableColorUtil.getHollowCircleColorDrawable(context, bgID, offsetDimenID, bgID));
    }

    public void setIndexColor(int colorID) {
        txtIndex.setTextColor(colorID);
    }
    public boolean getLike(){
        return mLike;
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == mFollowFans.getId()){
            if(!mLike){
                // With the like flag unset the click is always consumed; the toast appears only
                // when no network is available.
                if(!UtilsFactory.tools().isNetworkAvailable()){
                    UtilsFactory.tools().showToast(R.string.connection_timeout);
                }
                return;
            }else{
                // The uid comes from the base holder's setId; without one, the click falls through
                // to super.onClick.
                if(getId() != null){
                    Intent intent = new Intent(mContext,ChatActivity.class);
                    // REORDER_TO_FRONT brings an existing chat activity forward instead of
                    // stacking a new one. NEW_TASK lets the start work from a context that is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("uid", getId());
                    mContext.startActivity(intent);
                    return;
                }
            }
        }
        super.onClick(v);

    }
}
