/*
 * Binds a gift chat row. The gift's coin amount and name go into two text views, and its picture
 * is loaded at middle size from the gift URL. Group and profile updates are ignored.
 */
package com.quadara.elnolin.android.chatholder;

import android.view.View;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public class ChatGiftHolder extends BaseChatNomalHolder {
    private CustomImageView mImageGift;
    private CustomTextView mTxtCoins;
    private CustomTextView mTxtTitle;
    private CustomTextView mTxtName;

    public ChatGiftHolder(View itemView, boolean self) {
        super(itemView, self);
        mImageGift = itemView.findViewById(R.id.img_gift);
        mTxtCoins = itemView.findViewById(R.id.txt_coins);
        mTxtTitle = itemView.findViewById(R.id.txt_title);
        mTxtName = itemView.findViewById(R.id.txt_name);
    }

    @Override
    public void onGroupChange(GroupFullBean groupFullBean) {

    }

    @Override
    public void onPeopleChange(Profile.Extend extend) {

    }

    @Override
    protected void chatEntity(ChatEntity chatEntity, ChatEntity preEntity) {
        // A null entity leaves every view untouched, so a recycled row keeps the previous gift's
        // content.
        if(chatEntity!=null){
            mTxtCoins.setText(chatEntity.getGift_coins());
            mTxtName.setText(chatEntity.getGift_name());
            ImageCreater.getImageBuilder(mImageGift.getContext(), ImageCreater.SIZE_MIDDLE).displayImage(mImageGift,chatEntity.getGift_url());
        }
    }
}
