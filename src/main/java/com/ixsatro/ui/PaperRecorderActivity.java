/*
 * Shows a paged list of paper order records with pull-to-refresh and load-more, plus a total
 * amount from each response. RefreshLayout calls onRefresh and onloading, and these are the only
 * callers of initData. limit serves as a page counter: refresh resets it to 0, each load-more adds
 * 1, and a failed later page takes 1 back off. The first page replaces datas and later pages are
 * appended to it. The adapter and item clicks both read that same list, and a click opens
 * PaperDetailActivity for the tapped order_no.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.holder.MyOnItemClickListener;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.PaperListResult;
import com.ixsatro.model.PaperRecorder;
import com.ixsatro.recycleradapter.PaperRecorderAdapter;
import com.ixsatro.refreshlayout.RefreshLayout;
import com.ixsatro.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperRecorderActivity extends BaseActivity implements RefreshLayout.RefreshListener,MyOnItemClickListener {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PaperRecorderAdapter adapter;
    /**
     * 0 means the first page, which replaces the list; any higher value means an appended page.
     */
    private int limit=0;
    /**
     * Never changed in this class; sent with every request next to limit.
     */
    private int offset=20;
    /**
     * Set true by any non-empty page and false by an empty one; a failed request leaves it
     * unchanged.
     */
    private boolean hasMore;
    private TextView tv_nodata;
    private ImageView imv_nodata;
    private LinearLayout ll_refreshlayout;
    private TextView txt_money_info;
    /**
     * OnItemClick indexes this list, so it must stay the list handed to the adapter.
     */
    private List<PaperRecorder> datas = new ArrayList<>();
    public static void actives(Context context) {
        Intent intent = new Intent(context, PaperRecorderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_recorder);
        initView();
    }



    private void initData() {
        mRequest.exchangeRecord(limit, offset, new ResultCallback<PaperListResult>() {
            @Override
            public void onCallback(PaperListResult result) {
                // Both indicators are stopped whichever action started the request and whatever
                // its outcome.
                refreshLayout.endRefresh();
                refreshLayout.endLoading();

                if(result.isSuccess()){
                    // The total is refreshed on every successful page, even when that page is
                    // empty.
                    txt_money_info.setText(StringUtils.splitDecimalToInt(result.getTotal_change_money()));
                    List<PaperRecorder> list= result.getResult_data();
                    if(list!=null && list.size()>0){
                        ll_refreshlayout.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                        imv_nodata.setVisibility(View.GONE);
                        hasMore=true;
                        if(limit==0){
                            datas=list;
                        }else{
                            datas.addAll(list);
                        }
                        // The adapter and its click listener are set up once, on the first
                        // non-empty page; after that only refreshData is called.
                        if(adapter==null){
                            adapter=new PaperRecorderAdapter(datas);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(PaperRecorderActivity.this);
                        }else{
                            adapter.refreshData(datas);
                        }
                    }else{
                        // An empty later page keeps the rows already shown; only an empty first
                        // page switches to the no-data views.
                        if(limit==0){
                            ll_refreshlayout.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            imv_nodata.setVisibility(View.VISIBLE);

                        }
                        // With hasMore false, the next onloading only ends the loading indicator.
                        hasMore=false;
                    }
                }else if(limit>0){
                    // A failed later page is requested again on the next load-more.
                    limit--;
                }

            }

        });
    }

    private void initView() {
        tv_nodata= (TextView) findViewById(R.id.tv_nodata);
        imv_nodata= (ImageView) findViewById(R.id.imv_nodata);
        ll_refreshlayout= (LinearLayout) findViewById(R.id.ll_refreshlayout);
        txt_money_info= (TextView) findViewById(R.id.txt_money_info);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);
        // Data is loaded only through the RefreshListener callbacks below; nothing is fetched
        // directly in onCreate.
        refreshLayout.openRefresh();
    }

    @Override
    public void onRefresh() {
        limit=0;
        initData();
    }

    @Override
    public void onloading() {
        // For example, after pages 0 and 1 have loaded, limit is 1; a load-more asks for 2, and if
        // that page is empty, later load-mores stop.
        if(hasMore){
            limit++;
            initData();
        }else{
            refreshLayout.endLoading();
        }
    }

    @Override
    public void OnItemClick(View v, int pos) {
        // pos is an index into datas, and order_no becomes the "id" extra of the detail screen.
        PaperRecorder paperRecorder=datas.get(pos);
        PaperDetailActivity.actives(mContext, paperRecorder.order_no);
    }
}
