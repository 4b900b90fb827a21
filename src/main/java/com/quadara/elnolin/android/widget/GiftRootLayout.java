/*
 * Routes each incoming gift in loadGift to one of three paths: bump the count on a banner already
 * showing, show a new banner while fewer than MAX_SHOWN are up, or queue it in mWaiting. show adds
 * the banner view, slides it in and starts its dismiss timer; when the timer fires, the banner
 * fades and onBannerGone removes it and promotes the head of the queue. mShown and mWaiting are
 * the shared state, and onDetachedFromWindow cancels pending timers and animations before emptying
 * both.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.bean.LiveGiftBean;
import com.quadara.elnolin.android.tools.ImageCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift banners of a live room. Each gift shows a banner with the sender's avatar and name, the
 * gift's text and picture; it slides in from the left, stays for the gift's duration in seconds
 * and fades out. At most two banners show at once; further gifts wait in order of their sortNum.
 * The same gift again from the same sender while its banner shows counts up on that banner
 * ("x2", "x3"...) and keeps it for another full duration.
 */
public class GiftRootLayout extends LinearLayout {

    /**
     * Checked only in loadGift; onBannerGone frees one slot before filling it again, so the shown
     * count never exceeds this.
     */
    private static final int MAX_SHOWN = 2;
    /**
     * Also the length of the fade-out and of the count's shrink animation.
     */
    private static final long SLIDE_DURATION = 300L;

    /**
     * Kept in ascending sortNum order, so index 0 is always the next gift to show.
     */
    private final List<LiveGiftBean> mWaiting = new ArrayList<LiveGiftBean>();
    /**
     * Only these banners are matched for repeats; gifts still waiting are never merged.
     */
    private final List<GiftBanner> mShown = new ArrayList<GiftBanner>();

    public GiftRootLayout(Context context) {
        super(context);
        init();
    }

    public GiftRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Each added banner is appended, so the newest sits lowest and the stack hugs the bottom
        // edge.
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Truncates toward zero: at density 1.5, dp(3) is 4 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void loadGift(LiveGiftBean bean) {
        if (bean == null) {
            return;
        }
        for (GiftBanner banner : mShown) {
            if (banner.isSameGift(bean)) {
                banner.hit();
                return;
            }
        }
        if (mShown.size() < MAX_SHOWN) {
            show(bean);
        } else {
            // Waiting gifts stay sorted by sortNum, the earliest first; equal ones keep their
            // arrival order.
            int index = mWaiting.size();
            // Scans back from the end past larger sortNums only: with waiting values 1, 3, 3, a
            // new 3 lands at index 3 and a new 2 at index 1.
            while (index > 0 && mWaiting.get(index - 1).getSortNum() > bean.getSortNum()) {
                index--;
            }
            mWaiting.add(index, bean);
        }
    }

    private void show(LiveGiftBean bean) {
        GiftBanner banner = new GiftBanner(bean);
        mShown.add(banner);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(6);
        addView(banner.view, params);
        // Starting a full screen width to the left puts the banner off-screen whatever its own
        // width.
        banner.view.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        banner.view.animate().translationX(0).setDuration(SLIDE_DURATION).start();
        banner.schedule();
    }

    private void onBannerGone(GiftBanner banner) {
        // Freeing the slot before show keeps mShown at or below MAX_SHOWN when the next gift is
        // promoted.
        mShown.remove(banner);
        removeView(banner.view);
        if (!mWaiting.isEmpty()) {
            show(mWaiting.remove(0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without removeCallbacks, a pending mDismiss would still run later and call onBannerGone
        // on this detached layout; cancelling the animation also drops its end action, which runs
        // only on a normal finish.
        for (GiftBanner banner : mShown) {
            banner.view.removeCallbacks(banner.mDismiss);
            banner.view.animate().cancel();
        }
        mShown.clear();
        mWaiting.clear();
        removeAllViews();
        super.onDetachedFromWindow();
    }

    /**
     * One banner: its views, its gift and how often the gift was sent in a row.
     */
    private class GiftBanner {
        final LiveGiftBean bean;
        final LinearLayout view;
        final TextView hitView;
        int count = 1;

        /**
         * One instance per banner, so schedule can remove exactly this runnable before posting it
         * again.
         */
        final Runnable mDismiss = new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0f).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onBannerGone(GiftBanner.this);
                    }
                }).start();
            }
        };

        GiftBanner(LiveGiftBean bean) {
            this.bean = bean;
            Context context = getContext();
            view = new LinearLayout(context);
            view.setOrientation(HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dp(3), dp(3), dp(12), dp(3));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.argb(0x80, 0, 0, 0));
            background.setCornerRadius(dp(22));
            view.setBackground(background);

            AvatarImageView avatar = new AvatarImageView(context);
            view.addView(avatar, new LayoutParams(dp(38), dp(38)));
            // An empty avatar URL leaves the avatar view without an image.
            if (!TextUtils.isEmpty(bean.getUserAvatar())) {
                avatar.setUrl(bean.getUserAvatar());
            }

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(6);
            textParams.rightMargin = dp(6);
            TextView name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setMaxWidth(dp(120));
            name.setText(bean.getUserName());
            TextView giftName = new TextView(context);
            giftName.setTextColor(0xFFFFD54F);
            giftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            giftName.setSingleLine(true);
            giftName.setEllipsize(TextUtils.TruncateAt.END);
            giftName.setMaxWidth(dp(120));
            giftName.setText(bean.getGiftName());
            texts.addView(name);
            texts.addView(giftName);
            view.addView(texts, textParams);

            ImageView giftImage = new ImageView(context);
            giftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.addView(giftImage, new LayoutParams(dp(40), dp(40)));
            if (!TextUtils.isEmpty(bean.getGiftImage())) {
                ImageCreater.getImageBuilder(context, ImageCreater.SIZE_SMALL).displayImage(giftImage, bean.getGiftImage());
            }

            // Hidden until the first repeat, so a single send shows no count; the second send
            // shows "x2".
            hitView = new TextView(context);
            hitView.setTextColor(0xFFFFD54F);
            hitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            hitView.setVisibility(View.GONE);
            LayoutParams hitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            hitParams.leftMargin = dp(6);
            view.addView(hitView, hitParams);
        }

        /**
         * TextUtils.equals treats two nulls as equal; duration and sortNum play no part in the
         * match.
         */
        boolean isSameGift(LiveGiftBean other) {
            return TextUtils.equals(bean.getUserUid(), other.getUserUid())
                    && TextUtils.equals(bean.getGiftName(), other.getGiftName())
                    && TextUtils.equals(bean.getGiftImage(), other.getGiftImage());
        }

        void schedule() {
            view.removeCallbacks(mDismiss);
            // Seconds become milliseconds with a floor of 1: duration 0 or -3 gives 1000 ms, 5
            // gives 5000 ms. Removing first means a repeat restarts the full wait instead of
            // leaving the older timer to dismiss early.
            view.postDelayed(mDismiss, Math.max(1, bean.getDuration()) * 1000L);
        }

        void hit() {
            count++;
            hitView.setVisibility(View.VISIBLE);
            hitView.setText("x" + count);
            hitView.setScaleX(1.6f);
            hitView.setScaleY(1.6f);
            hitView.animate().scaleX(1f).scaleY(1f).setDuration(SLIDE_DURATION).start();
            // Cancelling stops a fade already under way, and its end action then never runs, so
            // the banner stays; resetting alpha and translation undoes a half-done fade or slide.
            view.animate().cancel();
            view.setAlpha(1f);
            view.setTranslationX(0);
            schedule();
        }
    }
}
