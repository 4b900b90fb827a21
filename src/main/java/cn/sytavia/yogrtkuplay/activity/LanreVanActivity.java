/*
 * A payment screen that reads an amount ("payNum") and an optional `PayOrder` from the Intent,
 * shows the amount in IDR and initialises the payment `Client`. Confirming runs `requestSMSPay`,
 * which first makes sure permissions are granted. If they are not, it requests them, and
 * `onRequestPermissionsResult` clicks confirm again once all are granted. `isRequest` blocks
 * overlapping payments until a callback clears it and shows a `PayStateDialog` with the result.
 * `finish` always shuts the `Client` down.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.R;
import cn.sytavia.yogrtkuplay.activity.huajiaolive.PayStateDialog;
import cn.sytavia.yogrtkuplay.lanreVan.LanreVanConfig;
import cn.sytavia.yogrtkuplay.util.PayUtils;

import com.lanrevan.data.PriceNode;
import com.lanrevan.interfaceClass.BlueInitCallback;
import com.lanrevan.pay.Client;
import com.ixsatro.model.PayOrder;

import java.util.ArrayList;

public class LanreVanActivity extends Activity implements View.OnClickListener {
    private static final String TAG = LanreVanActivity.class.getSimpleName();
    private TextView mConfirm;
    private ImageView mPay_state;
    private TextView mText_pay_result;
    private View mDialogContainer;
    private AlertDialog mDialog;
    private View mPayLoading;
    private int payNum = 0;
    /**
     * Result types handed to `PayStateDialog.setResultType`; `REQUEST_PERMISSIONS` shares the
     * value 0x1 but is only used as a permission request code.
     */
    private static final int Request_RESULT_SUCCESS = 0x1;
    private static final int Request_RESULT_FAILED = 0x2;
    /**
     * True while an SMS payment is pending; set in `requestSMSPay` and cleared in both callbacks.
     */
    private boolean isRequest = false;
    private PayOrder mOrder;
    private static final int REQUEST_PERMISSIONS = 0x1;
    /**
     * These defaults are used when no "orderInfo" extra is given; otherwise `onCreate` overwrites
     * them from the order.
     */
    private String cpprivateinfo = "cpprivateinfo123456";
    private String cporderid = "";
    private View mLoading;
    private int mContryCode = 0; //国家代码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // `screentype` 0 forces landscape and 1, also the default when the extra is missing,
        // forces portrait; any other value leaves orientation alone.
        int screenstyle = getIntent().getIntExtra("screentype", 1);
        if (screenstyle == 0)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else if (screenstyle == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing extra gives 0, which `onClick` rejects with a toast instead of paying.
        payNum = getIntent().getIntExtra("payNum", 0);
        mOrder = (PayOrder) getIntent().getSerializableExtra("orderInfo");
        if (mOrder != null) {
            cporderid = mOrder.getOrder_no();
            cpprivateinfo = mOrder.getOrder_desc();
        }
        setContentView(R.layout.live_activity_ipay);
        findViewById(R.id.btnConfirmPay).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvPayment)).setText(payNum+" IDR");
        mLoading = findViewById(R.id.pay_loading);
        initLanreVan();
    }

    private void initLanreVan() {
        // The static config fields are set first because `setRefInfo` reads them on the next line.
        LanreVanConfig.lanrevanKey = "YOUR_LANREVAN_KEY";
        LanreVanConfig.lanrevanID = 0;
        //初始化BluePay SDK
        Client.setRefInfo("en", LanreVanConfig.lanrevanKey, LanreVanConfig.lanrevanID, "1000", new ArrayList<PriceNode>());
        // `mContryCode` stays 0 until `initComplete` runs and copies `Client.CONTRY_CODE`.
        Client.init(this, new BlueInitCallback() {
            @Override
            public void initComplete(String s, String s1) {
                mContryCode = Client.CONTRY_CODE;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack)
            finish();
        else if (v.getId() == R.id.btnConfirmPay) {
            if (payNum <= 0) {
                Toast.makeText(this, "The charges should be greater than zero", Toast.LENGTH_SHORT).show();
            } else
                requestSMSPay(cporderid, payNum, cpprivateinfo);
        }
    }

    @Override
    public void finish() {
        Log.i(TAG, "finish");
        // Runs on every close, whether from the back button, a payment callback or the system.
        Client.exit();
        super.finish();
    }


    public static String currency = "IDR";

    /**
     * 发起短信支付
     *
     * @param cporderid
     * @param consume
     * @param cpprivateinfo
     */
    public void requestSMSPay(String cporderid, int consume, String cpprivateinfo) {
        // With permissions missing, it requests them and returns; payment resumes through
        // `onRequestPermissionsResult`.
        if (!PayUtils.checkPermissions(this)) {
            requestPermissions(this);
            return;
        }
        // A second tap while a payment is pending does nothing.
        if (isRequest)
            return;
        isRequest = true;
        mLoading.setVisibility(View.VISIBLE);

        // The currency comes from `PayUtils.getCurrencyType()`, not from the static `currency`
        // field.
        PayUtils.payBySMS(this, cporderid, PayUtils.getCurrencyType(), consume, 0, cpprivateinfo, false, new PayUtils.CallBackCode() {
            @Override
            public void success(String orderid, String confirmCode) {
                Log.e("payflow", "pay SMS success ");
                isRequest = false;
                // `isRequest` is cleared before this check so a later attempt is not blocked, but
                // the views are not touched once the activity is finishing or destroyed.
                if (LanreVanActivity.this.isDestroyed() || LanreVanActivity.this.isFinishing())
                    return;
                mLoading.setVisibility(View.GONE);
                showPayDialog(Request_RESULT_SUCCESS);

            }

            @Override
            public void failure(int failCode, String errorMsg) {
                Log.e("payflow", "failure: code==" + failCode);
                isRequest = false;
                if (LanreVanActivity.this.isDestroyed() || LanreVanActivity.this.isFinishing())
                    return;
                Log.e("payflow", "pay failure code: " + failCode);
                mLoading.setVisibility(View.GONE);
                // Failure code 603 only hides the loader; every other code also shows the failure
                // dialog.
                if (failCode == 603) return;
                showPayDialog(Request_RESULT_FAILED);

            }
        });

    }


    public void showPayDialog(int result) {
        PayStateDialog dialog = new PayStateDialog();
        dialog.setResultType(result);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // `commitAllowingStateLoss` lets the dialog be added even if the activity state was
        // already saved when the callback arrives.
        transaction.add(dialog, "111");
        transaction.commitAllowingStateLoss();

    }


    /**
     * Ends the activity with result 456 on success or 431 on failure, so a caller that started it
     * for a result sees one of these codes.
     */
    public void requestMogCarPay(int consume, String cpuserinfo, String cporderid, String cpprivateinfo) {

        PayUtils.payByMogPlay(this, consume, null, cpuserinfo, cporderid, cpprivateinfo, new PayUtils.CallBackCode() {
            @Override
            public void success(String orderid, String confirmCode) {
                setResult(456);
                finish();
            }

            @Override
            public void failure(int failCode, String errorMsg) {
                setResult(431);
                finish();
            }
        });

    }

    private void requestPermissions(Context activity) {
        // Asks only for the permissions `PayUtils` reports as not granted; a null or empty list
        // requests nothing.
        String[] list = PayUtils.getNotAllowedPermissions(activity);
        if (list != null && list.length > 0) {
            ActivityCompat.requestPermissions((Activity) activity,
                    list, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each requested permission is rechecked with `checkSelfPermission` rather than read from
        // `grantResults`, and any still denied ends here quietly. When all are granted,
        // `performClick` re-enters `onClick` and retries the payment.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                        return;
                }
            }
            findViewById(R.id.btnConfirmPay).performClick();
        }
    }

}
