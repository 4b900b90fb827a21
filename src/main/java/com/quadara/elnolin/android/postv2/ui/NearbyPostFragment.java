/*
 * Shows nearby posts in a vertical list with pull-to-refresh and load-more paging. The first
 * display and both gestures call PostManager.requestNearbyPost with the page counter mPage, and
 * the reply arrives later as a PostListEvent on the main thread. onEvent reads mPage to choose
 * whether the reply replaces the list (page 1) or is appended, and which progress indicator to
 * stop, so mPage must be set before each request and must stay unchanged until its reply arrives.
 * The adapter is started, stopped and released along with the fragment's resume, pause and
 * destroy.
 */
package com.quadara.elnolin.android.postv2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.postv2.adapter.NearbyPostAdapter;
import com.quadara.elnolin.android.postv2.event.PostListEvent;
import com.quadara.elnolin.android.postv2.manager.PostManager;
import com.quadara.elnolin.android.widget.CustomRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyPostFragment extends BaseFragment {

    private NearbyPostAdapter mAdapter;
    private PostManager mPostManager;
    /**
     * Page of the latest request: starts at 1, is raised by load-more, is reset by refresh and is
     * stepped back after a failed load-more.
     */
    private int mPage = 1;

    @BindView(R.id.recyclerView)
    CustomRecyclerView recyclerView;

    @BindView(R.id.swipeRefrenshLayout)
    SwipeRefreshLayout swipeRefrenshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_post, container, false);
        ButterKnife.bind(this, view);

        mPostManager = PostManager.getInstance();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new NearbyPostAdapter(getContext(), recyclerView, true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadListener(() -> {
            recyclerView.setLoading(true);
            // Raised before the request so the reply is appended; for example, a scroll to the end
            // while on page 1 asks for page 2.
            mPage++;
            mPostManager.requestNearbyPost(mPage);
        });
        swipeRefrenshLayout.setRefreshing(false);
        swipeRefrenshLayout.setColorSchemeResources(R.color.new_blue);
        swipeRefrenshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefrenshLayout.setOnRefreshListener(() -> {
            swipeRefrenshLayout.setRefreshing(true);
            // A pending load-more reply would be read as page 1, so its indicator is stopped here.
            recyclerView.setLoading(false);
            mPage = 1;
            mPostManager.requestNearbyPost(mPage);
        });

        // Shows the spinner for the first load; because mPage is still 1, onEvent stops this
        // spinner rather than the load-more indicator.
        swipeRefrenshLayout.setRefreshing(true);
        mPostManager.requestNearbyPost(mPage);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until onCreateView runs, so lifecycle calls made before the view exists are
        // skipped.
        if (mAdapter != null)
            mAdapter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onStart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostListEvent event) {
        // Only type 0 events are handled; any other type is ignored.
        if (event.getType() == 0) {
            if (mPage == 1) {
                swipeRefrenshLayout.setRefreshing(false);
            } else {
                recyclerView.setLoading(false);
            }
            if (event.isSuccess()) {
                // The event carries the posts as an untyped object, so it is cast to a raw List.
                List posts = (List) event.getData();
                if (mPage == 1) {
                    mAdapter.setData(posts);
                } else {
                    mAdapter.addData(posts);
                    // An empty later page means there is nothing more to fetch, so load-more is
                    // switched off.
                    if (posts.size() <= 0) {
                        recyclerView.setLoadMore(false);
                    }
                }
            } else if (mPage > 1) {
                // Rolls the counter back so the next scroll retries the same page; a failure on
                // page 3 leaves mPage at 2, and the next scroll asks for 3 again.
                mPage--;
            }
        }
    }
}
