/*
 * Shows topics fetched by a search request, in one of two modes chosen by a boolean extra that
 * survives recreation through saved state. In picker mode, tapping a topic returns its view tag as
 * the "tag_key" extra with RESULT_OK and closes the screen; in topic-center mode a tap only shows
 * a toast, and a search button opens the main search screen. The request starts in onCreate, and
 * its callback hides the loading view on success and reruns the request on failure. onDestroy
 * unregisters the callback.
 */
package com.quadara.elnolin.android.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.GetSearchTopicsRequest;
import com.quadara.elnolin.android.search.MainSearchActivity;
import com.quadara.elnolin.android.search.TopicsAdapter;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChooseHashTagActivity extends BaseActivity {

    /**
     * Key used both for the launching intent extra and for the saved instance state.
     */
    public static String BUNDLE_TOPIC_CENTER = "bundle_topic_center";

    private View mLoadView;
    private RecyclerView mRecyclerView;
    private TopicsAdapter mAdatper;
    private GetSearchTopicsRequest mRequest;
    private boolean mTopicCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated screen keeps its mode.
        if (savedInstanceState != null) {
            mTopicCenter = savedInstanceState.getBoolean(BUNDLE_TOPIC_CENTER, false);
        } else {
            mTopicCenter = getIntent().getBooleanExtra(BUNDLE_TOPIC_CENTER, false);
        }

        if (mTopicCenter) {
            setTitle(R.string.topic_center);
        } else {
            setTitle(R.string.hashtag_title);
        }

        setContentView(R.layout.activity_choose_hashtag);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_hashtag);
        mLoadView = findViewById(R.id.loading);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdatper = new TopicsAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopicCenter) {
                    UtilsFactory.tools().showToast("Function is maintaining");
                } else {
                    Intent i = new Intent();
                    // A row without a tag still returns RESULT_OK, just with no "tag_key" extra.
                    if (v.getTag() != null) {
                        i.putExtra("tag_key", v.getTag().toString());
                    }
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        mAdatper.setShowTitle(false);
        mRecyclerView.setAdapter(mAdatper);

        mRequest = new GetSearchTopicsRequest();
        mRequest.register(mCallback);
        mRequest.run();
        // The loading view stays visible until the request reports success.
        mLoadView.setVisibility(View.VISIBLE);

        if (mTopicCenter) {
            findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_search_tl);
                    // REORDER_TO_FRONT brings an existing search screen forward rather than
                    // starting another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setClass(ChooseHashTagActivity.this, MainSearchActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            findViewById(R.id.btn_search).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BUNDLE_TOPIC_CENTER, mTopicCenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRequest is set in onCreate; the check covers a destroy that happens before it is
        // assigned.
        if (mRequest != null) {
            mRequest.unregister(mCallback);
        }
    }

    private BaseRequest.Callback mCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            mLoadView.setVisibility(View.GONE);
        }

        @Override
        public void onFail() {
            // Each failure runs the request again at once, so the loading view stays up until a
            // run succeeds.
            mRequest.run();
        }
    };
}
