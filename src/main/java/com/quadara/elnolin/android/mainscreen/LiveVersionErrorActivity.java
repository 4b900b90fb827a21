package com.quadara.elnolin.android.mainscreen;

import android.os.Bundle;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

/**
 * Shown in place of a live room when the server asks for a newer app version than this one
 * (SysSetting.checkLiveVersion). The download button opens the store page; back closes it.
 */
public class LiveVersionErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_version_error);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.live);
        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsFactory.tools().updateApp(LiveVersionErrorActivity.this);
            }
        });
    }
}
