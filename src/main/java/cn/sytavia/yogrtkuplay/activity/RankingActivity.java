/*
 * Lists a ranking of users fetched from the server. The list is switchable between two kinds
 * (recOrSend 1 or 4, chosen by the left and right tabs) and three periods (cycle, chosen in a
 * title dialog). Each change and each pull-to-refresh calls getRanking(true), which sends the
 * request, logs an analytics event for the current kind and period, and on reply replaces
 * rankingDatas and redraws the adapter. isLoading is set for the whole request and blocks
 * pull-to-refresh and the activity's clicks other than back. Rows show the rank, avatar, name and
 * either candies or coins spent, and tapping a row opens that user's profile.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.R;
import cn.sytavia.yogrtkuplay.dialog.RankingTitleDialog;
import cn.sytavia.yogrtkuplay.util.ToastUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.quadara.elnolin.android.widget.SelectorImageView;

import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.RankResultList;
import com.ixsatro.model.User;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rcv;
    private RecyclerViewAdapter rankingAdapter;

    private RelativeLayout rlTitlePopup;
    private TextView tvTitleText;

    private TextView tvLeft;
    private TextView tvRight;
    private SwipeRefreshLayout swipeToLoadLayout;

    /**
     * Backing list of the adapter; a refresh clears it before adding, and other loads append.
     */
    private List<User> rankingDatas = new ArrayList<>();

    /**
     * Page index sent with each request, which asks for 20 rows.
     */
    private int nowPage;
    private View vTransLeft;
    private View vTransRight;

    /**
     * Period sent with each request; starts at 1 and is later set to the dialog position plus one.
     */
    private int cycle = 1;
    /**
     * List kind sent with each request: 1 from the left tab, 4 from the right. It also picks the
     * row label in onBindViewHolder.
     */
    private int recOrSend = 1;

    private RankingTitleDialog rtd;

    /**
     * True from the start of getRanking until its callback runs, so refreshes and clicks cannot
     * start overlapping loads.
     */
    private boolean isLoading;

    public Request mRequest;
    private Context mContext;
    private SelectorImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_ranking);
        mRequest = Request.getRequest(this, getClass().getSimpleName());
        mContext = this;
        initView();
    }

    private void initView() {
        rlTitlePopup = (RelativeLayout) findViewById(R.id.rlTitlePopup);
        tvTitleText = (TextView) findViewById(R.id.tvTitleText);
        ivBack = (SelectorImageView) findViewById(R.id.ivBack);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvRight = (TextView) findViewById(R.id.tvRight);
        rlTitlePopup.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        vTransLeft = findViewById(com.ixsatro.R.id.vTransLeft);
        vTransRight = findViewById(com.ixsatro.R.id.vTransRight);
        ivBack = (SelectorImageView) findViewById(com.ixsatro.R.id.ivBack);


        swipeToLoadLayout = (SwipeRefreshLayout) findViewById(com.ixsatro.R.id.swipeToLoadLayout);
        rcv = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setColorSchemeColors(ContextCompat.getColor(this, com.ixsatro.R.color.primary));
        swipeToLoadLayout.setProgressViewOffset(false, 0, 100);
        // A pull while a load is running starts nothing; the running load's callback stops the
        // spinner.
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    getRanking(true);
                }
            }
        });
        rankingAdapter = new RecyclerViewAdapter();
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.setAdapter(rankingAdapter);
        rcv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // This is the first load on creation; the spinner is turned on by hand because
        // setRefreshing(true) from code does not call onRefresh.
        getRanking(true);
        swipeToLoadLayout.setRefreshing(true);
    }

    private void getRanking(final boolean isRefresh) {
        isLoading = true;

        ResultCallback<RankResultList> callback = new ResultCallback<RankResultList>() {
            @Override
            public void onCallback(RankResultList result) {
                // A failed or empty reply on a refresh empties the list and shows the no-data
                // toast; on a non-refresh load it leaves the list as it is.
                if (result.isSuccess() && !result.isEmpty()) {
                    List<User> userList = result.getResult_data();
                    if (isRefresh) {
                        rankingDatas.clear();
                    }
                    rankingDatas.addAll(userList);
                } else {
                    if (isRefresh) {
                        rankingDatas.clear();
                        ToastUtils.show(getResources().getString(com.ixsatro.R.string.no_data), RankingActivity.this);
                    }
                }
                rankingAdapter.notifyDataSetChanged();
                // Cleared on any reply, success or not, which unblocks refresh and clicks.
                isLoading = false;
                swipeToLoadLayout.setRefreshing(false);
            }
        };
        mRequest.loadRankingIndex(recOrSend, cycle, nowPage, 20, callback);
        // Default event id; a cycle outside 1 to 3 keeps it whatever recOrSend is.
        int id = com.ixsatro.R.string.g_analytics_daily_top_host_live;
        // recOrSend 1: received ranking; cycle 1/2/3: daily/weekly/monthly
        if (recOrSend == 1) {
            switch (cycle) {
                case 1:
                    id = com.ixsatro.R.string.g_analytics_daily_top_host_live;
                    break;
                case 2:
                    id = com.ixsatro.R.string.g_analytics_weekly_top_host_live;
                    break;
                case 3:
                    id = com.ixsatro.R.string.g_analytics_monthly_top_host_live;
                    break;
            }
        } else {
            switch (cycle) {
                case 1:
                    id = com.ixsatro.R.string.g_analytics_daily_top_fans_live;
                    break;
                case 2:
                    id = com.ixsatro.R.string.g_analytics_weekly_top_fans_live;
                    break;
                case 3:
                    id = com.ixsatro.R.string.g_analytics_monthly_top_fans_live;
                    break;
            }
        }
        SytaviaAPPManager.getInstance().sendAnalytics(id);
    }


    @Override
    public void onClick(View v) {
        // Back is checked before isLoading, so the screen can be left in the middle of a load.
        if (v == ivBack) {
            finish();
            return;
        }

        if (isLoading) {
            return;
        }

        if (v == rlTitlePopup) {
            if (rtd == null) {
                // Built on the first tap, sized to the title bar's width at that moment, and
                // reused afterwards.
                rtd = new RankingTitleDialog(this, rlTitlePopup.getWidth(), 0)
                        .setOnViewClickListener(new RankingTitleDialog.OnOnViewClickListener() {
                            @Override
                            public void onClick(View view, String text, int position) {
                                tvTitleText.setText(text);
                                // Dialog position 0 becomes cycle 1, so positions map onto the
                                // 1-based periods sent to the server.
                                cycle = position + 1;
                                getRanking(true);
                                swipeToLoadLayout.setRefreshing(true);
                            }
                        });
            }
            rtd.show();
        } else if (v == tvLeft) {
            // Shows the indicator under the chosen tab and hides the other one.
            vTransLeft.setVisibility(View.VISIBLE);
            vTransRight.setVisibility(View.INVISIBLE);
            recOrSend = 1;
            getRanking(true);
            swipeToLoadLayout.setRefreshing(true);
        } else if (v == tvRight) {
            vTransLeft.setVisibility(View.INVISIBLE);
            vTransRight.setVisibility(View.VISIBLE);
            // 4 selects the other list, and onBindViewHolder then labels rows with coins spent.
            recOrSend = 4;
            getRanking(true);

            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequest.cancel();
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewAdapter.MyViewHolder myViewHolder = new RecyclerViewAdapter.MyViewHolder(
                    LayoutInflater.from(RankingActivity.this).inflate(R.layout.live_item_ranking, parent,
                            false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.MyViewHolder holder, int position) {
            User user = rankingDatas.get(position);
            // The first three places get their own badge backgrounds. Every other row sets the
            // default background, which is needed because holders are recycled.
            if (position == 0) {
                holder.tvRanking.setBackgroundResource(com.ixsatro.R.drawable.ranking_text_shape_first);
            } else if (position == 1) {
                holder.tvRanking.setBackgroundResource(com.ixsatro.R.drawable.ranking_text_shape_second);
            } else if (position == 2) {
                holder.tvRanking.setBackgroundResource(com.ixsatro.R.drawable.ranking_text_shape_third);
            } else {
                holder.tvRanking.setBackgroundResource(com.ixsatro.R.drawable.ranking_text_shape_default);
            }
            // Rank is the list position plus one, so the order of the server's reply decides each
            // user's place.
            holder.tvRanking.setText("" + (position + 1));
            SytaviaAPPManager.getInstance().getCallback().displayImage(holder.ivAvater, user.getHead_image_url(), 2, 2);
            holder.tvName.setText(user.getNick());
            holder.uid = user.getY_uid();
            // Reads recOrSend at bind time, so rows drawn after a tab switch take the new label.
            if (recOrSend == 1) {
                holder.tvFlag.setText(getResources().getString(com.ixsatro.R.string.candies));
                int candy = 0;
                if (!TextUtils.isEmpty(user.getCoupon())) {
                    // Truncates the decimal string, so "35.9" shows 35; an empty value shows 0.
                    candy = (int) Float.parseFloat(user.getCoupon());
                }
                holder.tvCandies.setText("" + candy);
            } else {
                holder.tvFlag.setText(getResources().getString(com.ixsatro.R.string.coins_spent));
                int coins = 0;
                if (!TextUtils.isEmpty(user.getCoin())) {
                    coins = (int) Float.parseFloat(user.getCoin());
                }
                holder.tvCandies.setText("" + coins);
            }
        }

        @Override
        public int getItemCount() {
            return rankingDatas.size();
        }

        /**
         * Keeps the uid that onBindViewHolder sets for this row, for use by its click handler.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            String uid;
            TextView tvRanking;
            ImageView ivAvater;
            TextView tvName;
            TextView tvFlag;
            ImageView ivFollow;
            TextView tvCandies;
            View item;

            public MyViewHolder(View view) {
                super(view);
                item = view;
                tvRanking = (TextView) view.findViewById(R.id.tvRanking);
                ivAvater = (ImageView) view.findViewById(R.id.ivAvater);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvCandies = (TextView) view.findViewById(R.id.tvCandies);
                tvFlag = (TextView) view.findViewById(R.id.tvFlag);
                ivFollow = (ImageView) view.findViewById(R.id.ivFollow);
                // The follow button is hidden in every row created here.
                ivFollow.setVisibility(View.GONE);
                item.setOnClickListener(this);
                ivFollow.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int i = v.getId();
                // Clicks are told apart by view id, the whole row against the follow button; an
                // empty uid does nothing.
                if (i == item.getId()) {
                    if (!TextUtils.isEmpty(uid)) {
                        SytaviaAPPManager.getInstance().getCallback().startProfile(mContext, uid);
                    }
                } else if (i == ivFollow.getId()) {
                    if (!TextUtils.isEmpty(uid)) {
                        // Hides the button before sending the follow, so it cannot be tapped a
                        // second time.
                        ivFollow.setVisibility(View.GONE);
                        SytaviaAPPManager.getInstance().getCallback().setFollow(true, uid);
                    }
                }
            }
        }
    }
}
