/*
 * Shows the user's invitation code, the invite reward amount and a paged list of invited friends.
 * Pages of LIMIT items are requested from the shared FunctionPresenter by offset. Pull-to-refresh
 * restarts at offset 0, and scrolling to the end through SwipeToLoadHelper fetches the next page.
 * onInviteListResponse appends each page to mData, advances offset and enables or disables
 * load-more. It treats offset 0 as the first page and then shows a success, empty or error state
 * view.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.user.User;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.SwipeToLoadHelper;
import com.mirotor.mfun.sdk.eth.ConfigPresenter;
import com.mirotor.mfun.sdk.eth.FunctionContract;
import com.mirotor.mfun.sdk.eth.FunctionPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.adapter.AdapterWrapper;
import com.mirotor.mfun.sdk.ui.adapter.FriendsAdapter;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendListActivity extends AppCompatActivity implements FunctionContract.IView {

    /**
     * Page size. A page shorter than this is taken as the last one and turns load-more off.
     */
    private static final int LIMIT = 20;
    @BindView(R2.id.image_back)
    ImageView imageBack;
    @BindView(R2.id.invite1)
    ImageView invite1;
    @BindView(R2.id.invite2)
    RelativeLayout invite2;
    @BindView(R2.id.my_code)
    TextView myCode;
    @BindView(R2.id.share_mycode)
    RelativeLayout shareMycode;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.swipe)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R2.id.tv_tokens)
    TextView tokensTv;
    @BindView(R2.id.bt_try_again)
    TextView btTryAgain;


    @BindView(R2.id.stateContainer)
    View stateView;
    @BindView(R2.id.tv_state)
    TextView stateContent;
    @BindView(R2.id.icon_state)
    ImageView stateIcon;

    /**
     * The list handed to FriendsAdapter. It is changed in place, then the wrapper is notified.
     */
    private List<User.InvitationFriend> mData;
    private FriendsAdapter mAdapter;
    private AdapterWrapper mAdapterWarapper;
    private SwipeToLoadHelper mLoadHelper;
    /**
     * Number of friends loaded so far, also the next request's offset. A value of 0 marks the
     * pending response as a first page.
     */
    private int offset = 0;

    /**
     * Set only from the login response. It stays null when no code exists, and sharing then does
     * nothing.
     */
    private String invitationCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_invite_list);
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mData = new ArrayList<>();
        mAdapter = new FriendsAdapter(mData);

        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setColorSchemeResources(R.color.mfun_GREEN);

        mAdapterWarapper = new AdapterWrapper(mAdapter);
        recyclerView.setAdapter(mAdapterWarapper);

        // Load-more requests the page that starts at the current offset.
        mLoadHelper = new SwipeToLoadHelper(recyclerView, mAdapterWarapper);
        mLoadHelper.setLoadMoreListener(new SwipeToLoadHelper.LoadMoreListener() {

            @Override
            public void onLoad() {
                FunctionPresenter.getInstance().requestInviteList(offset, LIMIT);
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and turns load-more off until the first page answers. The list is
                // cleared right after the request is sent, so the old rows disappear before the
                // response arrives.
                offset = 0;
                mLoadHelper.setSwipeToLoadEnabled(false);
                FunctionPresenter.getInstance().requestInviteList(offset, LIMIT);
                mData.clear();
                mAdapterWarapper.notifyDataSetChanged();
            }
        });

        // Initial state: spinner on and load-more off until the first response sets load-more by
        // page size.
        mSwipeLayout.setRefreshing(true);
        mLoadHelper.setSwipeToLoadEnabled(false);

        FunctionPresenter.getInstance().addIView(this);
        FunctionPresenter.getInstance().requestInviteList(offset, LIMIT);

        User.LoginResp loginResp = UserPresenter.getInstance().getServerParam();
        // The code row is hidden when there is no login response or its code is empty.
        if (loginResp != null && !TextUtils.isEmpty(loginResp.getInvitationCode())) {
            invitationCode = loginResp.getInvitationCode();
            myCode.setText(getString(R.string.mfun_my_code_string, invitationCode));
        } else {
            myCode.setVisibility(View.GONE);
        }

        // Any exception while reading the reward config leaves tokensTv with its layout text.
        try {
            tokensTv.setText(String.valueOf(ConfigPresenter.get().getInviteReWard()));
        } catch (Exception e) {
        }
    }


    private void showSuccessView() {
        stateView.setVisibility(View.GONE);
    }

    /**
     * Error state: a network message and icon with a retry button. It is shown only for a failed
     * first page.
     */
    private void showErrorView() {
        stateView.setVisibility(View.VISIBLE);
        btTryAgain.setVisibility(View.VISIBLE);
        stateContent.setText(getResources().getString(R.string.mfun_no_connect));
        stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network_error));
    }

    /**
     * Empty state: shown when the first page succeeds with no friends, with the retry button
     * hidden.
     */
    private void showEmptyView() {
        stateView.setVisibility(View.VISIBLE);
        btTryAgain.setVisibility(View.GONE);
        stateContent.setText(getResources().getString(R.string.mfun_no_friends));
        stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_no_invite_friends));
    }

    @OnClick({R2.id.invite1, R2.id.invite2, R2.id.share_mycode,R2.id.image_back,R2.id.bt_try_again})
    public void onViewClicked(View view) {
        if (view == invite1 || view == invite2) {
            String inviteurl = "https://invite.example/embedded_h5/#/invite";
            // Both invite views open the same fixed invite page in WebActivity.
            WebActivity.startWeb(this, inviteurl);
        } else if (view == shareMycode) {
            try {
                // With no invitation code the text is null, and shareText returns without sharing.
                // Any exception while formatting or starting the share shows a toast instead.
                shareText(getString(R.string.mfun_share_code_title), "invite code", TextUtils.isEmpty(invitationCode) ? null : getString(R.string.mfun_share_code_content, invitationCode));
            } catch (Exception e) {
                Toast.makeText(this, "share failed", Toast.LENGTH_SHORT).show();
            }
        } else if (imageBack == view) {
            onBackPressed();
        }else if (view == btTryAgain){
            // Retry requests the first page again. The response clears the state view when it
            // brings friends.
            offset = 0;
            FunctionPresenter.getInstance().requestInviteList(offset, LIMIT);
        }
    }

    @Override
    public void onInviteListResponse(boolean success, List<User.InvitationFriend> friendList) {
        // First-page responses stop the spinner and pick the state view. Later pages only end the
        // load-more indicator.
        if (offset == 0) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setRefreshing(false);
            if (success) {
                if (friendList != null && friendList.size() > 0) {
                    showSuccessView();
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView();
            }
        } else {
            mLoadHelper.setLoadMoreFinish();
        }
        // On success, rows are appended and offset grows by the page size. For example, a full
        // first page of 20 sets offset to 20 and enables load-more. A next page of 7 sets it to 27
        // and disables load-more.
        if (success) {
            int size = 0;
            if (friendList != null && friendList.size() > 0) {
                size = friendList.size();
                mData.addAll(friendList);
            } else if (offset == 0 && mData != null) mData.clear();
            offset += size;
            if (size < LIMIT) {
                mLoadHelper.setSwipeToLoadEnabled(false);
            } else {
                mLoadHelper.setSwipeToLoadEnabled(true);
            }
            mAdapterWarapper.notifyDataSetChanged();
        } else {
            // On failure offset is unchanged, so the next load-more or retry asks for the same
            // page.
            Toast.makeText(this, "load data fail", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNotifyListResponse(boolean success, List<NoticeOuterClass.Notice> noticeList, String error) {

    }

    @Override
    public void onNotifyMainResponse(boolean success, List<NoticeOuterClass.Notice> noticeList, String error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared presenter so late responses no longer reach this activity.
        FunctionPresenter.getInstance().removeIView(this);
    }

    /**
     * Sends plain text through ACTION_SEND. A null or empty text aborts. The subject is attached
     * only when non-empty, and a chooser is used only when the title is non-empty.
     */
    private void shareText(String title, String subject, String text) {
        if (text == null || "".equals(text)) {
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null && !"".equals(subject)) {
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        if (title != null && !"".equals(title)) {
            startActivity(Intent.createChooser(intent, title));
        } else {
            startActivity(intent);
        }
    }

}
