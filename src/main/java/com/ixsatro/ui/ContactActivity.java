/*
 * Shows the contact screen with a white header, a red back icon and a dark title, and hides the
 * right title. The back icon is handled here by finishing the activity, and every other click goes
 * to the base class.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatro.R;

public class ContactActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mNoTv;
    private RelativeLayout rlt_head_bg;

    public static void active(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initView();
    }

    private void initView() {
        rlt_head_bg = (RelativeLayout) findViewById(R.id.rlt_head_bg);
        // The header colors and back icon are set in code, so this screen gets a light header.
        rlt_head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setImageResource(R.drawable.btn_return_red);
        mIvBack.setOnClickListener(this);
        setBarTitle("联系我们", mContext.getResources().getColor(R.color.color_1e1e1e));
        mNoTv = (TextView) findViewById(R.id.tv_right_title);
        mNoTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Back is matched first, so the base class never receives that click.
        if (v == mIvBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
