/*
 * Shows a read-only summary of an exchange request passed in by the caller and submits it when the
 * user confirms. The caller starts the screen for a result with a PaperInfo extra, and onCreate
 * reads that object, inflates the layout, binds the views and then copies the object's fields into
 * them. That order matters because initDate writes into views that initView looks up. The commit
 * button sends the money value to the server, returns result code 10 on success and closes the
 * screen. The call icon opens a customer service dialog instead.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.PaperInfo;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.CustomerServiceDialog;

public class CheckPaperInfoAcitivty extends BaseActivity{
    private PaperInfo paperinfo;
    private TextView accountTv;
    private TextView balanceTv;
    private TextView chaopiaoTv;
    private TextView mobileTv;
    private TextView rmbTv;
    private TextView nameTv;
    private ImageView callIv;
    private TextView commitBtn;

    /**
     * The key "paperinfo" must match the one read in onCreate. RequestCode comes back to the
     * calling activity's onActivityResult, paired with result code 10 after a successful submit.
     */
    public static void activies(Activity context,PaperInfo info,int RequestCode){
        Intent intent=new Intent(context, CheckPaperInfoAcitivty.class);
        intent.putExtra("paperinfo",info);
        context.startActivityForResult(intent,RequestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; if the caller supplied no extra, this stays null and
        // initDate would fail on its first field.
        paperinfo=(PaperInfo)getIntent().getSerializableExtra("paperinfo");
        setContentView(R.layout.activity_paper_commit);
        initView();
        initDate();
    }

    private void initDate() {
        accountTv.setText(paperinfo.account);
        balanceTv.setText(paperinfo.balance);
        chaopiaoTv.setText(paperinfo.chaopiao);
        mobileTv.setText(paperinfo.mobile);
        nameTv.setText(paperinfo.name);
        rmbTv.setText(paperinfo.money);
    }

    private void initView() {
        setBackClick();
        setBarTitle("核对信息");
        TextView rightTitle=(TextView)findViewById(R.id.tv_right_title);
        rightTitle.setVisibility(View.GONE);
        accountTv=(TextView)findViewById(R.id.paper_tv_account);
        balanceTv=(TextView)findViewById(R.id.paper_tv_balance);
        chaopiaoTv=(TextView)findViewById(R.id.paper_tv_chaopiao);
        mobileTv=(TextView)findViewById(R.id.paper_tv_mobile);
        nameTv=(TextView)findViewById(R.id.paper_tv_name);
        rmbTv=(TextView)findViewById(R.id.paper_tv_rmb);
        callIv=(ImageView)findViewById(R.id.paper_iv_call);
        commitBtn=(TextView) findViewById(R.id.paper_btn_commit);
        commitBtn.setOnClickListener(this);
        callIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if(view==commitBtn){
           commit();
        }else if(view==callIv){
            new CustomerServiceDialog(this,"4000-000000").show();
        }
    }

    private void commit(){
        // Only the money field goes to the server; the other values are shown so the user can
        // check them.
        mRequest.exchangeYb(paperinfo.money, new ResultCallback<SimpleResult>() {
            @Override
            public void onCallback(SimpleResult result) {
                if(result.isSuccess()){
                    ToastUtil.showToast(mContext, "提交成功", Toast.LENGTH_LONG);
                    // Result code 10 marks a successful submit for the caller. After a failure no
                    // result is set, so backing out returns Android's default cancelled code.
                    setResult(10);
                    finish();
                }else{
                    // The screen stays open after a failure so the user can try again.
                    ToastUtil.showToast(mContext,result.getMsg(mContext),Toast.LENGTH_LONG);
                }
            }
        });
    }
}
