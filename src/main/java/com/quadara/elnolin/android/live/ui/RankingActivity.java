/*
 * Lists users ranked by amount, in pages of 20, for a period chosen from a title drop-down and for
 * either receivers or senders chosen by two tabs. The first start, pull-to-refresh and every
 * change of period or tab each reset the page to 1, show the spinner and call getRanking.
 * getRanking builds a receiver or sender request from the current period and runs it. onEvent
 * takes ranking-list events from EventBus on the main thread, replaces or extends rankingDatas,
 * refreshes the adapter and ends the loading state. While a request is pending, isLoading blocks
 * new requests and tab or period changes, but the back button still works.
 */
package com.quadara.elnolin.android.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.elnolin.commons.enums.LiveRankingScope;
import co.elnolin.commons.http.live.Ranking;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.v2.GetRankingReceiver;
import com.quadara.elnolin.android.request.v2.GetRankingSender;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.SelectorImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlTitlePopup;
    private TextView tvTitleText;
    private SelectorImageView ivBack;
    private TextView tvLeft, tvRight;
    private SwipeRefreshLayout swipeToLoadLayout;
    private RecyclerView rcv;

    /**
     * Backing list for the adapter; an entry's index gives its displayed rank.
     */
    private List<Ranking> rankingDatas = new ArrayList<>();
    /**
     * Every caller here sets this to 1 before requesting, so each successful response replaces the
     * list rather than appending to it.
     */
    private int nowPage = 1;
    private RecyclerViewAdapter rankingAdapter;
    private RankingTitleDialog rtd;
    private Context mContext;
    private int cycle = 1;   //排名周期(1:日榜 2:周榜 3:月榜)
    /**
     * 1 selects the receiver ranking and 4 the sender ranking. The adapter also reads this value
     * to pick each row's label.
     */
    private int recOrSend = 1;   //收或送
    /**
     * True from the start of getRanking until a ranking-list event arrives, whether that event
     * reports success or failure.
     */
    private boolean isLoading;
    private View vTransLeft, vTransRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_ranking);
        mContext = this;
        initView();
    }


    private void initView() {
        rlTitlePopup = findViewById(R.id.rlTitlePopup);
        tvTitleText = findViewById(R.id.tvTitleText);
        ivBack = findViewById(R.id.ivBack);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        rlTitlePopup.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        vTransLeft = findViewById(R.id.vTransLeft);
        vTransRight = findViewById(R.id.vTransRight);
        ivBack = (SelectorImageView) findViewById(R.id.ivBack);
        swipeToLoadLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToLoadLayout);
        rcv = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary));
        // The refresh spinner starts at the top edge and settles 100 px down.
        swipeToLoadLayout.setProgressViewOffset(false, 0, 100);
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {  //禁止多次刷新
                    return;
                }
                nowPage = 1;
                getRanking();
            }
        });
        rankingAdapter = new RecyclerViewAdapter();
        rcv.setLayoutManager(new LinearLayoutManager(RankingActivity.this));
        rcv.setAdapter(rankingAdapter);
        rcv.addItemDecoration(new DividerItemDecoration(RankingActivity.this, LinearLayoutManager.VERTICAL));
        nowPage = 1;
        getRanking();
        // Calling setRefreshing directly shows the spinner for the first load without firing the
        // refresh listener.
        swipeToLoadLayout.setRefreshing(true);
    }

    private void getRanking() {
        isLoading = true;
        LiveRankingScope scope;
        // Period mapping: 1 is daily, 2 weekly, and 3 and 4 are both monthly; any other value
        // throws before a request is made.
        switch (cycle) {
            case 1:
                scope = LiveRankingScope.DAILY;
                break;
            case 2:
                scope = LiveRankingScope.WEEKLY;
                break;
            case 3:
                scope = LiveRankingScope.MONTHLY;
                break;
            case 4:
                scope = LiveRankingScope.MONTHLY;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + cycle);
        }
        // Direction: 1 runs a receiver-ranking request and 4 a sender-ranking request, both with
        // page size 20 and the current page. Any other value sends nothing.
        switch (recOrSend) {
            case 1:  //收
                GetRankingReceiver sender = new GetRankingReceiver();
                Ranking.ReceiverReq req = new Ranking.ReceiverReq();
                req.setPageSize(20);
                req.setPageNumber(nowPage);
                req.setScope(scope);
                sender.setRequest(req);
                sender.run();
                break;
            case 4:  //送
                GetRankingSender senderReceiver = new GetRankingSender();
                Ranking.SenderReq req2 = new Ranking.SenderReq();
                req2.setPageSize(20);
                req2.setPageNumber(nowPage);
                req2.setScope(scope);
                senderReceiver.setRequest(req2);
                senderReceiver.run();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveRequestEvent event) {

        List<Ranking> rankings;
        // Receiver and sender results are handled the same way. Any other event type is ignored
        // and leaves isLoading unchanged.
        switch (event.getType()) {
            case LiveRequestEvent.EVENT_RANKING_LIST_RECEIVER:
            case LiveRequestEvent.EVENT_RANKING_LIST_SENDER:
                if (event.isSuccess()) {
                    rankings = (List<Ranking>) event.getData();
                    // Page 1 replaces the list, and a later page appends to it; a second page of
                    // 20 would give 40 rows.
                    if (nowPage == 1) {
                        rankingDatas.clear();
                    }
                    rankingDatas.addAll(rankings);
                } else {
                    // A failed first page empties the list and shows the no-data toast. A failure
                    // on a later page keeps the rows already shown.
                    if (nowPage == 1) {
                        rankingDatas.clear();
                        UtilsFactory.tools().showToast(getResources().getString(R.string.no_data));
                    }
                }
                // Reached on success and on failure, so a ranking-list event always clears the
                // loading flag and the spinner.
                rankingAdapter.notifyDataSetChanged();
                isLoading = false;
                swipeToLoadLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the loading guard, so it works while a request is pending; any
        // other click during a load is ignored.
        if (v == ivBack) {
            finish();
        } else {
            if (isLoading) {
                return;
            }
            if (v == rlTitlePopup) {
                // The dialog is built once, on first open, sized from the title bar's current
                // width and highlighting the daily entry. Later opens reuse the same dialog.
                if (rtd == null) {
                    rtd = new RankingTitleDialog(this, rlTitlePopup.getWidth(), 0);
                    rtd.setOnViewClickListener(new RankingTitleDialog.OnOnViewClickListener() {
                        @Override
                        public void onClick(View view, String text, int position) {
                            tvTitleText.setText(text);

                            // The dialog reports positions 0 to 2: 0 gives cycle 1 (daily), 1
                            // gives 2 (weekly) and 2 gives 3 (monthly).
                            cycle = position + 1;
                            nowPage = 1;
                            getRanking();
                            swipeToLoadLayout.setRefreshing(true);
                        }
                    });
                }
                rtd.show();
            } else if (v == tvLeft) {
                // The left tab shows receivers. Its indicator appears, the right one hides, and
                // the list reloads from page 1.
                vTransLeft.setVisibility(View.VISIBLE);
                vTransRight.setVisibility(View.INVISIBLE);
                recOrSend = 1;
                nowPage = 1;
                getRanking();
                swipeToLoadLayout.setRefreshing(true);
            } else if (v == tvRight) {
                // The right tab shows senders with value 4, mirroring the left tab.
                vTransLeft.setVisibility(View.INVISIBLE);
                vTransRight.setVisibility(View.VISIBLE);
                recOrSend = 4;
                nowPage = 1;
                getRanking();
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(RankingActivity.this).inflate(R.layout.live_item_ranking, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            Ranking rd = rankingDatas.get(position);
            // Positions 0, 1 and 2 each get their own rank background, and every later row uses
            // the default one.
            if (position == 0) {
                holder.tvRanking.setBackgroundResource(R.drawable.ranking_text_shape_first);
            } else if (position == 1) {
                holder.tvRanking.setBackgroundResource(R.drawable.ranking_text_shape_second);
            } else if (position == 2) {
                holder.tvRanking.setBackgroundResource(R.drawable.ranking_text_shape_third);
            } else {
                holder.tvRanking.setBackgroundResource(R.drawable.ranking_text_shape_default);
            }
            // The shown rank is one-based, so position 0 displays "1".
            holder.tvRanking.setText("" + (position + 1));
            ImageCreater.getImageBuilder(RankingActivity.this, ImageCreater.SIZE_MIDDLE).displayImage(holder.ivAvater, rd.getAvatar());
            holder.tvName.setText(rd.getName());
            // The uid is kept as text on the holder for the profile click; a numeric 123 is stored
            // as "123".
            holder.uid = rd.getUid() + "";

            // The label follows the current tab at bind time: candies for receivers and coins
            // spent otherwise. The amount is shown the same way in both cases.
            if (recOrSend == 1) {
                holder.tvFlag.setText(getResources().getString(R.string.candies));
                int amount = rd.getAmount();
                holder.tvCandies.setText(amount + "");
            } else {
                holder.tvFlag.setText(getResources().getString(R.string.coins_spent));
                int amount = rd.getAmount();
                holder.tvCandies.setText(amount + "");
            }
        }

        @Override
        public int getItemCount() {
            return rankingDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tvRanking, tvName, tvCandies, tvFlag;
            ImageView ivAvater;
            View item;
            String uid;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                item = itemView;
                tvRanking = item.findViewById(R.id.tvRanking);
                ivAvater = item.findViewById(R.id.ivAvater);
                tvName = item.findViewById(R.id.tvName);
                tvCandies = item.findViewById(R.id.tvCandies);
                tvFlag = item.findViewById(R.id.tvFlag);
                item.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Opens the profile only after the row has been bound with a non-empty uid.
                if (v.getId() == item.getId() && !TextUtils.isEmpty(uid)) {
                    ProfileMainActivity.start(mContext, uid);
                }
            }

        }
    }
}
