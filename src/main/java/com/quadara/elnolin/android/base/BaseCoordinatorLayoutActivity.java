/*
 * Installs a fixed base layout in onCreate and redirects both setContentView overloads so subclass
 * content is added inside the inner container instead of replacing the window content. An optional
 * header layout from getHeadLayout is inflated into a separate tools container. Subclasses must
 * call setContentView only after this onCreate has run, because the containers are looked up
 * there.
 */
package com.quadara.elnolin.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;

public class BaseCoordinatorLayoutActivity extends BaseActivity {
    protected LinearLayout mTitleContainer;
    protected RelativeLayout mContainer;
    protected RelativeLayout mToolsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is used because this class's own setContentView adds into mContainer, which is
        // still null at this point.
        super.setContentView(R.layout.activity_coordinatorlayout_base);

        mTitleContainer = (LinearLayout) findViewById(R.id.title_container);
        mContainer = (RelativeLayout) findViewById(R.id.coordinatorlayout_container);
        mToolsContainer = (RelativeLayout) findViewById(R.id.head_container);
        if (getHeadLayout() != 0) {
            View tool = LayoutInflater.from(this).inflate(getHeadLayout(), mContainer, false);
            mToolsContainer.addView(tool);
        }
    }

    public int getHeadLayout(){
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID, mContainer, false);
        mContainer.addView(view);
    }

    @Override
    public void setContentView(View view) {
        mContainer.addView(view);
    }
}
