package com.mirotor.mfun.sdk.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The coins waiting to be collected, as round drops floating at free spots of the view. Tapping a
 * drop flies it up and away, removes it and reports it with its index among the drops shown.
 */
public class WaterView extends FrameLayout {

    public interface onItemClickListener {
        void onItemClick(int index, Water item);
    }

    public static class Water {
        private long id;
        private double value;
        private int type;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private static final int DROP_SIZE_DP = 56;
    private final List<Water> mWaters = new ArrayList<>();
    private final List<View> mDrops = new ArrayList<>();
    private final List<Animator> mFloats = new ArrayList<>();
    private final Random mRandom = new Random();
    private final DecimalFormat mDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private onItemClickListener mListener;

    public WaterView(Context context) {
        super(context);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void addWater(Water water) {
        final int size = dp(DROP_SIZE_DP);
        TextView drop = new TextView(getContext());
        drop.setGravity(Gravity.CENTER);
        drop.setTextColor(Color.WHITE);
        drop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        drop.setText(mDecimalFormat.format(water.getValue()));
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCC00CD90);
        drop.setBackground(background);
        drop.setTag(water);
        drop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collect(v);
            }
        });
        mWaters.add(water);
        mDrops.add(drop);
        addView(drop, new LayoutParams(size, size));
        placeDrop(drop, size);
        float swing = dp(6);
        ObjectAnimator floating = ObjectAnimator.ofFloat(drop, View.TRANSLATION_Y, -swing, swing);
        floating.setDuration(1200 + mRandom.nextInt(800));
        floating.setRepeatCount(ValueAnimator.INFINITE);
        floating.setRepeatMode(ValueAnimator.REVERSE);
        mFloats.add(floating);
        floating.start();
    }

    /** Picks a spot inside the view that overlaps no drop already shown, if one is found. */
    private void placeDrop(final View drop, final int size) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        placeDrop(drop, size);
                    }
                }
            });
            return;
        }
        float x = 0;
        float y = 0;
        for (int attempt = 0; attempt < 20; attempt++) {
            x = mRandom.nextInt(Math.max(1, getWidth() - size));
            y = mRandom.nextInt(Math.max(1, getHeight() - size));
            if (isFree(drop, x, y, size)) {
                break;
            }
        }
        LayoutParams params = (LayoutParams) drop.getLayoutParams();
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        drop.setLayoutParams(params);
        drop.layout((int) x, (int) y, (int) x + size, (int) y + size);
    }

    private boolean isFree(View drop, float x, float y, int size) {
        for (View other : mDrops) {
            if (other != drop && Math.abs(other.getX() - x) < size && Math.abs(other.getY() - y) < size) {
                return false;
            }
        }
        return true;
    }

    private void collect(final View drop) {
        final int index = mDrops.indexOf(drop);
        if (index < 0) {
            return;
        }
        final Water water = mWaters.remove(index);
        mDrops.remove(index);
        mFloats.remove(index).cancel();
        drop.setOnClickListener(null);
        ObjectAnimator fly = ObjectAnimator.ofFloat(drop, View.TRANSLATION_Y, drop.getTranslationY(), -drop.getY() - drop.getHeight());
        fly.setDuration(500);
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(drop);
            }
        });
        fly.start();
        if (mListener != null) {
            mListener.onItemClick(index, water);
        }
    }

    @Override
    public void removeAllViews() {
        mWaters.clear();
        mDrops.clear();
        for (Animator floating : mFloats) {
            floating.cancel();
        }
        mFloats.clear();
        super.removeAllViews();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
