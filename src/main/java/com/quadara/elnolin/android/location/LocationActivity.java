/*
 * Shows a list of places fetched by LocationRequest and returns the one the user taps to the
 * calling activity as a "group_location" extra with RESULT_OK. onCreate reads an optional title
 * and a current address from the intent, wires the adapter's itemClick to build that result, and
 * starts the first request. The request callback appends any results to mLocationList and hands
 * that list to the adapter. An empty or failed result shows the empty container and arms
 * location_warning as a retry button that calls requestLocationAddress again. The pending request
 * is unregistered before a new one replaces it and when the activity is destroyed.
 */
package com.quadara.elnolin.android.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.LocationRequest;
import com.quadara.elnolin.android.utils.GoogleMapLocation;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements View.OnClickListener
{

    private LocationAdapter mAdapter;
    private LocationRequest mRequest;
    private List<GoogleMapLocation.LocationResult> mLocationList;
    private View mLoadView;
    private String nextToken;

    TextView mLocationWarning;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        String title   = null;
        String address = null;

        final Intent intent = getIntent();
        if (intent != null)
        {
            title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
            address = getIntent().getStringExtra("group_location");
        }
        // A missing or empty EXTRA_TITLE falls back to the generic "choose location" title.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.choose_location) : title);

        // The adapter's itemClick does nothing by itself, so this subclass turns a tap into the
        // activity result. Putting the item into the intent needs GoogleMapLocation.LocationResult
        // to be Parcelable or Serializable for putExtra to accept it.
        mAdapter = new LocationAdapter(this) {
            @Override
            public void itemClick(final GoogleMapLocation.LocationResult item)
            {
                super.itemClick(item);
                Intent intent = new Intent();
                intent.putExtra("group_location", item);
                LocationActivity.this.setResult(RESULT_OK, intent);
                LocationActivity.this.finish();
            }
        };

        // The address passed in by the caller is only displayed; it does not affect the request.
        if (!TextUtils.isEmpty(address))
        {
            CustomTextView textView = findViewById(R.id.txt_location);
            textView.setText(address);

        }
        RecyclerView recyclerView = findViewById(R.id.recycler_location);
        mLoadView = findViewById(R.id.waitver_loading);
        mLocationWarning = findViewById(R.id.location_warning);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // The footer holder has not been created yet, so this call does nothing here. The adapter
        // hides the footer itself when it builds it.
        mAdapter.hideFootLoading();
        // The loading view stays visible until either callback hides it.
        mLoadView.setVisibility(View.VISIBLE);
        requestLocationAddress(false);
        findViewById(R.id.layout_location).setOnClickListener(this);
        findViewById(R.id.layout_location_center).setOnClickListener(this);
    }

    private void requestLocationAddress(final boolean more)
    {
        // The callbacks below read the mRequest field rather than a captured request. An older
        // request is therefore unregistered before the field points at the new one.
        if (mRequest != null)
        {
            mRequest.unregister(null);
        }
        mRequest = new LocationRequest();
        mRequest.setNext(null);

        mRequest.register(new BaseRequest.Callback()
        {
            @Override
            public void onSuccess()
            {
                mLoadView.setVisibility(View.GONE);
                List<GoogleMapLocation.LocationResult> data = mRequest.getData();
                // Non-empty results are appended, so mLocationList keeps growing across successful
                // loads; it is created lazily on the first non-empty result.
                if (data != null && data.size() > 0)
                {
                    if (mLocationList == null)
                    {
                        mLocationList = new ArrayList<>();
                    }
                    mLocationList.addAll(data);
                    mAdapter.setDataList(mLocationList);
                    nextToken = mRequest.getNextToken();
                    // An empty next token means there are no more pages, so the footer spinner is
                    // hidden.
                    if (TextUtils.isEmpty(nextToken))
                    {
                        mAdapter.hideFootLoading();
                    }
                }
                else
                {
                    // No results is handled like a failure: the empty container appears and the
                    // warning view becomes a retry button.
                    findViewById(R.id.location_empty_container).setVisibility(View.VISIBLE);
                    mLocationWarning.setOnClickListener(LocationActivity.this);
                    UtilsFactory.tools().showToast(R.string.location_wrong);
                }
                // The callback detaches itself once it has handled one response.
                mRequest.unregister(this);
            }

            @Override
            public void onFail()
            {
                UtilsFactory.tools().showToast(R.string.location_wrong);
                mLoadView.setVisibility(View.GONE);
                findViewById(R.id.location_empty_container).setVisibility(View.VISIBLE);
                mLocationWarning.setOnClickListener(LocationActivity.this);
                mRequest.unregister(this);
            }
        });
        mRequest.run();
    }


    @Override
    public void onClick(final View v)
    {
        // layout_location_center is deliberately ignored. Any other registered view, which here
        // means layout_location, finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        switch (v.getId())
        {
            case R.id.layout_location_center:
                break;
            case R.id.location_warning:
                // retry after an empty or failed result
                mLoadView.setVisibility(View.VISIBLE);
                // The empty container is hidden before retrying so that only the loading view
                // shows while the new request runs.
                findViewById(R.id.location_empty_container).setVisibility(View.GONE);
                requestLocationAddress(false);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A request still in flight is unregistered when the activity goes away.
        if (mRequest != null)
        {
            mRequest.unregister(null);
        }
    }
}
