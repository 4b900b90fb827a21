/*
 * Stub of the outside PullToRefresh library (com.lee.pullrefresh, not served by Maven): a small
 * working replacement with the members this app calls. A header or footer row that shows the
 * pull state as a text line with a spinner, built in code (the library's own layouts are not here).
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout mContainer;
    protected final ProgressBar mProgressBar;
    protected final TextView mHintView;
    protected final TextView mTimeView;
    private State mCurState = State.NONE;
    private final int mContentSize;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mTimeView = new TextView(context);
        mTimeView.setVisibility(View.GONE);
        texts.addView(mHintView);
        texts.addView(mTimeView);
        mContainer.addView(mProgressBar);
        mContainer.addView(texts);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, mContentSize));
        setState(State.RESET);
    }

    /**
     * Shows or hides the row's content; the row keeps its place.
     */
    public void show(boolean show) {
        mContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setState(State state) {
        if (mCurState != state) {
            State oldState = mCurState;
            mCurState = state;
            onStateChanged(state, oldState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    @Override
    public int getContentSize() {
        return mContentSize;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mTimeView.setText(label);
        mTimeView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * How far the row is pulled out, 0 to 1 and more.
     */
    public void onPull(float scale) {
    }

    protected void onStateChanged(State curState, State oldState) {
        mProgressBar.setVisibility(curState == State.REFRESHING ? View.VISIBLE : View.GONE);
        mHintView.setText(getHint(curState));
    }

    protected abstract CharSequence getHint(State state);
}
