/*
 * Lets the user pick a country from PhoneNumberManager's list, shown in a vertical RecyclerView
 * through CountryCodeAdapter. The code it was opened with, or the code restored after recreation,
 * is handed to the adapter as the last code. Tapping a country returns its code, phone match and
 * minimum phone length as RESULT_OK extras and finishes at once.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadara.elnolin.android.login.CountryCodeAdapter;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;

import java.util.List;

public class SelectCountyActivity extends Activity {

    @BindView(R2.id.recycle_country)
    RecyclerView mResultRecycle;
    @BindView(R2.id.txt_title)
    TextView txtTitle;

    CountryCodeAdapter mAdapter;
    private String mLastCode;
    List<PhoneNumberManager.Country> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_selectcountry);
        ButterKnife.bind(this);
        txtTitle.setText(R.string.mfun_select_country);
        // After recreation the code comes from the bundle written in onSaveInstanceState;
        // otherwise it comes from the caller's "country_code" extra, which may be null.
        if (savedInstanceState != null) {
            mLastCode = savedInstanceState.getString("country_code");
        } else {
            mLastCode = getIntent().getStringExtra("country_code");
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is fixed in size and scrolls vertically, top to bottom.
        mResultRecycle.setHasFixedSize(true);
        mResultRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each tap ends the screen immediately, and the caller reads the extras "country_code",
        // "phone_match" and "phone_min_length".
        mAdapter = new CountryCodeAdapter(this, new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhoneNumberManager.Country country) {
                Intent i = new Intent();
                i.putExtra("country_code", country.getCountryCode());
                i.putExtra("phone_match", country.getCountryPhoneMatch());
                i.putExtra("phone_min_length",country.getMinLength());
                setResult(RESULT_OK, i);
                finish();
            }
        });
        mResultRecycle.setAdapter(mAdapter);
        // The adapter receives the full country list from PhoneNumberManager.
        mData = PhoneNumberManager.getCountryList();
        mAdapter.setNewDate(mData, "");
        mAdapter.setLastCode(mLastCode);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before super.onDestroy, and only if onCreate got as far as
        // creating it.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the code the screen was opened with, since choosing a country finishes the
        // activity right away.
        outState.putString("country_code", mLastCode);
        super.onSaveInstanceState(outState);
    }
}
