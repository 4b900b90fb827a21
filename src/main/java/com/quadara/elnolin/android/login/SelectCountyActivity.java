/*
 * Shows a searchable list of countries and hands the chosen one back to the caller as an activity
 * result. onCreate loads the full list from PhoneNumberManager into a CountryCodeAdapter. A text
 * watcher rebuilds a filtered list on every edit by matching the query, ignoring case, anywhere in
 * the country name. The previously chosen code comes from the "country_code" extra, or from saved
 * state after recreation, and is passed to the adapter. Tapping a row returns RESULT_OK with that
 * country's code, phone pattern and minimum length, then finishes.
 */
package com.quadara.elnolin.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCountyActivity extends BaseActivity implements View.OnClickListener{

    CountryCodeAdapter mAdapter;
    List<PhoneNumberManager.Country> mData;

    RecyclerView mResultRecycle;
    View mSearchClear;
    EditText mSearchEdit;
    View mEmptyResult;
    /**
     * Code the caller passed in; it is written back in onSaveInstanceState so it survives
     * recreation.
     */
    private String mLastCode;
    View theEditTextBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcountry);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        setTitle(R.string.select_country);
        // Saved state wins over the intent, so a recreated screen keeps the code it started with.
        if (savedInstanceState != null) {
            mLastCode = savedInstanceState.getString("country_code");
        } else {
            mLastCode = getIntent().getStringExtra("country_code");
        }
        mSearchEdit = (EditText) findViewById(R.id.country_search_text);
        mSearchClear = findViewById(R.id.country_search_clear);
        mSearchClear.setVisibility(View.INVISIBLE);
        mSearchClear.setOnClickListener(this);

        mEmptyResult = findViewById(R.id.empty_container);
        mEmptyResult.setVisibility(View.INVISIBLE);
        mResultRecycle = (RecyclerView) findViewById(R.id.country_recycler);
        mResultRecycle.setHasFixedSize(true);
        mResultRecycle.setLayoutManager(new LinearLayoutManager(SelectCountyActivity.this,
                RecyclerView.VERTICAL, false));
        theEditTextBg = findViewById(R.id.country_search_input);
        theEditTextBg.setBackground(DrawableColorUtil.getRoundColorDrawable(this, R.color.white, R.dimen.padding_6dp));

        // The watcher uses mAdapter and mData, which are assigned further down in onCreate; no
        // text is put into the field before that point.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the whole list and never shows the empty-result view.
                if (mSearchEdit.getText().toString().equals("")) {

                    mAdapter.setNewDate(mData, mSearchEdit.getText().toString());

                    mEmptyResult.setVisibility(View.INVISIBLE);
                } else {
                    String filterText = mSearchEdit.getText().toString();
                    List<PhoneNumberManager.Country> filterList = new ArrayList<>();
                    for (PhoneNumberManager.Country country : mData) {
                        // Case-insensitive substring test on the name only, so a query of "AN"
                        // keeps any name containing "an" anywhere.
                        if (country.getCountryName().toLowerCase().contains(filterText.toLowerCase()))
                            filterList.add(country);
                    }
                    mAdapter.setNewDate(filterList, filterText);

                    // The empty-result view appears only when a non-empty query matches no
                    // country.
                    if (filterList.size() > 0) {
                        mEmptyResult.setVisibility(View.INVISIBLE);
                    } else {
                        mEmptyResult.setVisibility(View.VISIBLE);
                    }
                }
                int mLength = s.length();
                // The clear button follows the text length, so it disappears once the field is
                // emptied.
                mSearchClear.setVisibility((mLength > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mAdapter = new CountryCodeAdapter(this, new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhoneNumberManager.Country country) {
                // The three extras the caller reads back: code, phone pattern and minimum length.
                Intent theIntent = new Intent();
                theIntent.putExtra("country_code", country.getCountryCode());
                theIntent.putExtra("phone_match", country.getCountryPhoneMatch());
                theIntent.putExtra("phone_min_length", country.getMinLength());
                setResult(RESULT_OK, theIntent);
                finish();
            }
        });
        // The last code is given to the adapter before the list is set.
        mAdapter.setLastCode(mLastCode);
        mResultRecycle.setAdapter(mAdapter);
        mData = PhoneNumberManager.getCountryList();
        // The initial fill uses an empty filter text, which is the same state the watcher restores
        // for an empty query.
        mAdapter.setNewDate(mData, "");
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the adapter was never created.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("country_code", mLastCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.country_search_clear) {
            // Clearing the text fires the watcher, which restores the full list and hides this
            // button.
            mSearchEdit.setText(null);
        }
    }
}
