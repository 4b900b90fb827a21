/*
 * Lists hashtag topics page by page, lets the user follow or unfollow each one, and filters
 * already loaded topics by a typed prefix. Each load is a two-step exchange. requestDatas sends a
 * refresh request tagged with a fresh request id. Once it succeeds and a one-second delay has
 * passed, pullDatas fetches the list stored under that same id, and the activity's own onSuccess
 * and onFail receive the result. The page field ties the steps together: it sets the refresh
 * offset, and it decides whether a result replaces the list or is appended. A failed pull is
 * retried with growing delays up to a fixed budget. onDestroy drops both request callbacks and
 * every pending delayed task.
 */
package com.quadara.elnolin.android.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.FollowTopicRequest;
import com.quadara.elnolin.android.request.GetTopicListRequest;
import com.quadara.elnolin.android.request.RefreshTopicListRequest;
import com.quadara.elnolin.android.request.UnfollowTopicRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class TopicCenterActivity extends BaseActivity implements View.OnClickListener, SwipeRecyclerView.OnLoadListener, BaseRequest.Callback {
    /**
     * Page size, used both as the offset step (offset = page * 20) and as the end-of-list test in
     * onSuccess.
     */
    private static int PAGE_LIMIT = 20;
    private ImageView mBack;
    private View mSearchBg;
    private TextView mTitle;
    private ImageView searchIcon;
    private LinearLayout mSearchContianer;
    private EditText mEditText;
    private SwipeRecyclerView mRecyclerView;
    private TopicAdapter mTopicAdapter;
    private View mLoading;
    private View mEmptyView;
    private GetTopicListRequest mGetTopicListRequest;
    private RefreshTopicListRequest mRefrshRequest;
    private Handler mHandler;
    /**
     * Written by every requestDatas call and read by pullDatas, so a pull always asks for the list
     * produced by the most recent refresh.
     */
    private String mRequestId;

    /**
     * Copy of the largest topic list the adapter has held. Search filters against this copy rather
     * than against the adapter's current, possibly already filtered, rows.
     */
    List<GetTopicListRequest.Response.Topic> topicList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_center);
        initView();
        initData();
    }

    /**
     * Counts consecutive failed pulls. onRefresh and onLoadMore reset it so that each new load
     * gets the full retry budget.
     */
    private int restart_count = 0;

    private void initData() {
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mTopicAdapter = new TopicAdapter();
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLoadMoreEnable(false);
        mRecyclerView.setAdapter(mTopicAdapter);
        mHandler = new Handler();

    }

    /**
     * Starts one load of the given page. Example: page 2 sends offset 40 with limit 20.
     */
    private void requestDatas(int page) {
        mRequestId = UUID.randomUUID().toString();

        // Detaches the previous refresh request first, so a late reply from an older request
        // cannot trigger a second pull.
        if (null != mRefrshRequest) {
            mRefrshRequest.unregister(null);
        }

        mRefrshRequest = new RefreshTopicListRequest();
        RefreshTopicListRequest.Request request = new RefreshTopicListRequest.Request();
        request.setUid(Long.parseLong(getMyUserId()));
        request.setRequestId(mRequestId);
        request.setLimit(PAGE_LIMIT);
        request.setOffset(page * PAGE_LIMIT);

        mRefrshRequest.setRequest(request);

        mRefrshRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                // Unregisters this one-shot callback before scheduling the pull. The one-second
                // delay runs through mHandler, so onDestroy can cancel it.
                mRefrshRequest.unregister(null);
                mHashRefresh = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullDatas();
                    }
                }, 1000);

            }

            @Override
            public void onFail() {
                // A failed refresh only stops the spinner and ends the page load, so the next
                // scroll to the end may load again. Unlike onFail for the list pull, no retry is
                // scheduled.
                mHashRefresh = false;
                mRecyclerView.setRefreshing(false);
                mRecyclerView.stopLoadingMore();
            }
        });
        mRefrshRequest.run();
    }

    /**
     * Reuses a single list request object but gives it a new payload carrying the current request
     * id. Results come back to this activity's onSuccess and onFail.
     */
    private void pullDatas() {
        if (null == mGetTopicListRequest) {
            mGetTopicListRequest = new GetTopicListRequest();
        }
        GetTopicListRequest.Request request = new GetTopicListRequest.Request();
        request.setRequestId(mRequestId);
        mGetTopicListRequest.setRequest(request);
        mGetTopicListRequest.register(this);
        mGetTopicListRequest.run();
    }

    /**
     * Binds the views and routes every click to onClick and every pull or end-of-list event to
     * onRefresh and onLoadMore.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mSearchBg = findViewById(R.id.search_bg);
        mTitle = (TextView) findViewById(R.id.title);
        searchIcon = (ImageView) findViewById(R.id.im_search);
        mSearchContianer = (LinearLayout) findViewById(R.id.search_container);
        mEditText = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (SwipeRecyclerView) findViewById(R.id.recycle_hashtag);
        mLoading = findViewById(R.id.loading);
        mEmptyView = findViewById(R.id.empty_container);
        mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(ContextCompat.getColor(this, R.color.primary));

        findViewById(R.id.bt_search).setOnClickListener(this);
        mBack.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        mSearchBg.setOnClickListener(this);
        mRecyclerView.setOnLoadListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back in the toolbar closes an open search overlay before it closes the screen.
                if (mSearchBg.getVisibility() == View.VISIBLE) {
                    hideSearchView();
                } else {
                    finish();
                }
                break;
            case R.id.im_search:
                showSearchView();
                break;
            case R.id.search_bg:
                hideSearchView();
                break;
            // Searches only the topics already loaded. Nothing is sent to the server. Empty input
            // just closes the overlay.
            case R.id.bt_search:
                UtilsFactory.analyticsUtils().
                        sendAnalytics(R.string.g_analytics_chatroom_chat_game_have_you_ever);
                String keyword = mEditText.getText().toString();
                hideSearchView();
                List<GetTopicListRequest.Response.Topic> topics = null;
                String topic = mEditText.getText().toString();

                if (topic != null && topic.length() > 0) {
                    // Input without a leading "#" gets one, so "food" and "#food" search the same
                    // way.
                    if (!topic.startsWith("#")) {
                        topic = "#" + topic;
                    }
                    mRecyclerView.getSwipeRefreshLayout().setRefreshing(true);
                    topics = filterData(topic);
                    if (null != topics && topics.size() != 0) {
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    mTopicAdapter.setData(topics);
                    mRecyclerView.getSwipeRefreshLayout().setRefreshing(false);
                    // Load-more and swipe refresh are turned off so that no later page load or
                    // pull replaces the filtered rows.
                    mRecyclerView.setLoadMoreEnable(false);
                    mRecyclerView.getSwipeRefreshLayout().setEnabled(false);
                }

                break;
        }
    }

    /**
     * Returns, as a new list, the cached topics whose name starts with the keyword. The match is
     * case-sensitive, and an empty cache gives an empty list.
     */
    private List<GetTopicListRequest.Response.Topic> filterData(String keyword) {
        List<GetTopicListRequest.Response.Topic> datas = mTopicAdapter.getData();
        // The cache is refreshed only when the adapter holds more rows than it does. Example: 40
        // topics loaded, a search leaves 3 rows in the adapter, and the next search still filters
        // the cached 40. The rows are copied rather than the list reference kept, because setData
        // clears the adapter's list in place.
        if (datas != null && datas.size() > topicList.size()) {
            topicList.clear();
            topicList.addAll(datas);
        }
        List<GetTopicListRequest.Response.Topic> topics = new ArrayList<>();
        if (topicList != null && topicList.size() > 0) {
            // Pattern.quote makes characters such as "." or "+" in the input match literally. The
            // "^" anchor together with matches() turns the test into a prefix match.
            Pattern p = Pattern.compile("^" + Pattern.quote(keyword) + ".*");
            for (GetTopicListRequest.Response.Topic topic : topicList) {
                if (p.matcher(topic.getTopic()).matches()) {
                    topics.add(topic);
                }
            }
        }
        return topics;
    }

    /**
     * Opens the search overlay, focuses the input field and toggles the soft keyboard.
     */
    private void showSearchView() {
        mSearchContianer.setVisibility(View.VISIBLE);
        mSearchBg.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSearchView() {
        mSearchContianer.setVisibility(View.GONE);
        mSearchBg.setVisibility(View.GONE);
        hideInputMethod();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the toolbar back button: an open overlay
        // closes first.
        if (mSearchBg.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A pull-to-refresh starts again from page 0, so the first successful result replaces the
     * list.
     */
    @Override
    public void onRefresh() {
        mEmptyView.setVisibility(View.GONE);
        restart_count = 0;
        page = 0;
        requestDatas(page);
    }

    /**
     * Loads the page the counter currently points at. After one successful load, page is 1, so the
     * offset is 20.
     */
    @Override
    public void onLoadMore() {
        UtilsFactory.analyticsUtils().
                sendAnalytics(R.string.g_analytics_topic_scan_pages);
        mEmptyView.setVisibility(View.GONE);
        restart_count = 0;
        requestDatas(page);
    }

    /**
     * Number of successful pulls since the last refresh. It also serves as the index of the next
     * page to request.
     */
    private int page = 0;

    @Override
    public void onSuccess() {
        // Incremented before the check below. A value of 1 therefore means this is the first page
        // after a refresh.
        page++;
        mEmptyView.setVisibility(View.GONE);
        List<GetTopicListRequest.Response.Topic> list = mGetTopicListRequest.getTopicResponse();
        // A short page marks the end of the data. Example: 13 topics turn load-more off, while
        // exactly 20 keep it on.
        if (list.size() < PAGE_LIMIT) {
            mRecyclerView.setLoadMoreEnable(false);
        } else {
            mRecyclerView.setLoadMoreEnable(true);
        }
        if (page == 1) { //第一页设在数据
            mTopicAdapter.setData(list);
        } else {
            mTopicAdapter.addData(list);
        }
        mRecyclerView.stopLoadingMore();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setRefreshEnable(false);
    }

    @Override
    public void onFail() {
        // The third condition is the binding one: 7 * 2 + 1 = 15 fails it. That allows six
        // retries, with delays of 2001, 4001 and so on up to 12001 ms, and the seventh consecutive
        // failure gives up.
        restart_count++;
        if (restart_count > 0 && restart_count < 15 && restart_count * 2 + 1 < 15) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullDatas();
                }
            }, restart_count * 2000 + 1);
        } else {
            // After giving up, the spinners stop and load-more is disabled. The empty view appears
            // only if nothing has loaded since the last refresh.
            mRecyclerView.stopLoadingMore();
            mRecyclerView.setLoadMoreEnable(false);
            mRecyclerView.setRefreshing(false);
            if (page == 0) { //第一页没有数据显示空指面
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching both callbacks and clearing the handler stops delayed pulls and button
        // re-enables from running after the screen is gone.
        if (null != mGetTopicListRequest) {
            mGetTopicListRequest.unregister(null);
        }
        if (null != mRefrshRequest) {
            mRefrshRequest.unregister(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private boolean mHashRefresh = false;

    /**
     * Holds the views of one topic row so that binds do not look them up again.
     */
    class MyTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView mTipicView;
        private TextView mTipicContent;
        private ImageView mTipicLike;
        private AvatarImageView mImage1;
        private AvatarImageView mImage2;
        private AvatarImageView mImage3;
        private TextView mTopicTilte;
        private int mCurrentPosition;
        private String mTopic;
        private List<GetTopicListRequest.Response.Topic> mdatas;

        public MyTopicViewHolder(View view) {
            super(view);
            mTopicTilte = view.findViewById(R.id.topic_title);
            mTipicView = view.findViewById(R.id.topic_view);
            mTipicContent = view.findViewById(R.id.topic_content);
            mTipicLike = view.findViewById(R.id.topic_like);
            mImage1 = view.findViewById(R.id.image1);
            mImage2 = view.findViewById(R.id.image2);
            mImage3 = view.findViewById(R.id.image3);
        }

    }

    /**
     * Adapter over the loaded topics. mDatas is created once and then cleared or appended in
     * place, and getData hands out that same live list.
     */
    private class TopicAdapter extends RecyclerView.Adapter {

        private List<GetTopicListRequest.Response.Topic> mDatas = new ArrayList<>();

        private Object mData;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item, parent, false);
            return new MyTopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final GetTopicListRequest.Response.Topic data = mDatas.get(position);
            final List<GetTopicListRequest.User> userList = data.getUserList();
            final String finalTopicName = data.getTopic();
            final MyTopicViewHolder myTopicViewHolder = (MyTopicViewHolder) viewHolder;
            // Set on every bind because holders are recycled; otherwise a row would keep the icon
            // of the topic it showed before.
            if (data.isFollowed())
                myTopicViewHolder.mTipicLike.setImageResource(R.mipmap.topic_followed);
            else
                myTopicViewHolder.mTipicLike.setImageResource(R.mipmap.topic_follow);


            myTopicViewHolder.mTopicTilte.setText(finalTopicName);

            Drawable default_drawable = DrawableColorUtil.getHalfCircleDrawable(viewHolder.itemView.getContext(), R.color.primary);
            Drawable press_drawable = DrawableColorUtil.getHalfCircleDrawable(viewHolder.itemView.getContext(), R.color.primary_dark);
            myTopicViewHolder.mTipicView.setBackground(DrawableColorUtil.getClickableDrawable(default_drawable, press_drawable));
            long folowingCount = 0;
            // When the server reports zero followers but the topic is marked followed, the count
            // shows 1, so the user's own follow is reflected. Examples: 0 and followed gives 1; 0
            // and not followed gives 0; 5 and followed gives 5.
            if (data.getFollowingCount() != 0 || !data.isFollowed()) {
                folowingCount = data.getFollowingCount();
            } else {
                folowingCount = 1;
            }
            // The topic_content resource string is formatted with the count and then rendered as
            // HTML.
            String content = String.format(getResources().getString(R.string.topic_content), folowingCount);
            myTopicViewHolder.mTipicContent.setText(Html.fromHtml(content));
            // Re-enabled on bind because a recycled holder may still be inside the 1500 ms lock
            // from a tap on a different row.
            myTopicViewHolder.mTipicLike.setEnabled(true);
            myTopicViewHolder.mTipicLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locks the button for 1500 ms so that rapid taps cannot send several follow
                    // and unfollow requests in a row.
                    myTopicViewHolder.mTipicLike.setEnabled(false);
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (myTopicViewHolder != null && myTopicViewHolder.mTipicLike != null)
                                myTopicViewHolder.mTipicLike.setEnabled(true);
                        }
                    }, 1500);
                    // The flag and icon flip before the request is sent. The request runs with no
                    // callback registered, so nothing here reads its outcome.
                    if (!data.isFollowed()) {
                        data.setFollowed(true);
                        myTopicViewHolder.mTipicLike.setImageResource(R.mipmap.topic_followed);
                        FollowTopicRequest request = new FollowTopicRequest();
                        FollowTopicRequest.Request re = new FollowTopicRequest.Request();
                        re.setUid(getMyUserIdNotNull());
                        re.setTopic(finalTopicName);
                        request.setRequest(re);
                        request.run();
                    } else {
                        data.setFollowed(false);
                        myTopicViewHolder.mTipicLike.setImageResource(R.mipmap.topic_follow);
                        UtilsFactory.analyticsUtils().
                                sendAnalytics(R.string.g_analytics_topic_cancel_like);
                        UnfollowTopicRequest request = new UnfollowTopicRequest();
                        UnfollowTopicRequest.Request re = new UnfollowTopicRequest.Request();
                        re.setUid(getMyUserIdNotNull());
                        re.setTopic(finalTopicName);
                        request.setRequest(re);
                        request.run();
                    }
                }
            });
            // The topic label and the whole row both open the topic's post list, passing its name
            // under TOPIC_NAME.
            myTopicViewHolder.mTipicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsFactory.analyticsUtils().
                            sendAnalytics(finalTopicName);
                    Intent intent = new Intent(TopicCenterActivity.this, TopicPostListActivity.class);
                    intent.putExtra(TOPIC_NAME, finalTopicName);
                    startActivity(intent);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsFactory.analyticsUtils().
                            sendAnalytics(finalTopicName);
                    Intent intent = new Intent(TopicCenterActivity.this, TopicPostListActivity.class);
                    intent.putExtra(TOPIC_NAME, finalTopicName);
                    startActivity(intent);
                }
            });
            setImage(userList, myTopicViewHolder);

        }

        /**
         * Shows up to three avatars. A list with more than three users shows its first three.
         */
        private void setImage(final List<GetTopicListRequest.User> userList, final MyTopicViewHolder holder) {
            //加载用户头像
            switch (userList.size()) {
                case 0:
                    holder.mImage1.setVisibility(View.GONE);
                    holder.mImage2.setVisibility(View.GONE);
                    holder.mImage3.setVisibility(View.GONE);
                    break;
                case 1:
                    ImageCreater.getImageBuilder(TopicCenterActivity.this.getApplication(), ImageCreater.SIZE_SMALL).displayCircleImage(holder.mImage1, userList.get(0).getImageUrl(), R.mipmap.user_default);
                    holder.mImage1.setVisibility(View.VISIBLE);
                    holder.mImage2.setVisibility(View.GONE);
                    holder.mImage3.setVisibility(View.GONE);
                    break;
                case 2:
                    ImageCreater.getImageBuilder(TopicCenterActivity.this.getApplication(), ImageCreater.SIZE_SMALL).displayCircleImage(holder.mImage1, userList.get(0).getImageUrl(), R.mipmap.user_default);
                    ImageCreater.getImageBuilder(TopicCenterActivity.this.getApplication(), ImageCreater.SIZE_SMALL).displayCircleImage(holder.mImage2, userList.get(1).getImageUrl(), R.mipmap.user_default);
                    holder.mImage1.setVisibility(View.VISIBLE);
                    holder.mImage2.setVisibility(View.VISIBLE);
                    holder.mImage3.setVisibility(View.GONE);
                    break;
                default:
                    ImageCreater.getImageBuilder(TopicCenterActivity.this.getApplication(), ImageCreater.SIZE_SMALL).displayCircleImage(holder.mImage1, userList.get(0).getImageUrl(), R.mipmap.user_default);
                    ImageCreater.getImageBuilder(TopicCenterActivity.this.getApplication(), ImageCreater.SIZE_SMALL).displayCircleImage(holder.mImage2, userList.get(1).getImageUrl(), R.mipmap.user_default);
                    ImageCreater.getImageBuilder(TopicCenterActivity.this.getApplication(), ImageCreater.SIZE_SMALL).displayCircleImage(holder.mImage3, userList.get(2).getImageUrl(), R.mipmap.user_default);
                    holder.mImage1.setVisibility(View.VISIBLE);
                    holder.mImage2.setVisibility(View.VISIBLE);
                    holder.mImage3.setVisibility(View.VISIBLE);
                    break;
            }
            //查看用户头像
            holder.mImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsFactory.analyticsUtils().
                            sendAnalytics(R.string.g_analytics_topic_avatar_time);
                    ProfileMainActivity.start(TopicCenterActivity.this, userList.get(0).getUid());
                }
            });
            holder.mImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsFactory.analyticsUtils().
                            sendAnalytics(R.string.g_analytics_topic_avatar_time);
                    ProfileMainActivity.start(TopicCenterActivity.this, userList.get(1).getUid());
                }
            });
            holder.mImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsFactory.analyticsUtils().
                            sendAnalytics(R.string.g_analytics_topic_avatar_time);
                    ProfileMainActivity.start(TopicCenterActivity.this, userList.get(2).getUid());
                }
            });

        }

        @Override
        public int getItemCount() {
            if (null == mDatas) {
                return 0;
            }
            return mDatas.size();
        }

        /**
         * Appends and announces only the new range. Example: 20 existing rows plus 20 new ones
         * notify an insert starting at 20 with a count of 20.
         */
        public void addData(List<GetTopicListRequest.Response.Topic> list) {
            if (list != null && list.size() > 0) {
                mDatas.addAll(list);
                notifyItemRangeInserted(getItemCount() - list.size(), list.size());
            }
        }

        public List<GetTopicListRequest.Response.Topic> getData() {
            return mDatas;
        }

        /**
         * Replaces the contents of the live list instead of swapping in the caller's list. Passing
         * null would throw inside addAll.
         */
        public void setData(List<GetTopicListRequest.Response.Topic> list) {
            mDatas.clear();//全部清空
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Intent extra key under which TopicPostListActivity receives the topic name.
     */
    private static String TOPIC_NAME = "topic_name";
    private MenuItem item;

}
