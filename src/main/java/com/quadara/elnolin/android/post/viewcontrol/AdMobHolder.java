/*
 * Shows a native Google ad inside a post list row. The constructor registers with the default
 * EventBus, binds the child views, hands them to the UnifiedNativeAdView and hides the row.
 * setBean stores the bean's content as the ad id and asks GoogleAdsPresenter for an ad. If an ad
 * comes back, updateAd fills in and reveals the row; otherwise the row stays hidden until a
 * matching GoogleAdsEvent arrives on the main thread. The holder stays on the bus until onDestory
 * is called.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.manager.GoogleAdsPresenter;
import com.quadara.elnolin.android.manager.event.GoogleAdsEvent;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdMobHolder extends BasePostHolder {

    /**
     * Ad id taken from the bean's content; onEvent applies only events carrying this id.
     */
    private String adId;

    @BindView(R.id.admob_icon)
    AvatarImageView admobIcon;
    @BindView(R.id.admob_title)
    CustomTextView admobTitle;
    @BindView(R.id.admob_subtitle)
    CustomTextView admobSubtitle;
    @BindView(R.id.admob_content)
    CustomTextView admobContent;
    @BindView(R.id.admob_media)
    MediaView admobMedia;
    @BindView(R.id.admob_action)
    CustomTextView admobAction;

    UnifiedNativeAdView adView;

    public AdMobHolder(View itemView) {
        super(itemView);
        // Registration comes before any bean is set, so early events are compared with a null adId
        // and ignored.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, itemView);

        // The inflated root must be a UnifiedNativeAdView, otherwise this cast throws
        // ClassCastException.
        adView = (UnifiedNativeAdView) itemView;
        admobMedia.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Registering each asset view with the ad view lets the SDK link it to the ad once
        // setNativeAd is called.
        adView.setMediaView(admobMedia);
        adView.setHeadlineView(admobTitle);
        adView.setAdvertiserView(admobSubtitle);
        adView.setIconView(admobIcon);
        adView.setBodyView(admobContent);
        adView.setCallToActionView(admobAction);
        // Kept hidden until an ad is available, so an empty row is not shown.
        itemView.setVisibility(View.GONE);
    }

    @Override
    public void setBean(PostBean bean) {
        if (bean != null) {
            adId = bean.getContent();
            UnifiedNativeAd ad = GoogleAdsPresenter.getInstance().requestAds(bean.getContent());
            // updateAd ignores a null ad, so the row stays gone until onEvent delivers one.
            if (ad == null) {
                itemView.setVisibility(View.GONE);
            }
            updateAd(ad);
        }
    }

    private void updateAd(UnifiedNativeAd ad) {
        if (ad != null) {
            itemView.setVisibility(View.VISIBLE);
            adView.setNativeAd(ad);

            if (ad.getIcon() != null) {
                admobIcon.setVisibility(View.VISIBLE);
                admobIcon.setImageDrawable(ad.getIcon().getDrawable());
            } else {
                admobIcon.setVisibility(View.GONE);
            }

            admobContent.setText(ad.getBody());
            admobTitle.setText(ad.getHeadline());
            admobSubtitle.setText(ad.getAdvertiser());

            admobAction.setVisibility(View.VISIBLE);
            admobAction.setText(ad.getCallToAction());

            if (ad.getMediaContent() != null) {
                float aspecRatio = ad.getMediaContent().getAspectRatio();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                // Media height is display width divided by the aspect ratio; for example, a
                // 1080-pixel display with 16:9 media (about 1.778) gives 1080 / 1.778 = 607
                // pixels.
                lp.height = (int) (UtilsFactory.tools().getDisplaySize().x / aspecRatio);
                admobMedia.setLayoutParams(lp);
            }
        }
    }

    /**
     * The post-change callbacks below are left empty, since the row shows only ad content.
     */
    @Override
    public void onCommentChange(long postId, boolean add, int count) {

    }

    @Override
    public void onDistanceChange(long postId, double distince) {

    }

    @Override
    public void onLikeChange(long postId, boolean like, int count) {

    }

    @Override
    public void onSaveChange(long postId, int count) {

    }

    @Override
    public void onFlagChange(long postId, int flag) {

    }

    @Override
    public void onStateChange(long postId, int state) {

    }

    @Override
    public void onPostSelect(long oldid, PostBean postBean) {

    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoogleAdsEvent event) {
        // type 0 marks a successfully loaded ad
        if (event.getAdId().equals(adId) && event.getType() == 0
                && event.getData() != null) {
            // Event data is cast to UnifiedNativeAd, so a different payload with type 0 would
            // throw here.
            updateAd((UnifiedNativeAd) event.getData());
        }

    }

    /**
     * Must be called when the holder is discarded; otherwise the bus keeps a reference to it and
     * it keeps receiving ad events.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    public static View createView(ViewGroup parent) {
        // Not attached to the parent, because RecyclerView attaches row views itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_timeline, parent, false);
    }
}
