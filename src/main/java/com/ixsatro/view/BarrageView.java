/*
 * Shows scrolling comment items over a RelativeLayout. Each generateItem call inflates a row with
 * nick, content and a badge, then places it on one of three rows above the bottom edge. The row
 * slides from the right edge to just past the left over seven seconds. Each item removes itself
 * when its animation ends, so only items still moving remain as children.
 */
package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.BarrageBean;

import java.util.Random;

public class BarrageView extends RelativeLayout {

    private Context mContext;

    /**
     * Seeded with the current time.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Row used by the previous item. It starts at 0, so the first item always lands on row 1 or 2.
     */
    private int randomNumber = 0;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BarrageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
    }

    public void generateItem(final BarrageBean bean) {
        if (bean == null)
            return;
        // A new holder and inflated view are made for every item; none are reused.
        final ViewHodler hodler = new ViewHodler();

        hodler.view = LayoutInflater.from(mContext).inflate(R.layout.fragment_danmaku_item, null);
        hodler.tv_content = (TextView) hodler.view.findViewById(R.id.tv_content);
        hodler.tv_name = (TextView) hodler.view.findViewById(R.id.tv_name);
        hodler.iv_auth = (ImageView) hodler.view.findViewById(R.id.iv_auth);
        hodler.rl_danmaku = (RelativeLayout) hodler.view.findViewById(R.id.rl_danmaku);
        hodler.tv_name.setText(bean.getNick());

        hodler.tv_content.setText(bean.getContent());
        // The badge shows only when the field is exactly "1".
        if ("1".equals(bean.getVerified_anchor())) {
            hodler.iv_auth.setVisibility(VISIBLE);
        } else {
            hodler.iv_auth.setVisibility(GONE);
        }
        showBarrageItem(hodler);

    }

    class ViewHodler {
        public View view;
        ImageView iv_head;
        TextView tv_name;
        TextView tv_content;
        ImageView iv_auth;
        RelativeLayout rl_danmaku;
    }

    private void showBarrageItem(final ViewHodler hodler) {

        // Width minus left padding at call time. If the layout has no width yet, this is 0 and
        // items start at the left edge.
        int startX = getRight() - getLeft() - getPaddingLeft();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Row offset is the item height times the row plus 20 px. For example, a 60 px item on row
        // 2 gets a bottom margin of 140 px.
        layoutParams.bottomMargin = getDanmakuHeight(hodler) * getRandom() + 20;
        addView(hodler.view,layoutParams);
        TranslateAnimation translateAnim = generateTranslateAnim(hodler, startX);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hodler.view.clearAnimation();
                removeView(hodler.view);
            }
        });

        hodler.view.startAnimation(translateAnim);

    }

    private TranslateAnimation generateTranslateAnim(ViewHodler hodler, int startX) {
        // Ends at minus the item's own width, so the item is fully past the left edge before
        // removal.
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, -getDanmakuWidth(hodler), 0, 0);
        translateAnimation.setDuration(7000);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the item at its end position until onAnimationEnd removes it.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 随机获取弹幕显示的行数
     */
    private int getRandom() {
        // Draws again until the row differs from the last one. With one of three rows excluded,
        // each draw ends the loop two times in three.
        int number = random.nextInt(3);
        while (number == randomNumber) {
            number = random.nextInt(3);
        }
        return randomNumber = number;
    }

    /**
     * 获取弹幕的高度
     */
    private int getDanmakuHeight(ViewHodler hodler) {
        // The item is not yet laid out, so UNSPECIFIED specs let it report its natural size.
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int measureSpec1 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        hodler.rl_danmaku.measure(measureSpec, measureSpec1);
        return hodler.rl_danmaku.getMeasuredHeight();
    }

    /**
     * 获取弹幕的宽度
     */
    private int getDanmakuWidth(ViewHodler hodler) {
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int measureSpec1 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        hodler.rl_danmaku.measure(measureSpec, measureSpec1);
        return hodler.rl_danmaku.getMeasuredWidth();
    }
}
