/*
 * Binds one native content ad into a list row. The constructor looks up the ad container, title,
 * image and button views and sizes the image to a 16:9 strip across the screen. onContentAdLoaded
 * then fills those views from the ad and registers them with the ad view, so they take the ad's
 * clicks.
 */
package com.quadara.elnolin.android.post.newpost;

import android.util.Log;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Random;

public class GoogleAdsHolder extends BaseHolder {
    private NativeContentAdView mAdv;
    private CustomTextView      mTxtTitle;
    private CustomImageView     mImage;
    private CustomButton2View   mButton;


    public GoogleAdsHolder(View itemView) {
        super(itemView);
        mAdv = (NativeContentAdView) itemView.findViewById(R.id.adView);
        mTxtTitle = (CustomTextView) itemView.findViewById(R.id.txt_title);
        mImage = (CustomImageView) itemView.findViewById(R.id.image);
        mButton = (CustomButton2View) itemView.findViewById(R.id.button);
        // Height is display width / 16 * 9 with integer division, e.g. a 1080 px wide screen gives
        // 1080/16 = 67, then 67*9 = 603 px.
        mImage.getLayoutParams().height=UtilsFactory.tools().getDisplaySize().x/16*9;
    }

    public  void onContentAdLoaded(NativeContentAd nativeContentAd) {
        //Populate the Native Content Ad view
        Log.i("ads","onContentAdLoaded");
        mTxtTitle.setText(nativeContentAd.getHeadline());
        if(nativeContentAd.getImages()!=null&&nativeContentAd.getImages().size()>0){
            int size=nativeContentAd.getImages().size();
            // Picks one image at random when the ad carries several; nextInt(size) yields an index
            // from 0 to size-1.
            int pickImgIndex=new Random().nextInt(size)%(size+1);
            mImage.setImageDrawable(
                    nativeContentAd.getImages().get(pickImgIndex).getDrawable());
            mAdv.setImageView(mImage);
        } else {
            mImage.setImageDrawable(null);
            mAdv.setImageView(null);
        }
        mAdv.setCallToActionView(mButton);
        mAdv.setHeadlineView(mTxtTitle);
        // The asset views are registered before the ad is attached, so the ad view already knows
        // its headline, image and call-to-action children when setNativeAd runs.
        mAdv.setNativeAd(nativeContentAd);
    }


}
