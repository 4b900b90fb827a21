/*
 * Activity base that watches the size of an InputRelativeLayout and calls hideView when it shrinks
 * by more than 200, and showView when it grows or keeps its size; subclasses supply the layout and
 * both reactions.
 */
package com.quadara.elnolin.android.base;

import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.InputRelativeLayout;

abstract public class BaseInputActivity extends BaseActivity {

    protected InputRelativeLayout mInputRelativeLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isForbid returns true the layout is never set and mInputRelativeLayout stays null,
        // which onDestroy allows for.
        if(isForbid()){
            return;
        }
        super.setContentView(getContentView());
        mInputRelativeLayout = (InputRelativeLayout) findViewById(R.id.input_screen);
        mInputRelativeLayout.setListener(new InputRelativeLayout.OnInputChangeListener() {


            @Override
            public void onSizeChange(final int y, final int oldY) {


                if(y<oldY) {
                    // Example: oldY 1200 and y 700 give 500, so hideView runs; y 1100 gives only
                    // 100 and nothing happens.
                    if(200 < (oldY-y)) {
                        hideView();
                    }
                }else{
                    showView();
                }
            }
        });

    }

    public boolean isForbid(){
        return false;
    }

    @Override
    protected void onDestroy() {
        if(mInputRelativeLayout!=null){
            mInputRelativeLayout.setListener(null);
        }
        super.onDestroy();
    }

    abstract public int getContentView();
    abstract public void hideView();
    abstract public void showView();
}
