/*
 * Shows the wallet settings screen. On creation it reads the wallet address from
 * PrivatekeyPresenter, hides the address title and row when that address is empty, and labels the
 * version row with the app's version name. A single click handler routes the back, export, copy,
 * about and version taps. Export works only while an address exists. Repeated version taps are
 * counted in a timed window, kept in two fields, which opens TransActivity.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;

public class SettingsActivity extends Activity {

    @BindView(R2.id.txt_address)
    TextView txtAddress;

    @BindView(R2.id.btn_back)
    View back;

    @BindView(R2.id.txt_version)
    TextView txtVersion;

    @BindView(R2.id.layout_export)
    View layoutExport;

    @BindView(R2.id.layout_name)
    View layoutName;

    @BindView(R2.id.txt_ad_title)
    TextView txtAdTitle;

    @BindView(R2.id.layout_address)
    View layoutAddress;

    @BindView(R2.id.iv_copy)
    View copy;

    @BindView(R2.id.layout_about)
    View about;

    @OnClick({R2.id.txt_version, R2.id.iv_copy, R2.id.btn_back, R2.id.layout_about, R2.id.layout_export, R2.id.layout_name})
    public void onClick(View v) {
        // Each branch compares the clicked view with a bound field, so every id listed in @OnClick
        // must match one of these references or its tap does nothing.
        if (v == back) {
            finish();
        } else if (v == layoutExport) {
            // The address is read again at click time, so an empty address shows the no-wallet
            // toast instead of opening the export screen.
            String address = PrivatekeyPresenter.getInstance(this).getAddress();
            if (!TextUtils.isEmpty(address)) {
                ActivityStartManager.startExportWalletScreen(this);
            } else {
                Toast.makeText(this, getString(R.string.mfun_no_wallet), Toast.LENGTH_SHORT).show();
            }
        } else if (v == copy) {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
            // Copies whatever the address label shows, which onCreate set from the presenter.
            cmb.setPrimaryClip(ClipData.newPlainText("wallet", txtAddress.getText().toString()));
            Toast.makeText(this, getString(R.string.mfun_copy_success), Toast.LENGTH_SHORT).show();

        } else if (v == txtVersion) {
            // More than 20 taps on the version label within 20 seconds opens the transfer screen
            long now = System.currentTimeMillis();
            // firstTime holds the end of the current window, not its start, so a tap after it
            // opens a new 20-second window with a count of 1. Example: a first tap at t sets the
            // end to t+20000; taps two to twenty-one before then raise clickCount to 21, which
            // exceeds 20 and starts TransActivity.
            if (now > firstTime) {
                firstTime = now + 20000L;
                clickCount = 1;
            } else {
                clickCount = clickCount + 1;

            }
            int num = 20;
            if (clickCount > num) {
                startActivity(new Intent(this, TransActivity.class));
            }
        } else if (v == about) {
            WebActivity.startWeb(this, "https://app.example/terms_and_conditions");

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_settting);
        ButterKnife.bind(this);
        String address = PrivatekeyPresenter.getInstance(this).getAddress();
        if (TextUtils.isEmpty(address)) {
            txtAdTitle.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.GONE);
        } else {
            txtAdTitle.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(address);
        }
        PackageManager packageManager = getPackageManager();
        String showVersion;
        try {
            // If the package lookup fails, the label falls back to a fixed version string.
            showVersion = "V" + packageManager.getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            showVersion = "V1.0.0";
        }
        txtVersion.setText(showVersion);
    }

    /**
     * Taps counted in the current version-tap window; set back to 1 whenever a new window opens.
     */
    private int clickCount;
    /**
     * End of the version-tap window in epoch milliseconds; it starts at 0, so the first tap always
     * opens a window.
     */
    private long firstTime;
}
