/*
 * Shows which login methods are bound to the current account and refreshes that state from the
 * server. initData first paints the cached flags from GPreferencesUtils, then loads the user's
 * detail, writes the mobile and the QQ, WeChat and Weibo flags back to preferences and repaints
 * through initBindStatus. MyHandle runs on a background HandlerThread and turns a message carrying
 * a third-party profile map into a User sent through mRequest.login, after which mUserCallback
 * reloads the detail on success. The handler thread is started in onCreate and quit in onDestroy.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

import java.util.Map;

public class AccountActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mNoTv;
    private RelativeLayout rlt_head_bg;
    private TextView txv_version_name;
    private TextView txv_gy;
    private TextView txv_ys;
    private TextView txv_tk;
    private TextView txv_lx;
    private Button btn_shouji_bd;
    private Button btn_weixin_bd;
    private Button btn_qq_bd;
    private Button btn_weibo_bd;
    private TextView txv_shouji_bd;
    private TextView txv_weixin_bd;
    private TextView txv_qq_bd;
    private TextView txv_weibo_bd;
    private User mLoginUser;
    /**
     * Message what codes that choose which profile map layout MyHandle reads.
     */
    private static final int TYPE_WEIBO_LOGIN = 3;
    private static final int TYPE_WEIXIN_LOGIN = 2;
    private static final int TYPE_QQ_LOGIN = 1;
    /**
     * Background thread whose looper backs myHandler, so handleMessage and the login call it makes
     * run off the main thread.
     */
    HandlerThread ht;
    private MyHandle myHandler;
    /**
     * The openid of the account in the message being handled: QQ's and WeChat's "openid", Weibo's
     * "uid".
     */
    protected String open_id;

    public static void active(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account);
        // Kept for its uid, which is sent as mi_uid when a third-party account is linked.
        mLoginUser = SytaviaAPPManager.getInstance().getUser();
        initView();
        initData();
        // Started before getLooper is read, so the looper exists when MyHandle is built.
        ht = new HandlerThread("thread");
        ht.start();
        myHandler = new MyHandle(ht.getLooper());
    }

    private void initView() {
        rlt_head_bg = (RelativeLayout) findViewById(R.id.rlt_head_bg);
        rlt_head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setImageResource(R.drawable.btn_return_red);
        mIvBack.setOnClickListener(this);

        setBarTitle("账号与安全", mContext.getResources().getColor(R.color.color_1e1e1e));
        mNoTv = (TextView) findViewById(R.id.tv_right_title);
        mNoTv.setVisibility(View.GONE);

        btn_shouji_bd = (Button) findViewById(R.id.btn_shouji_bd);
        btn_weixin_bd = (Button) findViewById(R.id.btn_weixin_bd);
        btn_qq_bd = (Button) findViewById(R.id.btn_qq_bd);
        btn_weibo_bd = (Button) findViewById(R.id.btn_weibo_bd);
        txv_shouji_bd = (TextView) findViewById(R.id.txv_shouji_bd);
        txv_weixin_bd = (TextView) findViewById(R.id.txv_weixin_bd);
        txv_qq_bd = (TextView) findViewById(R.id.txv_qq_bd);
        txv_weibo_bd = (TextView) findViewById(R.id.txv_weibo_bd);

        btn_shouji_bd.setOnClickListener(this);
        btn_weixin_bd.setOnClickListener(this);
        btn_qq_bd.setOnClickListener(this);
        btn_weibo_bd.setOnClickListener(this);
    }

    /**
     * Paints the cached state first, then repaints after the detail request returns; mUserCallback
     * calls this again after a successful bind.
     */
    private void initData() {
        //绑定的状态初始化
        initBindStatus();
        // The uid here comes from Controller's user, while mLoginUser comes from
        // SytaviaAPPManager.
        mRequest.loadDetailInfo(Controller.getInstance(this)
                .getUser().getUid(), new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult userResult) {
                if (userResult.isSuccess()) {
                    User user = userResult.getResult_data();
                    if (user == null) {
                        return;
                    }
                    Log.e("bbbbbb", "onCallback: " + user.toString());
                    // An empty mobile is not written, so a number cached earlier stays and still
                    // shows.
                    if(!StringUtils.isEmpty(user.getMobile())){
                        GPreferencesUtils.putString(AccountActivity.this, "isBindMobile", user.getMobile());
                    }
                    // Only the string "1" counts as bound; any other value stores false.
                    if (user.getBind_qq().equals("1")) {
                        GPreferencesUtils.putBoolean(AccountActivity.this, "isBindQQ", true);
                    } else {
                        GPreferencesUtils.putBoolean(AccountActivity.this, "isBindQQ", false);
                    }
                    if (user.getBind_weixin().equals("1")) {
                        GPreferencesUtils.putBoolean(AccountActivity.this, "isBindWeixin", true);
                    } else {
                        GPreferencesUtils.putBoolean(AccountActivity.this, "isBindWeixin", false);
                    }
                    if (user.getBind_weibo().equals("1")) {
                        GPreferencesUtils.putBoolean(AccountActivity.this, "isBindSina", true);
                    } else {
                        GPreferencesUtils.putBoolean(AccountActivity.this, "isBindSina", false);
                    }
                    // Repaints from the values just stored rather than from the user object.
                    initBindStatus();
                } else if (userResult.isNetworkErr()) {
                    ToastUtil.showToast(mContext,
                            R.string.not_active_network,
                            Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToast(mContext,
                            userResult.getMsg(mContext),
                            Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Each of the four rows is either a visible label with its button hidden, or the reverse.
     * Defaults of false and "" mean a row with nothing cached shows its bind button. The mobile
     * row shows the number itself, the others show "已绑定".
     */
    private void initBindStatus() {
        boolean isWeixinBound = GPreferencesUtils.getBoolean(this, "isBindWeixin", false);
        boolean isQqBound = GPreferencesUtils.getBoolean(this, "isBindQQ", false);
        boolean isSinaBound = GPreferencesUtils.getBoolean(this, "isBindSina", false);
        String mobile = GPreferencesUtils.getString(this, "isBindMobile", "");
        if(TextUtils.isEmpty(mobile)){
            txv_shouji_bd.setVisibility(View.GONE);
            btn_shouji_bd.setVisibility(View.VISIBLE);
        }else{
            txv_shouji_bd.setVisibility(View.VISIBLE);
            txv_shouji_bd.setText(mobile);
            btn_shouji_bd.setVisibility(View.GONE);
        }
        if (isQqBound) {
            txv_qq_bd.setVisibility(View.VISIBLE);
            txv_qq_bd.setText("已绑定");
            btn_qq_bd.setVisibility(View.GONE);
        } else {
            txv_qq_bd.setVisibility(View.GONE);
            btn_qq_bd.setVisibility(View.VISIBLE);
        }
        if (isWeixinBound) {
            txv_weixin_bd.setVisibility(View.VISIBLE);
            txv_weixin_bd.setText("已绑定");
            btn_weixin_bd.setVisibility(View.GONE);
        } else {
            txv_weixin_bd.setVisibility(View.GONE);
            btn_weixin_bd.setVisibility(View.VISIBLE);
        }
        if (isSinaBound) {
            txv_weibo_bd.setVisibility(View.VISIBLE);
            txv_weibo_bd.setText("已绑定");
            btn_weibo_bd.setVisibility(View.GONE);
        } else {
            txv_weibo_bd.setVisibility(View.GONE);
            btn_weibo_bd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mIvBack){
            onBackPressed();
        }
    }

    /**
     * The no-argument constructor binds to the looper of the creating thread; onCreate uses the
     * Looper constructor with ht's looper.
     */
    class MyHandle extends Handler {
        public MyHandle() {
        }

        public MyHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a Map of profile fields, and the casts throw if a field has another
            // type, e.g. WeChat "sex" must be an Integer.
            Map<String, Object> info = (Map<String, Object>) msg.obj;
            Log.i("tag", "-----------response======>>>" + info.toString());
            User loading = new User();
            // QQ gives gender as text: "男" maps to "1" and anything else to "0".
            if (msg.what == TYPE_QQ_LOGIN) {
                String nick = (String) info.get("screen_name");
                String headUrl = (String) info.get("profile_image_url");
                String sex = (String) info.get("gender");
                if ("男".equals(sex)) {
                    loading.setSex("1");
                } else {
                    loading.setSex("0");
                }
                loading.setNick(nick);
                loading.setHead_image_url(headUrl);
                open_id = (String) info.get("openid");
                loading.setSso_type("qq");
            } else if (msg.what == TYPE_WEIXIN_LOGIN) {
                String nick = (String) info.get("nickname");
                String headUrl = (String) info.get("headimgurl");
                int sex = (Integer) (info.get("sex"));
                loading.setNick(nick);
                loading.setHead_image_url(headUrl);
                open_id = (String) info.get("openid");
                loading.setSso_type("weixin");
                // Numeric sex 1 stays "1" and any other value, such as 2, becomes "0".
                loading.setSex(sex == 1 ? sex + "" : "0");
            } else if (msg.what == TYPE_WEIBO_LOGIN) {
                String name = (String) info.get("screen_name");
                String headUrl = (String) info.get("profile_image_url");
                int sex = (Integer) (info.get("gender"));
                // String.valueOf turns the Weibo uid into text whatever its boxed type.
                open_id = String.valueOf(info.get("uid"));
                loading.setNick(name);
                loading.setHead_image_url(headUrl);
                loading.setSso_type("weibo");
                loading.setSex(sex == 1 ? sex + "" : "0");
            }
            // Fields shared by every type: empty password, type "2", the openid taken above and
            // the current user's uid as mi_uid. With an unknown what, only these are set and
            // open_id keeps the value from the previous message.
            loading.setUserpwd("");
            loading.setType("2");
            loading.setOpenid(open_id);
            loading.setMi_uid(mLoginUser.getUid());
            // Runs on the handler thread; the reply goes to mUserCallback.
            mRequest.login(loading, mUserCallback);
        }
    }

    /**
     * Hides the wait dialog, then on success with a user re-runs initData to refresh the rows. A
     * success without a user, a network error or any other failure each shows its own toast.
     */
    private ResultCallback<UserResult> mUserCallback = new ResultCallback<UserResult>() { // 绑定成功之后获取绑定的用户信息
        @Override
        public void onCallback(UserResult result) {
            hideWaitDialog();
            if (result.isSuccess()) {
                User mUser = result.getUser();
                if (mUser != null) {
                    initData();
                } else {
                    ToastUtil.showToast(mContext, "绑定失败!", Toast.LENGTH_SHORT);
                }
            } else {
                if (result.isNetworkErr()) {
                    ToastUtil.showToast(mContext, R.string.not_active_network, Toast.LENGTH_SHORT);
                } else{
                    ToastUtil.showToast(mContext, "绑定帐号失败，该第三方已有用户资料", Toast.LENGTH_LONG);
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Stops the handler thread's looper before BaseActivity cancels mRequest.
        ht.quit();
        super.onDestroy();
    }
}
