/*
 * Lists order records fetched through Request.loadOrderRecord in a vertical RecyclerView with
 * divider lines, plus a back button that finishes the activity. onCreate connects the empty mDatas
 * list to the inner adapter, then starts one refresh load with getData(true). The load callback
 * rewrites mDatas and calls notifyDataSetChanged. The adapter reads rows straight from that same
 * list, so mDatas should change only just before such a notify. The Request made in onCreate is
 * cancelled in onDestroy.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.R;
import cn.sytavia.yogrtkuplay.util.TimeUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.quadara.elnolin.android.widget.SelectorImageView;

import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.OrderRecordResultList;
import com.ixsatro.model.OrderRecord;

import java.util.ArrayList;
import java.util.List;

public class TopupHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private SelectorImageView ivBack;

    /**
     * Reads mDatas directly, so getItemCount and onBindViewHolder see each change only after
     * notifyDataSetChanged.
     */
    private RecyclerViewAdapter mAdapter;

    private List<OrderRecord> mDatas;

    /**
     * Sent with pageSize to loadOrderRecord; nothing here changes it, so every load asks for page
     * 0 with a size of 20.
     */
    private int pageIndex = 0;

    private int pageSize = 20;

    public Request mRequest;

    private Context mContext;

    private RecyclerView rcv;

    private TextView topup_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_topup_history);
        mContext = this;
        // Keyed with the simple class name "TopupHistoryActivity" and kept in a field so onDestroy
        // can cancel it.
        mRequest = Request.getRequest(this, getClass().getSimpleName());

        //初始化RecyclerView
        rcv = (RecyclerView) findViewById(R.id.swipe_target);

        //设置数据
        mDatas = new ArrayList<>();


        //设置适配器
        mAdapter = new RecyclerViewAdapter();
        //设置布局管理器
        rcv.setLayoutManager(new LinearLayoutManager(this));
        // 设置adapter
        rcv.setAdapter(mAdapter);
        //设置分割线
        rcv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        ivBack = (SelectorImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        // This id comes from com.ixsatro.R, not the app's R; the view receives the no-history
        // text when a refresh returns nothing.
        topup_history = (TextView) findViewById(com.ixsatro.R.id.topup_history);

        // The first load counts as a refresh, so the callback replaces the list and, when there is
        // no data, sets the no-history text.
        getData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequest.cancel();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivBack) {
            finish();
        }

    }

    /**
     * When isRefresh is true, the returned page replaces mDatas; when false, it is appended after
     * the current rows. A failed or empty reply clears the list and sets the no-history text only
     * when refreshing; otherwise the list stays as it was. The adapter is notified in every case.
     */
    private void getData(final boolean isRefresh) {

        mRequest.loadOrderRecord(pageIndex,pageSize, new ResultCallback<OrderRecordResultList>() {
            @Override
            public void onCallback(OrderRecordResultList orderRecordResultList) {
                if (orderRecordResultList.isSuccess() && !orderRecordResultList.isEmpty()) {
                    if (isRefresh) {
                        mDatas.clear();
                    }
                    // When isRefresh is false, appending keeps earlier rows ahead of this page in
                    // order.
                    mDatas.addAll(orderRecordResultList.getResult_data());
                } else {
                    //没数据了
                    if (isRefresh) {
                        mDatas.clear();
                        //显示无充值记录
                        topup_history.setText(com.ixsatro.R.string.no_top_up_history);
                    }
                }
                // A whole-set notify is used because the list may have been cleared, grown, or
                // both.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(TopupHistoryActivity.this).
                    inflate(R.layout.live_item_topup_history, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // position ranges from 0 to mDatas.size() - 1, as reported by getItemCount.
            OrderRecord orderRecord = mDatas.get(position);
            String time = orderRecord.getAdd_time();
            // seconds are padded to milliseconds
            if(time.length() < 13){
                time += "000";
            }

            holder.tvTime.setText(TimeUtil.getDate(Long.parseLong(time)));
            // Shows the localized success prefix followed directly by the record's get_number
            // value, with no separator.
            holder.tvHistory.setText(getResources().getString(com.ixsatro.R.string.topup_success) + orderRecord.getGet_number());
            //映票
            holder.tvRP.setText(getResources().getString(com.ixsatro.R.string.rp)+orderRecord.getOrder_amount());

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvHistory;
            private TextView tvTime;
            private TextView tvRP;

            /**
             * Looks up the three TextViews once per inflated row, so binding only has to set text.
             */
            public MyViewHolder(View itemView) {
                super(itemView);

                tvHistory = (TextView) itemView.findViewById(R.id.tvHistory);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                tvRP = (TextView) itemView.findViewById(R.id.tvRP);
            }
        }
    }

}
