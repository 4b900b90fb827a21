/*
 * Screen that lists the user's withdrawal history. onCreate sets up a vertical RecyclerView with
 * an empty OrderAdapter, shows the loading view, then registers a callback on a
 * GetWithdrawHistoryRequest before running it. On success the loader is hidden and the response's
 * items go to the adapter; on failure only the loader is hidden. onDestroy unregisters from the
 * request.
 */
package com.quadara.elnolin.android.withdraw;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.wallet.Withdraw;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.GetWithdrawHistoryRequest;

import java.util.List;

public class OrderHistoryActivity extends BaseActivity {
    private RecyclerView mRecycler;
    private OrderAdapter mAdapter;
    private View mLoading;
    private GetWithdrawHistoryRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        mRecycler = findViewById(R.id.recyclerview);
        mLoading = findViewById(R.id.loading);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycler.setLayoutManager(mLayoutManager);
        // The adapter starts with no list, so getItemCount is 0 until the request succeeds.
        mAdapter = new OrderAdapter();
        mRecycler.setAdapter(mAdapter);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoading.setVisibility(View.VISIBLE);
        mRequest = new GetWithdrawHistoryRequest();
        // The callback is registered before run so it is in place when the request completes.
        mRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                mLoading.setVisibility(View.GONE);
                // The response, its data and the item list are each checked; if any is null the
                // adapter keeps its empty list.
                if (mRequest.getResponse() != null && mRequest.getResponse().getData() != null) {
                    List<Withdraw.HistoryItem> list = ((Withdraw.HistoryRsp) mRequest.getResponse().getData()).getItems();
                    if (list != null)
                        mAdapter.setData(list);
                }
            }

            @Override
            public void onFail() {
                // The list is left as it was and no error is shown.
                mLoading.setVisibility(View.GONE);
            }
        });
        mRequest.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that happens before onCreate created the request.
        if (mRequest != null)
            mRequest.unregister(null);
    }
}
