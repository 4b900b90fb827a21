/*
 * Lists the user's exchange records page by page in a RecyclerView inside a pull-to-refresh and
 * load-more layout. Refresh resets the page index and replaces the list, while load-more raises
 * the index and appends. Both paths go through initData, which also shows the total exchanged
 * amount from each successful response. hasMore records whether the last page had any rows and
 * decides whether load-more sends another request.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.config.Constants;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.ExchangeRecordInfoResult;
import com.ixsatro.model.ExchangeRecordInfo;
import com.ixsatro.recycleradapter.MoneyExchangeRecorderAdapter;
import com.ixsatro.recycleradapter.NoDataAdapter;
import com.ixsatro.refreshlayout.RefreshLayout;
import com.ixsatro.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyExchangeRecordActivity extends BaseActivity implements RefreshLayout.RefreshListener {
    private RecyclerView recyclerView;
    private MoneyExchangeRecorderAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Used as the zero-based page index passed to getExchangeRecord, while offset below is the
     * page size of 20; onRefresh sets it to 0 and onloading adds one.
     */
    private int limit = 0;
    private int offset = 20;
    private List<ExchangeRecordInfo> datas = new ArrayList<>();
    private TextView txt_money_info;

    private CheckBox check_rechnage;
    private TextView tv_exchange;
    /**
     * Set true by any page that returns rows, even a short one, so the end of the records is only
     * found when a page comes back empty.
     */
    private boolean hasMore;

    public static void actives(Context context) {
        Intent intent = new Intent(context, MoneyExchangeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_exchange_recorder);
        initView();
    }

    private void initData() {
        mRequest.getExchangeRecord(limit, offset, new ResultCallback<ExchangeRecordInfoResult>() {
            @Override
            public void onCallback(ExchangeRecordInfoResult result) {
                // Both indicators are ended before the result is checked, so a failed or empty
                // response never leaves them running.
                refreshLayout.endRefresh();
                refreshLayout.endLoading();
                if (result.isSuccess()) {
                    String couker = StringUtils.splitDecimalToInt(result.getTotal_change_money());
                    txt_money_info.setText(couker);
                    List<ExchangeRecordInfo> tempData = result.getResult_data();
                    if (tempData != null && tempData.size() > 0) {
                        hasMore = true;
                        // Page 0 replaces datas with the new list, and later pages append to it.
                        if (limit == 0) {
                            datas = tempData;
                        } else {
                            datas.addAll(tempData);
                        }
                        if (adapter == null) {
                            adapter = new MoneyExchangeRecorderAdapter(datas);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.refreshData(datas);
                            // An earlier empty first page may have put NoDataAdapter on the list,
                            // so the records adapter is attached again once data arrives.
                            if (recyclerView.getAdapter() != adapter) {
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } else {
                        if (limit == 0) {
                            // The placeholder appears only when the first page is empty; an empty
                            // later page keeps the rows already shown.
                            recyclerView.setAdapter(new NoDataAdapter(mContext, R.string.no_more_data));
                        }
                        hasMore = false;
                    }
                } else if (limit > 0) {
                    // A failed load-more moves the page index back, so the next attempt asks for
                    // the same page again; a failed refresh leaves it at 0.
                    limit--;
                }
            }
        });
    }

    private void initView() {
        check_rechnage = (CheckBox) findViewById(R.id.check_rechnage);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForumActivity.class);
                intent.putExtra("url", Constants.WAP_HOST + "/notices/other?n=mlzbyhdhxy");
                intent.putExtra("title", "注册协议");
                startActivity(intent);
            }
        });
        txt_money_info = (TextView) findViewById(R.id.txt_money_info);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);
        // onCreate never calls initData itself, so requests start only from the onRefresh and
        // onloading callbacks registered just above.
        refreshLayout.openRefresh();

    }

    @Override
    public void onRefresh() {
        limit = 0;
        initData();
    }

    @Override
    public void onloading() {
        // With 45 records, pages 0, 1 and 2 return 20, 20 and 5 rows and each sets hasMore true.
        // Page 3 returns nothing, so hasMore becomes false and later load-more gestures only end
        // the loading state.
        if (hasMore) {
            limit++;
            initData();
        } else {
            refreshLayout.endLoading();
        }
    }
}
