/*
 * Connects a SwipeRecyclerView to a string list from a presenter and drives pull-to-refresh and
 * paged load-more through requests built by a RefreshListCreater. The adapter registers as the
 * presenter's callback, and its add, remove and change methods edit mLists, which comes from the
 * presenter's getList, and notify the view. onRefresh restarts at page 1 and onLoadMore asks for
 * the next page. Each request unregisters its callback when it finishes, and the latest request is
 * kept so destory can unregister it. Of two optional views, one marks a list not yet loaded and
 * the other an empty refresh result.
 */
package com.quadara.elnolin.android.base;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

import java.util.List;

public class RefreshListAdapter extends BaseCloseableAdapter<RecyclerView.ViewHolder>
        implements IListCallback<String>, SwipeRecyclerView.OnLoadListener {

    private BaseListPresenter<String> mManager;
    private List<String> mLists;
    private RefreshListCreater mCreater;
    private SwipeRecyclerView mSwipeRecycleView;
    private View mEmptyView;
    private View mEmptyResultView;
    /**
     * The page last asked for; refresh sets it to 1 and load-more adds 1.
     */
    private int mPage = 1;
    /**
     * Runs delayed UI checks on the looper of the thread that built the adapter.
     */
    private Handler mHandler = new Handler();
    /**
     * An optional header that takes position 0 and adds one to the item count.
     */
    private View mHeadView;
    /**
     * The most recent refresh or load-more request, unregistered in destory.
     */
    private BaseRequest mRequest;

    public RefreshListAdapter(SwipeRecyclerView recyclerView,
                              RefreshListCreater creater, View emptyView, View emptyResultView) {
        init(recyclerView, creater, emptyView, emptyResultView, null);
    }

    private RefreshListAdapter(SwipeRecyclerView recyclerView,
                               RefreshListCreater creater, View emptyView, View emptyResultView, View head) {
        init(recyclerView, creater, emptyView, emptyResultView, head);
    }

    private static final int TYPE_HEAD = 1001;

    private void init(SwipeRecyclerView recyclerView,
                      RefreshListCreater creater, View emptyView, View emptyResultView, View head) {
        mHeadView = head;
        mCreater = creater;
        // The presenter and its list are set up before setAdapter, so the first count query
        // already sees the list.
        mManager = creater.createPresenter();
        mSwipeRecycleView = recyclerView;
        mLists = mManager.getList();
        mManager.registCallback(this);
        mSwipeRecycleView.setLoadMoreEnable(false);
        mSwipeRecycleView.setOnLoadListener(this);
        mSwipeRecycleView.setLoadMoreEnable(true);
        int color = ContextCompat.getColor(recyclerView.getContext(),
                R.color.primary);
        mSwipeRecycleView.getSwipeRefreshLayout()
                .setColorSchemeColors(color);
        mEmptyView = emptyView;
        // End offset, in pixels, of the refresh spinner's resting position.
        int top = 100;
        Log.i("swipe", "set end " + top);
        mSwipeRecycleView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, top);
        mSwipeRecycleView.setAdapter(this);
        mEmptyResultView = emptyResultView;
        if (mEmptyResultView != null)
            mEmptyResultView.setVisibility(View.GONE);
        // The empty view shows only if the list is still empty one second after setup.
        if (mEmptyView != null)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getItemCount() == 0)
                        mEmptyView.setVisibility(View.VISIBLE);
                }
            }, 1000);
    }

    /**
     * Swaps in a new presenter and clears the new list, since mLists has already been reassigned.
     * It then cancels every pending delayed task, including earlier empty checks. After 500 ms it
     * shows the refresh spinner, and after 1000 ms it shows the empty view if nothing has loaded.
     */
    public void changeRefreshListCreater(RefreshListCreater creater) {
        mManager.unregistCallback(this);
        mManager = creater.createPresenter();
        mLists = mManager.getList();
        mManager.registCallback(this);
        clear();
        mCreater = creater;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRecycleView != null)
                    mSwipeRecycleView.setRefreshing(true);

            }
        }, 500);
        if (mEmptyView != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getItemCount() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Setting the view to null makes callbacks from requests still in flight skip their view
     * updates. Clearing the handler drops pending empty checks.
     */
    @Override
    public void destory() {
        super.destory();
        mManager.unregistCallback(this);
        if (mRequest != null) {
            mRequest.unregister(null);
        }
        mSwipeRecycleView = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void clear() {
        mLists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView != null) {
            if (position == 0)
                return TYPE_HEAD;
            return 0;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD)
            return new RecyclerView.ViewHolder(mHeadView) {

                @Override
                public String toString() {
                    return super.toString();
                }
            };
        else
            return mCreater.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as the index into mLists.
        mCreater.onBindHolder(holder, mLists.get(position));
    }

    @Override
    public int getItemCount() {
        return mHeadView != null ? mLists.size() + 1 : mLists.size();
    }

    @Override
    public void onItemChange(String item) {
        Log.i("meifei", "onItemChange");
        // indexOf matches by equals, so the first equal string is replaced and redrawn.
        int shouldExit = mLists.indexOf(item);
        if (shouldExit >= 0) {
            mLists.set(shouldExit, item);
            notifyItemChanged(shouldExit);
        }
    }

    @Override
    public void add(List<String> items, boolean head) {
        int offset = 0;
        if (items != null && items.size() > 0) {
            for (String item : items) {
                if (head) {
                    mLists.add(offset, item);
                    notifyItemInserted(offset);
                    offset++;
                } else {
                    mLists.add(item);
                    notifyItemInserted(mLists.size() - 1);
                }
            }
        } else {
            notifyItemRemoved(mLists.size());
            mSwipeRecycleView.setLoadMoreEnable(false);
        }

        if (getItemCount() > 0) {
            if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
            if (mEmptyResultView != null) mEmptyResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void add(String item, boolean head) {
        // offset is the size before inserting, so a tail item lands at the old size, and a head
        // item lands at 0.
        int offset = mLists.size();
        mLists.add(head ? 0 : offset, item);
        notifyItemInserted(head ? 0 : offset);

        if (getItemCount() > 0) {
            if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
            if (mEmptyResultView != null) mEmptyResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void remove(String item) {
        // Only the first equal entry is removed.
        int index = mLists.indexOf(item);
        if (index >= 0) {
            mLists.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public void onItemMove(String item, int index) {

    }

    @Override
    public void onLoading(boolean isLoading) {

    }

    @Override
    public void onRefresh() {
        // Load-more stays off while refreshing, so a page request cannot overlap the restart at
        // page 1.
        mPage = 1;
        mSwipeRecycleView.setLoadMoreEnable(false);
        final BaseRequest request = mCreater.createRefresh();
        request.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                request.unregister(null);
                if (mSwipeRecycleView != null) {
                    if (!mCreater.enableRefresh()) {
                        mSwipeRecycleView.setRefreshEnable(false);
                    }
                    // After success, the creater decides from the finished request whether more
                    // pages exist. After failure, enableLoadMore decides instead.
                    boolean enable = mCreater.canLoadMore(request);
                    mSwipeRecycleView.setRefreshing(false);
                    mSwipeRecycleView
                            .setLoadMoreEnable(enable);
                    // The empty state is chosen 500 ms later. With no items and a result view, the
                    // result view shows and the plain empty view hides. With no result view, the
                    // plain empty view shows. Once items exist, both hide.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getItemCount() <= 0) {
                                if (mEmptyResultView != null) {
                                    mEmptyResultView.setVisibility(View.VISIBLE);
                                    if (mEmptyView != null) {
                                        mEmptyView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (mEmptyView != null) {
                                        mEmptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if (mEmptyResultView != null) {
                                    mEmptyResultView.setVisibility(View.GONE);
                                }
                                if (mEmptyView != null) {
                                    mEmptyView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onFail() {
                request.unregister(null);
                if (mSwipeRecycleView != null) {
                    mSwipeRecycleView.setRefreshing(false);
                    mSwipeRecycleView.setLoadMoreEnable(mCreater
                            .enableLoadMore());
                }
            }
        });
        request.run();
        mRequest = request;
    }

    @Override
    public void onLoadMore() {
        Log.i("meifei", "loadMore people");
        // Refresh is off while a page loads and is turned back on as enableRefresh says, whether
        // the load succeeds or fails.
        mSwipeRecycleView.setRefreshEnable(false);
        mPage++;
        // Captures the page this request asks for, so its failure handler can tell whether mPage
        // has moved since.
        final int page = mPage;
        final BaseRequest request = mCreater.createLoadMore(mPage);
        request.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                request.unregister(null);
                if (mSwipeRecycleView != null) {
                    mSwipeRecycleView.setRefreshEnable(mCreater.enableRefresh());
                    mSwipeRecycleView
                            .setLoadMoreEnable(mCreater.canLoadMore(request));
                    mSwipeRecycleView.stopLoadingMore();
                }
            }

            @Override
            public void onFail() {
                // The page number steps back after a failure, so the same page is asked again.
                if (mPage == page) {
                    // Steps back only when nothing else has moved the page meanwhile. For example,
                    // with mPage at 2 this request asks for 3; if a refresh resets mPage to 1
                    // before this fails, 1 differs from 3 and no decrement happens.
                    mPage--;
                }
                Log.i("meifei", "loadmore failure");
                request.unregister(null);
                if (mSwipeRecycleView != null) {
                    mSwipeRecycleView
                            .setLoadMoreEnable(mCreater.canLoadMore(request));
                    mSwipeRecycleView.setRefreshEnable(mCreater.enableRefresh());
                    mSwipeRecycleView.stopLoadingMore();
                }
            }
        });
        request.run();
        mRequest = request;
    }
}
