/*
 * Developer settings screen that shows the current account's uid, kuplayId and token, lets each be
 * copied, and edits debug options kept in SharedPref: the logger, live, RCT and API switches, the
 * HB, HMS and account overrides, the fake location and the server mode. onCreate loads the stored
 * values into the widgets before it attaches any listener, and onClick handles every button.
 * Switching server first runs a LogoutRequest, and logoutCallback stores the new mode only on
 * success; isloading blocks all clicks until the request answers. Many of these settings take
 * effect only after a restart, as the toasts tell the user.
 */
package com.quadara.elnolin.android.developer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.SetFakeLocationDialogFragment;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.live.ui.GoLiveActivity;
import com.quadara.elnolin.android.live.ui.LiveActivity;
import com.quadara.elnolin.android.request.LogoutRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.io.IOException;
import java.util.List;

public class DeveloperAcitivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener {

    private CustomTextView mTxtUid;
    private CustomTextView mTxtKuplayId;
    private CustomTextView mTxtToken;

    private SwitchCompat mCompatDebug;
    private SwitchCompat mCompatLive;
    private SwitchCompat mCompatRCT;
    private SwitchCompat mCompatApi;
    private CustomEditText mEditHB;

    private CustomEditText mEditLive;

    private CustomEditText mEditHMS;

    private CustomEditText mEditAccount;

    private CustomTextView mTxtChooseServerDefult;
    private CustomTextView mTxtChooseServerProduction;
    private CustomTextView mTxtChooseServerStaging;
    private View mChooseServerLoad;

    private CustomEditText mEditHtml;

    /**
     * Read once in onCreate; the copy buttons put these stored values on the clipboard, not the
     * text shown in the views.
     */
    private String mToken;
    private String mKid;
    private String mUid;

    private Drawable mChooseServerDrawable;
    /**
     * Server mode: 0 default, 1 staging, 2 production. While a logout is running it holds the
     * requested mode, and onFail puts the stored value back.
     */
    private int developerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        mTxtUid = (CustomTextView) findViewById(R.id.txt_uid);
        mTxtKuplayId = (CustomTextView) findViewById(R.id.txt_kuplayId);
        mTxtToken = (CustomTextView) findViewById(R.id.txt_token);
        mCompatDebug = (SwitchCompat) findViewById(R.id.switch_debug);
        mCompatLive = (SwitchCompat) findViewById(R.id.switch_live);
        mCompatRCT = (SwitchCompat) findViewById(R.id.switch_rct);
        mCompatApi = (SwitchCompat) findViewById(R.id.switch_api_server);
        mChooseServerLoad = findViewById(R.id.server_loading);
        mTxtChooseServerDefult = (CustomTextView) findViewById(R.id.server_defult);
        mTxtChooseServerProduction = (CustomTextView) findViewById(R.id.server_production);
        mTxtChooseServerStaging = (CustomTextView) findViewById(R.id.server_staging);
        mEditHtml = (CustomEditText) findViewById(R.id.edit_html);
        mEditAccount = (CustomEditText) findViewById(R.id.edit_defult_acc);
        mEditHMS = (CustomEditText) findViewById(R.id.edit_hms);
        mEditLive = (CustomEditText) findViewById(R.id.edit_live_push);
        mEditHB = (CustomEditText) findViewById(R.id.edit_hb);

        // The account values are read before the labels are filled, so each label shows the value
        // as it was when the screen opened.
        mUid = UtilsFactory.accountUtils().getUid();
        mKid = UtilsFactory.accountUtils().getKuPlayId();
        mToken = UtilsFactory.accountUtils().getToken();

        mTxtUid.setText("uid : " + mUid);
        mTxtKuplayId.setText("kuplayId : " + mKid);
        mTxtToken.setText("token : " + mToken);
        // HB is always set, even when empty, while HMS below is set only when the stored value is
        // non-empty, so the field's own content stays otherwise.
        mEditHB.setText(SharedPref.getDeveloperHB(this));

        String hms = SharedPref.getDeveloperHMS(this);
        if (!TextUtils.isEmpty(hms)) {
            mEditHMS.setText(hms);
        }
        // Each switch gets its state before its listener is attached, so loading the saved value
        // neither fires the listener nor shows a toast.
        mCompatDebug.setChecked(Logger.isLogEnabled());

        mChooseServerDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_chat_read);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here; a
        // drawable with empty bounds would not appear beside the server labels.
        mChooseServerDrawable.setBounds(0, 0, mChooseServerDrawable.getMinimumWidth(), mChooseServerDrawable.getMinimumHeight());
        // changeMode marks the saved server as soon as the screen opens.
        developerMode = SharedPref.getServerMode(this);
        changeMode(developerMode);


        mTxtToken.setOnClickListener(this);
        mTxtKuplayId.setOnClickListener(this);
        mTxtUid.setOnClickListener(this);

        mCompatDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the logger switch acts at once, through Logger, besides being saved; the
                // other switches only save, and their toasts ask for the app to be killed.
                Logger.setLogEnabled(isChecked);
                SharedPref.setDeveloperLogger(DeveloperAcitivity.this, isChecked);
                UtilsFactory.tools().showToast(isChecked ? "you open logger" : "you close logger");
            }
        });

        mCompatLive.setChecked(SharedPref.getLivePermission(this));
        mCompatLive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPref.setLivePermission(DeveloperAcitivity.this, isChecked);
                UtilsFactory.tools().showToast(isChecked ? "you open live" : "you close live");

            }
        });

        mCompatRCT.setChecked(SharedPref.getDeveloperRct(this));
        mCompatRCT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPref.setDeveloperRct(DeveloperAcitivity.this, isChecked);
                UtilsFactory.tools().showToast(isChecked ? "you open RCT please kill app" : "you close RCT please kill app");
            }
        });

        mCompatApi.setChecked(SharedPref.getDeveloperApi(this));
        mCompatApi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPref.setDeveloperApi(DeveloperAcitivity.this, isChecked);
                UtilsFactory.tools().showToast(isChecked ? "you change to api please kill app" : "you close api please kill app");
            }
        });

        findViewById(R.id.txt_location).setOnClickListener(this);
        findViewById(R.id.txt_html).setOnClickListener(this);
        findViewById(R.id.txt_acc).setOnClickListener(this);
        findViewById(R.id.txt_clear_location).setOnClickListener(this);
        findViewById(R.id.txt_hms).setOnClickListener(this);
        findViewById(R.id.txt_clear_hms).setOnClickListener(this);
        findViewById(R.id.txt_create_live).setOnClickListener(this);
        findViewById(R.id.txt_join_live).setOnClickListener(this);
        findViewById(R.id.txt_hb).setOnClickListener(this);
        findViewById(R.id.txt_clear_hb).setOnClickListener(this);

        mTxtChooseServerDefult.setOnClickListener(this);
        mTxtChooseServerProduction.setOnClickListener(this);
        mTxtChooseServerStaging.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // While a server switch is waiting for logout, every button on the screen is ignored, so a
        // second request cannot start and overwrite developerMode.
        if (isloading) {
            return;
        }

        switch (v.getId()) {
            case R.id.server_defult:
                // Choosing the mode that is already active does nothing. Otherwise the new mode is
                // set before the request runs, so the callback can read it: for example, going
                // from 0 to 2 sets developerMode to 2, and onSuccess then saves 2.
                if (developerMode == 0) {
                    return;
                }
                isloading = true;
                developerMode = 0;
                mChooseServerLoad.setVisibility(View.VISIBLE);
                // A new request replaces the field each time, so onDestroy unregisters the
                // callback only from the most recent request.
                logoutRequest = new LogoutRequest();
                logoutRequest.register(logoutCallback);
                logoutRequest.run();
                break;
            case R.id.server_production:
                if (developerMode == 2) {
                    return;
                }
                isloading = true;
                developerMode = 2;
                mChooseServerLoad.setVisibility(View.VISIBLE);
                logoutRequest = new LogoutRequest();
                logoutRequest.register(logoutCallback);
                logoutRequest.run();
                break;
            case R.id.server_staging:
                if (developerMode == 1) {
                    return;
                }
                isloading = true;
                developerMode = 1;
                mChooseServerLoad.setVisibility(View.VISIBLE);
                logoutRequest = new LogoutRequest();
                logoutRequest.register(logoutCallback);
                logoutRequest.run();
                break;
            case R.id.txt_clear_hb:
                // Clearing stores an empty string, and the field will then show empty on the next
                // open.
                SharedPref.setDeveloperHB(this, "");
                UtilsFactory.tools().showToast("clear success");
                break;
            case R.id.txt_hb:
                String hb = mEditHB.getText().toString();
                if (TextUtils.isEmpty(hb)) {
                    UtilsFactory.tools().showToast("please write HB server");
                    return;
                }
                SharedPref.setDeveloperHB(this, hb);
                UtilsFactory.tools().showToast("change success");
                break;
            case R.id.txt_join_live:
                // No trimming is done, so " 1234" fails to parse and brings back the roomId
                // prompt.
                String liveId = mEditLive.getText().toString();
                if (TextUtils.isEmpty(liveId)) {
                    UtilsFactory.tools().showToast("please write roomId");
                    return;
                }
                // The room id must parse as an int, for example "1234". Any other text asks for
                // the room id again.
                try {
                    LiveActivity.startLive(this, Integer.valueOf(liveId), 0L, false, true, Room.LiveType.LIVE.toString(), "DEMO LIVE");
                } catch (NumberFormatException e) {
                    UtilsFactory.tools().showToast("please write roomId");
                }
                break;
            case R.id.txt_create_live:
                GoLiveActivity.startForDeveloper(this);
                break;
            case R.id.txt_clear_hms:
                // The four HMS keys are written directly by name and emptied along with the
                // developer HMS value; the toast asks for a restart.
                SharedPref.write("hms_server-staging", "", this);
                SharedPref.write("hms_server_port-staging", "", this);
                SharedPref.write("hms_server", "", this);
                SharedPref.write("hms_server_port", "", this);
                SharedPref.setDeveloperHMS(this, "");
                UtilsFactory.tools().showToast("clear success, please restart app");
                break;
            case R.id.txt_token:
                // The three copy cases differ only in the value copied. Each goes to the clipboard
                // under the label "elnolin".
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clipDatatoken = ClipData.newPlainText("elnolin", mToken);

                clipboardManager.setPrimaryClip(clipDatatoken);
                UtilsFactory.tools().showToast("copy success");
                break;
            case R.id.txt_kuplayId:
                ClipboardManager clipboardManagerKid = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clipDataKid = ClipData.newPlainText("elnolin", mKid);

                clipboardManagerKid.setPrimaryClip(clipDataKid);
                UtilsFactory.tools().showToast("copy success");
                break;
            case R.id.txt_uid:
                ClipboardManager clipboardManagerUid = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clipDataUid = ClipData.newPlainText("elnolin", mUid);

                clipboardManagerUid.setPrimaryClip(clipDataUid);
                UtilsFactory.tools().showToast("copy success");
                break;
            case R.id.txt_location:
                // Looks up an address for fixed coordinates and only logs it; the dialog is then
                // shown whatever the lookup returned.
                String address = getAddress(-6.3675453, 106.8333486);
                Log.i("locationDemo", "name : " + address);
                SetFakeLocationDialogFragment setFakeLocationDialogFragment = new SetFakeLocationDialogFragment();
                try {
                    setFakeLocationDialogFragment.show(getSupportFragmentManager(), null);
                } catch (Exception e) {
                }
                break;
            case R.id.txt_html:
                try {
                    String url = mEditHtml.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        UtilsFactory.tools().showToast("please input url");
                        return;
                    }
                    Intent intent = new Intent(this, HtmlGameActivity.class);
                    // Uri.parse takes any text, so only text that is empty is turned away here; a
                    // failure while starting the activity falls to the catch and shows "url
                    // error".
                    intent.setData(Uri.parse("" + url));
                    startActivity(intent);
                } catch (Exception e) {
                    UtilsFactory.tools().showToast("url error");
                }

                break;
            case R.id.txt_clear_location:
                // Clearing the fake location also turns the show-log flag off and sets both stored
                // coordinates to null.
                SharedPref.setShowLog(this, false);
                SharedPref.setLastFakeLocLatitude(this, null);
                SharedPref.setLastFakeLocLongitude(this, null);
                UtilsFactory.tools().showToast("clear success");
                break;
            case R.id.txt_acc:
                try {
                    String acc = mEditAccount.getText().toString();
                    if (TextUtils.isEmpty(acc)) {
                        UtilsFactory.tools().showToast("please input url");
                        return;
                    }
                    SharedPref.setDeveloperAcc(this, acc);
                } catch (Exception e) {
                    UtilsFactory.tools().showToast("url error");
                }
                break;
            case R.id.txt_hms:
                try {
                    String ip = mEditHMS.getText().toString();
                    if (TextUtils.isEmpty(ip)) {
                        UtilsFactory.tools().showToast("please input hms");
                        return;
                    }

                    String last = SharedPref.getDeveloperHMS(this);
                    // A value equal to the stored one is turned away, so the four HMS keys are not
                    // cleared again for no change.
                    if (!TextUtils.isEmpty(last) && last.equals(ip)) {
                        UtilsFactory.tools().showToast("With the old ip is the same");
                        return;
                    }

                    if (ip.indexOf(":") > 0) {
                        // The four stored HMS keys are emptied before the new value is saved, the
                        // same as the clear button does.
                        SharedPref.write("hms_server-staging", "", this);
                        SharedPref.write("hms_server_port-staging", "", this);
                        SharedPref.write("hms_server", "", this);
                        SharedPref.write("hms_server_port", "", this);
                        SharedPref.setDeveloperHMS(this, ip);
                        UtilsFactory.tools().showToast("change success, please restart app");
                    } else {
                        UtilsFactory.tools().showToast("input hms error");
                    }
                } catch (Exception e) {
                    UtilsFactory.tools().showToast("hms error");
                }
                break;
        }
    }

    /**
     * Reverse-geocodes with at most one result and joins country and locality as
     * "country;locality", so "X" and "Y" give "X;Y". A missing part shows as "null" through string
     * concatenation. An IOException or no match gives "".
     */
    public String getAddress(double latitude, double longitude) {
        String str = "";
        Geocoder geocoder = new Geocoder(this);
        List<Address> list = null;
        try {
            list = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Address address = list.get(i);
                str += address.getCountryName() + ";" + address.getLocality();
            }
        }
        return str;
    }


    private BaseRequest.Callback logoutCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            // The mode is saved only after logout succeeds; the saved value is what onCreate and
            // onFail read back later.
            SharedPref.setServerMode(DeveloperAcitivity.this, developerMode);
            mChooseServerLoad.setVisibility(View.GONE);
            isloading = false;
            UtilsFactory.tools().showToast("change success,please kill app relogin");
            changeMode(developerMode);
        }

        @Override
        public void onFail() {
            // Puts developerMode back to the saved mode, so the checkmark, which changeMode has
            // not moved, still matches it.
            developerMode = SharedPref.getServerMode(DeveloperAcitivity.this);
            mChooseServerLoad.setVisibility(View.GONE);
            isloading = false;
            UtilsFactory.tools().showToast("logout fail");
        }
    };
    private LogoutRequest logoutRequest;
    /**
     * Set when a server change starts and cleared in both callback branches; it guards all of
     * onClick.
     */
    private boolean isloading;

    @Override
    protected void onDestroy() {
        // Removing the callback stops a logout that finishes late from touching this activity's
        // views after it is destroyed.
        if (logoutRequest != null) {
            logoutRequest.unregister(logoutCallback);
        }
        super.onDestroy();
    }

    // Marks the selected server entry: 0 default, 1 staging, 2 production
    private void changeMode(int mode) {

        // All three marks are removed first, so at most one entry ends up marked; a mode other
        // than 0, 1 or 2 leaves none marked.
        mTxtChooseServerDefult.setCompoundDrawables(null, null, null, null);
        mTxtChooseServerStaging.setCompoundDrawables(null, null, null, null);
        mTxtChooseServerProduction.setCompoundDrawables(null, null, null, null);

        switch (mode) {
            case 0:
                mTxtChooseServerDefult.setCompoundDrawables(null, null, mChooseServerDrawable, null);
                break;
            case 1:
                mTxtChooseServerStaging.setCompoundDrawables(null, null, mChooseServerDrawable, null);
                break;
            case 2:
                mTxtChooseServerProduction.setCompoundDrawables(null, null, mChooseServerDrawable, null);
                break;
        }
    }

}
