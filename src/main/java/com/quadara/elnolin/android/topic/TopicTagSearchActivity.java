/*
 * Lets the user pick a topic tag by typing. Each edit clears the list, makes sure the query starts
 * with "#", and schedules a lookup 350 ms later, cancelling any lookup still pending. A lookup is
 * answered from a static cache keyed by the normalized tag, or else by SearchTopicListRequest,
 * whose callback puts the typed tag first, caches the list and shows it. Tapping a row returns
 * that tag as "tag_key" with RESULT_OK and finishes.
 */
package com.quadara.elnolin.android.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.SearchTopicListRequest;
import com.quadara.elnolin.android.widget.CustomEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicTagSearchActivity extends BaseActivity implements MyItemClickListener {
    private CustomEditText mEditTextSearch;
    private RecyclerView mRecyclerView;

    private String mTopicName;
    private Handler mHandler;
    private SearchTask mSearchTask;
    private SearchTopicListRequest mSearchTopicsRequest;
    private SearchCallBack mSearchCallBack;
    private ArrayList<String> mTopics;
    private SearchTopicAdapter mSearchTopicAdapter;

    /**
     * Being static, the cache is shared by every instance of this screen in the process, and
     * nothing shown here ever clears it.
     */
    private static HashMap<String, List<String>> cacheTopicList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic_tag);

        initView();
    }

    private void initView() {
        setTitle(null);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mEditTextSearch = (CustomEditText) findViewById(R.id.main_search_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.topic_recycle);
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending task means only an edit followed by 350 ms of no typing
                // leads to a lookup.
                mHandler.removeCallbacks(mSearchTask);
                mSearchTopicsRequest.unregister(null);
                mSearchTopicAdapter.setDatas(null, null, false);
                // "go" is searched as "#go", "#go" is searched as it stands, and a lone "#" or
                // empty text leaves the list empty.
                if ((s.length() > 0 && !s.toString().startsWith("#"))
                        || (s.toString().startsWith("#") && s.length() > 1)) {
                    boolean isStartWithTag = true;
                    if (s.toString().startsWith("#")) {
                        mTopicName = s.toString();
                    } else {
                        isStartWithTag = false;
                        mTopicName = "#" + s.toString();
                    }
                    mSearchTask.setLength(mTopicName, isStartWithTag);
                    mHandler.postDelayed(mSearchTask, 350);
                }
            }
        });
        // The watcher above uses these fields, so the text must not change before they are
        // assigned here.
        mHandler = new Handler();
        mSearchTask = new SearchTask();
        mSearchCallBack = new SearchCallBack();
        mSearchTopicsRequest = new SearchTopicListRequest();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchTopicAdapter = new SearchTopicAdapter();
        mSearchTopicAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mSearchTopicAdapter);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // The list is fetched by the same key that filled the adapter, so positions match the rows
        // on screen, and a position past the end is ignored.
        List<String> topics = cacheTopicList.get(mTopicName);
        if (null != topics) {
            if (postion < topics.size()) {
                String topic = topics.get(postion);
                Intent intent = new Intent();
                intent.putExtra("tag_key", topic);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    class SearchTask implements Runnable {
        boolean mIsStartWithTag;
        String mTopic;

        public void setLength(String topic, boolean isStartWithTag) {
            mTopic = topic;
        }

        @Override
        public void run() {
            // The callback is unregistered first, so a repeated run never leaves it registered
            // twice.
            mSearchTopicsRequest.unregister(mSearchCallBack);
            if (cacheTopicList.containsKey(mTopicName)) {
                List<String> topics = cacheTopicList.get(mTopicName);
                // A cached list is reused only if it has more than one entry; a list holding just
                // the typed tag, as left by an empty or failed search, causes a fresh request.
                if (null != topics && topics.size() > 1) {
                    mSearchTopicAdapter.setDatas(topics, mTopicName, false);
                    return;
                }
            }
            SearchTopicListRequest.Request request = new SearchTopicListRequest.Request();
            // The request uses the topic given to setLength, while the cache and callback use
            // mTopicName; both hold the same value when scheduled from the watcher.
            request.setTopic(mTopic);
            mSearchTopicsRequest.setRequest(request);
            mSearchTopicsRequest.register(mSearchCallBack);
            mSearchTopicsRequest.run();
        }
    }

    class SearchCallBack implements BaseRequest.Callback {
        @Override
        public void onSuccess() {
            List<String> topics = mSearchTopicsRequest.getData();
            if (null != topics && topics.size() > 0) {
                // The typed tag always ends up first and only once: results ["#a", "#ab"] for
                // "#ab" become ["#ab", "#a"].
                if (!topics.contains(mTopicName)) {
                    topics.add(0, mTopicName);
                } else {
                    topics.remove(mTopicName);
                    topics.add(0, mTopicName);
                }
            } else {
                // With no results, the typed tag is the only choice offered.
                topics = new ArrayList<>();
                topics.add(0, mTopicName);
            }
            // The list returned by the request, now reordered in place, is what gets cached.
            cacheTopicList.put(mTopicName, topics);
            mSearchTopicAdapter.setDatas(topics, mTopicName, false);
        }

        @Override
        public void onFail() {
            // On failure only the typed tag is shown, and because it is cached as a one-entry
            // list, the next lookup for this tag retries the server.
            List<String> list = new ArrayList<>();
            list.add(0, mTopicName);
            mSearchTopicAdapter.setDatas(list, mTopicName, false);
            cacheTopicList.put(mTopicName, list);
        }
    }
}
