/*
 * Lists the videos recorded on this device for the current user and mirrors the progress of
 * uploading them. onCreate opens the user's video database, starts an UploadTaskThread for the
 * given activity id and registers the shared broadcast receiver. Each onResume reloads the rows
 * from that database on a background task, and the adapter gets mHandler so it can ask for an
 * upload to be cancelled. The upload thread reports back through the UploadCallBack methods, which
 * find matching entries in mVideoList by video id and refresh the adapter. The thread is quit in
 * onStop, and a new one is created in onRestart.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.adapter.NoDataAdapter;
import com.ixsatro.adapter.RecordVideoListAdapter;
import com.ixsatro.broadcast.CommonBR;
import com.ixsatro.db.DbManager;
import com.ixsatro.model.User;
import com.ixsatro.model.Video;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.ArrayUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.upload.UploadTaskThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 拍摄的视频列表页面
 */

public class RecordVideoListActivity extends BaseActivity implements UploadTaskThread.UploadCallBack {

    private ImageView mBackImg;

    private TextView mRightTitleTv;

    public RecordVideoListAdapter mVideoListAdapter;

    /**
     * Current upload thread; initData replaces it each time the activity restarts.
     */
    private UploadTaskThread task;

    private DbManager mDbManager;

    /**
     * Files of stored videos that exist on disk and whose id is not "0"; rebuilt by each load.
     */
    private List<File> mFiles = new ArrayList<File>();

    /**
     * Rows shown by the adapter; each finished load replaces it, and the upload callbacks update
     * it in place.
     */
    private List<Video> mVideoList = new ArrayList<Video>();

    private ListView mListView;

    private static final String ACTIVITY_ID = "activity_id";

    private String activityID;

    private LoadDataTask mLoadDataTask;

    /**
     * Any message, whatever its contents, cancels the current upload; the adapter is given this
     * handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancelUpload();
        }
    };

    public static void actives(Context context, String activity_id) {
        Intent intent = new Intent(context, RecordVideoListActivity.class);
        intent.putExtra(ACTIVITY_ID, activity_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_list);
        Intent intent = getIntent();
        // Null when the activity is started without the extra. The value is passed to the upload
        // thread and stamped on each loaded video.
        activityID = intent.getStringExtra(ACTIVITY_ID);
        mDbManager = DbManager.getInstance();
        User user = Controller.getInstance(mContext).getUser();
        // The database is set up for the logged-in user here, before onResume starts the first
        // LoadDataTask that reads it.
        mDbManager.initVideoDB(mContext, user);
        initView();
        initData();
        // Registered here and unregistered in onDestroy.
        CommonBR.getInstance().registerAction(RecordVideoListActivity.this);
    }

    private void initView() {
        setBarTitle("视频列表");
        mBackImg = (ImageView) findViewById(R.id.iv_back);
        mRightTitleTv = (TextView) findViewById(R.id.tv_right_title);
        // The right title stays invisible; onClick acts only on the back image.
        mRightTitleTv.setVisibility(View.INVISIBLE);
        mListView = (ListView) findViewById(R.id.listview);
        mRightTitleTv.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
    }

    private void initData() {
        task = new UploadTaskThread(mContext, mRequest, activityID);
        // Each call builds and starts a new thread and registers this activity for its callbacks.
        task.start();
        task.setUploadCallBack(RecordVideoListActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Quitting on stop pairs with onRestart, which creates a fresh thread through initData.
        task.quitTask();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }


    private void cancelUpload() {
        task.cancelUpload();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBackImg) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key first starts RecordVideoActivity with FLAG_ACTIVITY_CLEAR_TOP, then
                // falls through to the default handling.
                setIntentClass();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setIntentClass() {
        Intent intent = new Intent(mContext, RecordVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCancelled(Video video) {
        LogUtils.d("xx", "onCancelled");
        for (Video v : mVideoList) {
            // Every entry with the same video id takes the new share type; the list is searched in
            // full on each callback.
            if (v.getVideoId().equals(video.getVideoId())) {
                v.setShareType(video.getShareType());
            }
        }
        if (mVideoListAdapter != null) mVideoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updataVideoProgress(Video video) {
        for (Video v : mVideoList) {
            // Copies the reported upload progress onto each entry with a matching id before the
            // adapter redraws.
            if (v.getVideoId().equals(video.getVideoId())) {
                v.setUploadProgress(video.getUploadProgress());
            }
        }
        if (mVideoListAdapter != null) mVideoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateStatus(Video video) {
        for (Video v : mVideoList) {
            if (v.getVideoId().equals(video.getVideoId())) {
                v.setShareType(video.getShareType());
            }
        }
        if (mVideoListAdapter != null) mVideoListAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(CommonBR.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoadDataTask = new LoadDataTask();
        // Each resume starts a new load on its own cached thread pool.
        mLoadDataTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    class LoadDataTask extends AsyncTask<Void, Void, List<Video>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Video> doInBackground(Void... params) {
            // Without external storage the load returns null, which onPostExecute shows as the
            // no-data view.
            if (!AndroidUtils.hasSdcard()) {
                ToastUtil.showToast(RecordVideoListActivity.this, "没有sd卡", 0);
                LogUtils.d("RecorderVideoListActivity doInBackground", "!AndroidUtils.hasSdcard()");
                return null;
            }
            if (mDbManager != null) {
                List<Video> videoList;
                int size;
                videoList = mDbManager.getVideoFromDb();
                if (videoList == null || videoList.isEmpty()) {
                    return null;
                }
                mFiles.clear();
                size = videoList.size();
                for (int i = 0; i < size; i++) {
                    Video video = videoList.get(i);
                    Log.i("videopath", video.toString());
                    File file = new File(video.getVideoUrl());
                    // Only files still on disk with an id other than "0" go into mFiles, but the
                    // full database list is returned for display.
                    if (file.exists() && !video.getVideoId().equals("0")) {
                        mFiles.add(file);
                    }
                }
                return videoList;
            } else {
                LogUtils.w("DbManager", "DbManager is not inited!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Video> videoList) {
            super.onPostExecute(videoList);
            if (mVideoList != null) {
                // The previous list is emptied before the field is pointed at the new result.
                mVideoList.clear();
            }
            mVideoList = videoList != null ? videoList : new ArrayList<Video>();
            if (!ArrayUtils.isEmpty(videoList)) {
                for (Video video : mVideoList) {
                    // Every loaded video carries this screen's activity id.
                    video.activityID = activityID;
                }
                // The adapter is created on the first non-empty load and is handed the new list on
                // later ones.
                if (mVideoListAdapter == null) {
                    mVideoListAdapter = new RecordVideoListAdapter(mContext, mVideoList, mRequest, mHandler);
                    mListView.setAdapter(mVideoListAdapter);
                } else {
                    mVideoListAdapter.update(mVideoList);
                }
                mVideoListAdapter.notifyDataSetChanged();
            } else {
                // An empty or failed load shows the placeholder adapter instead of the rows.
                mListView.setAdapter(new NoDataAdapter(mContext, 0));
            }
        }
    }

}
