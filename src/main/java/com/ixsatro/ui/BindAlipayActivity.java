/*
 * Collects a holder name and an account number, checks that neither is empty, asks the user to
 * confirm in a dialog, and only then sends both to the server together with the logged-in user's
 * nick. A commit click copies the two text views into the name and account fields, and the confirm
 * listener reads those fields later when it builds the request. A successful reply closes the
 * screen, and a failed one keeps it open and shows the server message.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

public class BindAlipayActivity extends BaseActivity {
    private TextView accountTv;
    private TextView nameTv;
    private Button commitBtn;
    private String name,account;
    /**
     * Plain launcher that passes no extras, because the screen reads none.
     */
    public static void activies(Context context){
        context.startActivity(new Intent(context,BindAlipayActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        initView();
    }

    private void initView() {
        setBackClick();
        setBarTitle("绑定支付宝");
        TextView rightTitle=(TextView)findViewById(R.id.tv_right_title);
        rightTitle.setVisibility(View.GONE);
        accountTv=(TextView)findViewById(R.id.alipay__tv_account);
        nameTv=(TextView)findViewById(R.id.alipay__tv_user_name);
        commitBtn=(Button)findViewById(R.id.alipay__btn_commit);
        // The activity itself is the listener, so commit clicks reach onClick below, which first
        // lets the base class handle its own views.
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view==commitBtn){
            account=accountTv.getText().toString();
            name=nameTv.getText().toString();
            // The name is checked before the account, so when both are empty only the name message
            // is shown.
            if(StringUtils.isEmpty(name)){
                ToastUtil.showToast(mContext,"姓名不能为空",Toast.LENGTH_LONG);
                return;
            }
            if(StringUtils.isEmpty(account)){
                ToastUtil.showToast(mContext,"账号不能为空",Toast.LENGTH_LONG);
                return;
            }
            showDialog();
        }
    }

    private void showDialog(){
        // The user is fetched when the dialog is built, before confirmation, and its nick is sent
        // with the request.
        final User mLoginUser = Controller.getInstance(mContext).getUser();
        new YSXDialogFragment.Builder(mContext).setTitle("温馨提示").setContent("请确定你的支付宝账号是否正确").setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//确定
                // name and account come from the fields set by the most recent commit click, not
                // from the text views at confirm time.
                mRequest.addBankInfo(name, account, mLoginUser.getNick(), new ResultCallback<SimpleResult>() {
                    @Override
                    public void onCallback(SimpleResult result) {
                        if(result.isSuccess()){
                            // Finishes without setting a result code, so the caller only sees the
                            // screen close.
                            finish();
                        }else{
                            ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        }).setCancelListener(new View.OnClickListener() {
            // Cancel runs no code of its own, so no request is sent.
            @Override
            public void onClick(View view) {

            }
        }).create().createDialog(mContext, null, false).show();
    }
}
