/*
 * Shows the about screen. onCreate inflates the layout, then initView styles the shared title bar
 * and registers this activity as click listener for the back icon and four text rows, and initData
 * shows the version name read from PackageManager. onClick finishes on back, opens the contact
 * screen, or opens ForumActivity with a url built on Constants.WAP_HOST and a title for one of
 * three notice pages. Other views go to BaseActivity.onClick.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.config.Constants;

public class AboutActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mNoTv;
    private RelativeLayout rlt_head_bg;
    private TextView txv_version_name;
    private TextView txv_gy;
    private TextView txv_ys;
    private TextView txv_tk;
    private TextView txv_lx;

    public static void active(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        initView();
        initData();
    }

    private void initView() {
        rlt_head_bg = (RelativeLayout) findViewById(R.id.rlt_head_bg);
        // mContext is set by BaseActivity.onCreate, which super.onCreate has already run, so it is
        // usable here.
        rlt_head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setImageResource(R.drawable.btn_return_red);
        mIvBack.setOnClickListener(this);

        setBarTitle("关于我们", mContext.getResources().getColor(R.color.color_1e1e1e));
        mNoTv = (TextView) findViewById(R.id.tv_right_title);
        mNoTv.setVisibility(View.GONE);

        txv_version_name = (TextView) findViewById(R.id.txv_version_name);

        txv_gy = (TextView) findViewById(R.id.txv_gy);
        txv_ys = (TextView) findViewById(R.id.txv_ys);
        txv_tk = (TextView) findViewById(R.id.txv_tk);
        txv_lx = (TextView) findViewById(R.id.txv_lx);
        txv_lx.setOnClickListener(this);
        txv_gy.setOnClickListener(this);
        txv_ys.setOnClickListener(this);
        txv_tk.setOnClickListener(this);
    }

    private void initData() {
        // getVersionName returns null when the package lookup fails, which shows as "V null".
        txv_version_name.setText("V " + getVersionName());
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        } else if (v == txv_lx) {
            ContactActivity.active(mContext);
        } else if (v == txv_gy) {
            // Each notice row passes a "url" and a "title" extra; the three branches differ only
            // in the n= query value and the title.
            Intent intent = new Intent(mContext,
                    ForumActivity.class);
            intent.putExtra("url", Constants.WAP_HOST + "/notices/other?n=mlzbsqgy");
            intent.putExtra("title", "社区公约");
            startActivity(intent);
        } else if (v == txv_ys) {
            Intent intent = new Intent(mContext,
                    ForumActivity.class);
            intent.putExtra("url", Constants.WAP_HOST + "/notices/other?n=mlzbyhyszc");
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        } else if (v == txv_tk) {
            Intent intent = new Intent(mContext,
                    ForumActivity.class);
            intent.putExtra("url", Constants.WAP_HOST + "/notices/other?n=mlzbfuxy");
            intent.putExtra("title", "服务条款");
            startActivity(intent);
        } else {
            // Anything else, including BaseActivity's own back view if one was set, falls through
            // to the base handler.
            super.onClick(v);
        }
    }

    /**
     * 获取版本名
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        try {
            // Flags 0 asks for no extra package details, since only versionName is read.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
