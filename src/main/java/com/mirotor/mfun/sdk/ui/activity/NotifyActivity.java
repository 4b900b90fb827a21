/*
 * Shows the notice list fetched through the shared FunctionPresenter, with pull-to-refresh and a
 * status overlay for empty or failed results. The activity registers as a presenter view in
 * onCreate and unregisters in onDestroy, and replies arrive in onNotifyListResponse. Every
 * request, whether from onCreate, a pull or the retry button, passes 0, and each successful reply
 * replaces the whole list.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.user.User;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.FunctionContract;
import com.mirotor.mfun.sdk.eth.FunctionPresenter;
import com.mirotor.mfun.sdk.ui.adapter.NotifyAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivity extends Activity implements FunctionContract.IView {

    @BindView(R2.id.btn_back)
    ImageView btnBack;
    @BindView(R2.id.root_progress)
    View stateView;
    @BindView(R2.id.btn_try_again)
    TextView btTryAgain;
    @BindView(R2.id.refresh_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.mfun_iv_icon)
    ImageView stateIcon;
    @BindView(R2.id.mfun_tv_content)
    TextView stateContent;

    private List<NoticeOuterClass.Notice> mData;
    private NotifyAdapter mAdapter;
    /**
     * Only ever set to zero here, so every reply takes the first-page branch of
     * onNotifyListResponse.
     */
    private int offset = 0;
    private final int LIMIT = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_notify);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mData = new ArrayList<>();
        mAdapter = new NotifyAdapter(mData);
        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setColorSchemeResources(R.color.mfun_TEXT_GREEN, R.color.mfun_TEXT_PRIMARY, R.color.mfun_TEXT_YELLOW);
        recyclerView.setAdapter(mAdapter);
        offset = 0;

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FunctionPresenter.getInstance().requestNoticeList(0);
            }
        });
        mSwipeLayout.setRefreshing(true);

        // Registered before the first request so its reply reaches this view.
        FunctionPresenter.getInstance().addIView(this);
        FunctionPresenter.getInstance().requestNoticeList(0);
        // Each time the screen opens, the value stored under main_notice_time, or 0 if none, is
        // copied into ME_NOTICE_TIME.
        DataUtils.putInt("ME_NOTICE_TIME",DataUtils.getInt("main_notice_time",0));
    }

    @OnClick({R2.id.btn_back, R2.id.btn_try_again})
    public void OnClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == btTryAgain) {
            offset = 0;
            // Retry shows the spinner again; the reply clears it and picks the overlay.
            mSwipeLayout.setRefreshing(true);
            FunctionPresenter.getInstance().requestNoticeList(0);
        }
    }

    private void showSuccessView() {
        stateView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        stateView.setVisibility(View.VISIBLE);
        btTryAgain.setVisibility(View.VISIBLE);
        stateContent.setText(getResources().getString(R.string.mfun_no_connect));
        stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network_error));
    }

    private void showEmptyView() {
        stateView.setVisibility(View.VISIBLE);
        btTryAgain.setVisibility(View.GONE);
        stateContent.setText(getResources().getString(R.string.mfun_no_notification));
        stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_no_notification));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunctionPresenter.getInstance().removeIView(this);
    }

    @Override
    public void onNotifyListResponse(boolean succeed, List<NoticeOuterClass.Notice> m, String msg) {
        // Stops the spinner and picks the overlay: content, empty when the list is null or has no
        // items, or error with the retry button.
        if (offset == 0) {
            mSwipeLayout.setRefreshing(false);
            if (succeed) {
                if (m != null && m.size() > 0) {
                    showSuccessView();
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView();
            }
        }
        // A failed reply leaves the previous notices in place behind the error overlay.
        if (succeed) {
            // Success replaces the list in full, since every request starts from the same point.
            mData.clear();
            if (m != null && m.size() > 0) {
                mData.addAll(m);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInviteListResponse(boolean succeed, List<User.InvitationFriend> m) {

    }

    @Override
    public void onNotifyMainResponse(boolean succeed, List<NoticeOuterClass.Notice> nList, String msg) {

    }
}
