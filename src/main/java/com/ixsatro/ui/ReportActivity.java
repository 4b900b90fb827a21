/*
 * Lets the user report an item and sends the report to the server. The caller supplies the item id
 * and a numeric item type, and may also pass a User whose vid replaces the id. The radio group
 * sets a reason code from 1 to 7. The confirm button sends type, id, reason and the typed text
 * through mRequest.addReport. A successful reply closes the screen; a failed one leaves it open
 * and shows the server's message.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.MyRadioGroup;

/**
 * 举报界面
 */
public class ReportActivity extends BaseActivity {

    private TextView mTvConfirm;

    /**
     * Id of the reported item; at submit time it is replaced by videoUser's vid when that is
     * non-empty.
     */
    private String mReportId;

    private ImageView mIvBack;

    private EditText mEtReportContent;

    private MyRadioGroup mRadioGroup;

    private static final String EXTRA_TYPE = "type";

    private static final String EXTRA_ID = "report_id";
    //举报类型
    private int type;

    private static final String USER_TYPE = "User_TYPE";

    private User videoUser = null;

    /**
     * Reason code sent with the report; it stays 1 until a radio button is chosen, which matches
     * the first option.
     */
    private int mReportType = 1;

    /**
     * Read from the "from" extra, which neither active method sets; onLoginRefresh checks it for
     * "live".
     */
    private String mFrom = null;

    /**
     * Numeric codes for the item types a caller can pass as the type argument of active.
     */
    public enum TypeEnum {
        USER(1), PHOTO(2), VIDEO(3), COMMENT(4), ACTIVITY(5), NEWS(6);

        private int type;

        TypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static void active(Context context, String reportId, int type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_ID, reportId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    public static void active(Context context, String reportId, int type, User user) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_ID, reportId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(USER_TYPE, user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Intent intent = getIntent();
        mReportId = intent.getStringExtra(EXTRA_ID);
        // Defaults to 0 when the extra is missing.
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        mFrom = intent.getStringExtra("from");
        videoUser = (User) intent.getSerializableExtra(USER_TYPE);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        setBarTitle(getString(R.string.report));
        mTvConfirm = (TextView) findViewById(R.id.tv_right_title);
        mTvConfirm.setOnClickListener(this);
        mEtReportContent = (EditText) findViewById(R.id.et_report);
        mEtReportContent.setTextColor(Color.BLACK);
        mRadioGroup = (MyRadioGroup) findViewById(R.id.rg_report);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private MyRadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new MyRadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            // The reason is read from the group's checked id; an id not listed here leaves the
            // previous code in place.
            int vid = group.getCheckedRadioButtonId();
            if (vid == R.id.rb_trash_sale) {
                mReportType = 1;
            } else if (vid == R.id.rb_obscene_porn) {
                mReportType = 2;
            } else if (vid == R.id.rb_false_info) {
                mReportType = 3;
            } else if (vid == R.id.rb_sensitive_info) {
                mReportType = 4;
            } else if (vid == R.id.rb_version_violation) {
                mReportType = 5;
            } else if (vid == R.id.rb_false_winning) {
                mReportType = 6;
            } else if (vid == R.id.rb_other) {
                mReportType = 7;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvBack) {
            finish();
        } else if (v == mTvConfirm) {
            // The wait dialog is shown before the request and hidden first thing in its callback,
            // whatever the outcome.
            showWaitDialog();
            String content = mEtReportContent.getText().toString().trim();
            if (videoUser != null) {
                // A User passed by the caller takes precedence for the id, but only when its vid
                // is non-empty.
                mReportId = TextUtils.isEmpty(videoUser.getVid()) ? mReportId : videoUser.getVid();
            }
            mRequest.addReport(type, mReportId, String.valueOf(mReportType), content, new ResultCallback<SimpleResult>() {

                @Override
                public void onCallback(SimpleResult result) {
                    hideWaitDialog();
                    if (result.isSuccess()) {
                        ToastUtil.showToast(mContext, "举报成功", 0);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, result.getMsg(mContext), 0);
                    }
                }
            });
        }
    }

    @Override
    public void onLoginRefresh(boolean isLogin) {
        if (isLogin) {
            // After a login change the screen always finishes; only when opened from "live" does
            // it first report RESULT_OK to its caller.
            if ("live".equals(mFrom)) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            finish();
        }
    }
}
