/*
 * Shows the user's anchor-verification status and leads to the application form. initData sets the
 * badge and draws the UI from the cached user's status, then getData asks the server, and only a
 * verified result (1) redraws with the ID number. The submit button closes this screen and opens
 * VerifiedAnchorActivity, and the title action opens the help page.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.config.Constants;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.VerifiedAnchorResult;
import com.ixsatro.model.User;
import com.ixsatro.model.VerifiedAnchor;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.view.CircleImageView;

public class VerifiedAnchorFirstActivity extends BaseActivity {
    private CircleImageView mAvatar;
    private ImageView mIvBack;
    private TextView mNoTv;
    private ImageView iv_famous;
    private TextView tv_money_text;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_identity_code;
    private Button tv_submit;
    private User mLoginUser;
    private LinearLayout ll_authentication;

    public static void active(Context context) {
        Intent intent = new Intent(context, VerifiedAnchorFirstActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified_anchor_firstt);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mNoTv = (TextView) findViewById(R.id.tv_right_title);
        mAvatar = (CircleImageView) findViewById(R.id.ic_avatar);
        iv_famous = (ImageView) findViewById(R.id.iv_famous);
        tv_money_text = (TextView) findViewById(R.id.tv_money_text);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_identity_code = (TextView) findViewById(R.id.tv_identity_code);
        tv_submit = (Button) findViewById(R.id.tv_submit);
        ll_authentication = (LinearLayout) findViewById(R.id.ll_authentication);
        mNoTv.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        mLoginUser = Controller.getInstance(mContext).getUser();
        // A missing or non-numeric value is treated as an unknown status.
        String verified_anchor = mLoginUser.getVerified_anchor();
        // Only the exact string "1" shows the badge.
        if ("1".equals(verified_anchor)) {
            iv_famous.setVisibility(View.VISIBLE);
        } else {
            iv_famous.setVisibility(View.GONE);
        }
        // -1 falls to the switch's default, leaving the layout as inflated.
        int status = -1;
        try {
            status = Integer.parseInt(verified_anchor);
        } catch (NumberFormatException e) {
        }
        // The cached status is drawn first with no ID number, which the server result may later
        // fill in.
        initAuth(status, "");
        getData(mLoginUser.getUid());
    }

    /**
     * 根据认证状态更新界面
     */
    private void initAuth(int money, String idCard) {
        // 0 means pending and hides the submit button; 1 shows the name, phone and ID panel; 2
        // means rejected and relabels the button for resubmission; other values change nothing.
        // Name and phone come from the cached user, and only the ID number comes from the caller.
        switch (money) {
            case 0:
                tv_money_text.setText("你的博主认证申请正在审核中\n请耐心等待");
                tv_money_text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                tv_submit.setVisibility(View.GONE);
                break;
            case 1:
                tv_money_text.setVisibility(View.GONE);
                tv_submit.setVisibility(View.GONE);
                ll_authentication.setVisibility(View.VISIBLE);
                tv_name.setText(mLoginUser.getNick());
                tv_phone.setText(mLoginUser.getMobile());
                tv_identity_code.setText(idCard);
                break;
            case 2://认证失败
                tv_money_text.setText("你的博主认证申请被驳回，原因为：\n身份证信息不清晰");
                tv_money_text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                tv_submit.setText("重填信息");
                break;
            default:

                break;
        }

    }


    private void getData(String uid) {
        mRequest.checkVerified(uid, new ResultCallback<VerifiedAnchorResult>() {
            @Override
            public void onCallback(VerifiedAnchorResult result) {
                hideWaitDialog();
                if (result.isSuccess()) {
                    VerifiedAnchor verifiedAnchor = result.getResult_data();
                    if (verifiedAnchor != null) {
                        // Only status 1 triggers a redraw, so a pending or rejected status from
                        // the server does not replace the cached one shown by initData.
                        int money = StringUtils.toInt(verifiedAnchor.getVerified_anchor());
                        if (money == 1) {
                            initAuth(money, verifiedAnchor.getId_card());
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        } else if (v == tv_submit) {
            // This screen finishes before the form opens, so going back from the form does not
            // return here.
            finish();
            VerifiedAnchorActivity.actives(mContext);
        } else if (v == mNoTv) {
            //申请认证
            Intent intent = new Intent(mContext, ForumActivity.class);
            intent.putExtra("url", Constants.WAP_HOST + "/notices/other?n=xqbz");
            intent.putExtra("title", "申请认证");
            startActivity(intent);
        }
    }
}
