/*
 * A background thread checks the local database every two seconds for the next video waiting to
 * upload and takes it through a chain of asynchronous steps. It uploads the local thumbnail to
 * Qiniu, then uploads the video file, then reports the stored key and video details to the server
 * with saveVideoData. The volatile uploading flag keeps one video in flight at a time, and the
 * callbacks that end the chain clear it so the loop can pick up the next record. uploadVideo, the
 * two Qiniu keys and the domain fields are shared between the loop and those callbacks. One
 * completion handler tells the thumbnail from the video by the key in the response.
 */
package com.ixsatro.upload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.ixsatro.db.DbManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.LiveVideoResult;
import com.ixsatro.http.rs.QiNiuResult;
import com.ixsatro.model.QiNiuToken;
import com.ixsatro.model.User;
import com.ixsatro.model.Video;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.MD5Utils;
import com.ixsatro.tools.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

public class UploadTaskThread extends Thread {
    private static final String TAG = "upload";
    private Context mContext;
    private DbManager mDbManager;
    /**
     * Set true in startUpload and cleared by the callback that ends a chain, whether it succeeds
     * or fails; while it is true, run skips fetching a new record.
     */
    private volatile boolean uploading = false;
    private Request mRequest;
    private UploadCallBack mCallBack;
    protected String domain, domain_prefix;
    /**
     * The thumbnail key is the MD5 of a random UUID and the video key is the video id. The
     * progress and completion handlers compare incoming keys against these to tell the two uploads
     * apart.
     */
    private String qnKeyForVideoThumbnail, _qnKeyForVideo;
    public Video uploadVideo;
    private UploadManager mUploadManager;
    private UploadOptions uploadOptions;
    private User loginUser;
    private String activityID;
    /**
     * Read by Qiniu through the UpCancellationSignal below during a put. run resets it to false
     * before each new upload.
     */
    private volatile boolean cancelUpload;

    public UploadTaskThread(Context context, Request r, String activity_id) {
        mContext = context;
        activityID = activity_id;
        mDbManager = DbManager.getInstance();
        mRequest = r;
        try {
            // FileRecorder keeps resumable upload records under the app files directory. If it
            // throws IOException, mUploadManager stays null.
            mUploadManager = new UploadManager(new FileRecorder(mContext
                    .getFilesDir() + "/QiniuAndroid"), new KeyGenerator() {

                @Override
                public String gen(String key, File file) {

                    // The record name joins the upload key with the reversed absolute path, so a
                    // record matches both key and file. For example, key "v1" and "/a/b.mp4" give
                    // "v1_._4pm.b/a/".
                    return key + "_._"
                            + new StringBuffer(file.getAbsolutePath())
                            .reverse();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        // Only the video upload reports progress; thumbnail progress is ignored.
                        // The fraction is truncated to a whole percent, so 0.427 becomes 42, which
                        // is written to the database and the Video object.
                        if (key.equals(_qnKeyForVideo)) {
                            int percentage = (int) (100 * percent);
                            mDbManager.updataVideoProgress(
                                    uploadVideo.getVideoId(), "" + percentage);
                            uploadVideo.setUploadProgress(percentage);
                            if (mCallBack != null) {
                                mCallBack.updataVideoProgress(uploadVideo);
                            }
                        }
                    }
                }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    LogUtils.d("upload", "isCancelled:" + cancelUpload);
                    return cancelUpload;
                }

        });

    }

    public void setUploadCallBack(UploadCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Set by quitTask. The loop reads it only after an InterruptedException from sleep, which
     * makes that the only exit.
     */
    private boolean cancel = false;

    public void run() {
        // Each pass sleeps, checks the network, skips if an upload is in flight, and otherwise
        // starts the next prepared video.
        while (true) {

            try {
                sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                if (cancel)
                    break;
            }
            LogUtils.d("upload", "run");
            if (!checkNetwork()) {
                // With no connection, this toast repeats on every two-second pass until a network
                // is back.
                ToastUtil.showToast(mContext, "请检查你的网络", Toast.LENGTH_LONG);
                continue;
            }
            if (uploading)
                continue;
            uploadVideo = mDbManager.getNextPrepareUploadVideoInfo();
            if (uploadVideo == null) {
                continue;
            }
            LogUtils.d("upload", "run uploading:" + uploading);
            // Clears a cancel left over from a previous pause so the new upload is not stopped at
            // once.
            cancelUpload = false;
            startUpload();
        }
    }

    /**
     * Picks up where a video left off. A non-http icon path means the thumbnail is still local, so
     * it uploads that first. With an http icon and no stored video key, only the video is
     * uploaded. With a stored key, only the server save runs, using the stored persistent id and
     * an empty hash.
     */
    public void startUpload() {
        uploading = true;
        LogUtils.d("upload", "startUpload");
        String videoIconPath = uploadVideo.getVideoIconUrl();
        if (!TextUtils.isEmpty(videoIconPath)
                && !videoIconPath.startsWith("http")) {// videoIconPath是本地路径,表明还没有上传视频的截图
            LogUtils.d("upload", "uploadVideoThumbnail");
            uploadVideoThumbnail();
        } else {
            if (TextUtils.isEmpty(uploadVideo.getQnKeyForVideo())) {
                uploadVideo();
            } else {
                saveVideoData(uploadVideo.getQnKeyForVideo(), "",
                        uploadVideo.getQnPersistentID());
            }
        }

    }

    /**
     * interrupt wakes the thread from sleep, or makes its next sleep throw, so run reaches its
     * break.
     */
    public void quitTask() {
        cancel = true;
        interrupt();
    }

    /**
     * Receives the current Video after a progress change, after a cancelled put, and after each
     * saveVideoData result.
     */
    public interface UploadCallBack {
        public void updateStatus(Video uploadVideo);

        public void updataVideoProgress(Video uploadVideo);

        public void onCancelled(Video uploadVideo);
    }

    private void uploadVideoThumbnail() {
        mDbManager.updataVideoStatus(uploadVideo.getVideoId(),
                UploadType.STARTUPLOADING.value());
        // A fresh random key per attempt, so a retried thumbnail never reuses an earlier key.
        String useToken = MD5Utils.getMD5String(UUID.randomUUID().toString());
        qnKeyForVideoThumbnail = useToken;
        mRequest.getImgToken(qnKeyForVideoThumbnail,
                new ResultCallback<QiNiuResult>() {

                    @Override
                    public void onCallback(QiNiuResult result) {
                        if (result.isSuccess()) {
                            QiNiuToken qiNiuToken = result.getResult_data();
                            String qntoken = qiNiuToken.getUp_token();
                            // domain and domain_prefix are kept here because the completion
                            // handler builds the public thumbnail URL from them.
                            domain = qiNiuToken.getDomain();
                            domain_prefix = qiNiuToken.getDomain_prefix();
                            mUploadManager.put(new File(uploadVideo
                                            .getVideoIconUrl()), qnKeyForVideoThumbnail,
                                    qntoken, mUpCompletionHandler, uploadOptions);

                        } else {
                            ToastUtil.showToast(mContext,
                                    result.getMsg(mContext), Toast.LENGTH_LONG);
                            uploading = false;
                        }
                    }
                });
    }

    /**
     * Shared by the thumbnail put and the video put. It routes on the "key" field of the response,
     * and a key matching neither leaves uploading set.
     */
    private UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                try {
                    LogUtils.d("upload", "mUploadManager complete");
                    String key1 = response.getString("key");
                    if (key1.equals(qnKeyForVideoThumbnail)) {// 视频截图上传完成
                        qnKeyForVideoThumbnail = key1;
                        String qnlogoUrl = String.format("http://%s.%s/%s?%s",
                                domain_prefix, domain, qnKeyForVideoThumbnail,
                                DateUtil.getDateFormat(System.currentTimeMillis(), "yyyyMMddHHmmss"));
                        // Saving the http URL makes a later startUpload for this record skip the
                        // thumbnail step.
                        uploadVideo.setVideoIconUrl(qnlogoUrl);
                        mDbManager.updataVideoThumbnailUrl(
                                uploadVideo.getVideoId(), qnlogoUrl);
                        uploadVideo();
                    } else if (key1.equals(_qnKeyForVideo)) {//视频上传完成
                        _qnKeyForVideo = key1;
                        String hash = response.getString("hash");
                        // The key is stored before the server save, so if the save fails,
                        // startUpload can retry the save alone without uploading the file again.
                        mDbManager.updateDbWithUploadInfo(
                                uploadVideo.getVideoId(), _qnKeyForVideo, "");
                        saveVideoData(_qnKeyForVideo, hash, "");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "上传回复解析错误!", Toast.LENGTH_LONG);
                    uploading = false;
                }
            } else {
                if (info.isCancelled()) {
                    // Pause is recorded only on the in-memory Video through setShareType; the
                    // database status is not changed in this branch.
                    uploadVideo.setShareType(UploadType.PAUSE.value());
                    if (mCallBack != null) {
                        mCallBack.onCancelled(uploadVideo);
                    }
                    uploading = false;
                } else {
                    LogUtils.d("upload", "upload error:" + info.error);
                    ToastUtil.showToast(mContext, "上传文件失败!", Toast.LENGTH_LONG);
                    LogUtils.d("upload", "uploadVideoThumbnail onFail");
                    uploading = false;
                }
            }
        }
    };

    private void uploadVideo() {
        LogUtils.d("upload", "uploadVideo");
        // The video is stored in Qiniu under its own video id.
        _qnKeyForVideo = uploadVideo.getVideoId();
        mRequest.getVideoToken(_qnKeyForVideo,
                new ResultCallback<QiNiuResult>() {
                    @Override
                    public void onCallback(QiNiuResult result) {
                        if (result.isSuccess()) {
                            LogUtils.d("upload", "getChunk onCallback");
                            mDbManager.updataVideoStatus(
                                    uploadVideo.getVideoId(),
                                    UploadType.STARTUPLOADING.value());
                            String token = result.getResult_data().getUp_token();
                            upload(token, _qnKeyForVideo);
                        } else {
                            // Result code 1061 marks the video FINISH in the database without
                            // uploading it.
                            if (result.getResult_code() == 1061) {
                                mDbManager.updataVideoStatus(uploadVideo.getVideoId(),
                                        UploadType.FINISH.value());
                                uploading = false;
                            } else {
                                ToastUtil.showToast(mContext,
                                        result.getMsg(mContext), Toast.LENGTH_LONG);
                                uploading = false;
                            }
                        }
                    }

                });
    }

    private void upload(String token, String qnKeyForVideo) {
        LogUtils.d("upload", "upload");
        // This put takes the file path string rather than a File. Progress is reported through
        // uploadOptions, and the result goes to the shared completion handler.
        mUploadManager.put(uploadVideo.getVideoUrl(), qnKeyForVideo, token,
                mUpCompletionHandler, uploadOptions);
    }

    private void saveVideoData(String filename, String hash, String persistentID) {
        // The duration goes through DateUtil.showTimeCount before it is turned into a string, and
        // the size is sent as a decimal string.
        mRequest.saveVideoData(filename, persistentID,
                uploadVideo.getVideoTitle(),
                String.valueOf(DateUtil.showTimeCount(uploadVideo.getVideoDuration())),
                uploadVideo.getVideoIconUrl(),
                String.valueOf(uploadVideo.getVideoSize()), "1",
                activityID, uploadVideo.getCid(),
                new ResultCallback<LiveVideoResult>() {
                    @Override
                    public void onCallback(LiveVideoResult result) {
                        if (result.isSuccess()) {
                            LogUtils.d("upload", "onCallback vid="
                                    + result.getResult_data().getVid());
                            LogUtils.d("upload", "save video success");
                            mDbManager.updataVideoStatus(uploadVideo.getVideoId(),
                                    UploadType.FINISH.value());
                            uploadVideo.setShareType(UploadType.FINISH.value());
                            uploading = false;
                        } else {
                            // Result code 10034 is handled the same as success, marking FINISH in
                            // memory and in the database.
                            if (result.getResult_code() == 10034) {
                                mDbManager.updataVideoStatus(uploadVideo.getVideoId(),
                                        UploadType.FINISH.value());
                                uploadVideo.setShareType(UploadType.FINISH.value());
                                uploading = false;
                            } else {
                                ToastUtil.showToast(mContext,
                                        result.getMsg(mContext), Toast.LENGTH_LONG);
                                uploading = false;
                                // Any other failure puts the video back to NOTUPLOAD both in
                                // memory and in the database.
                                uploadVideo.setShareType(UploadType.NOTUPLOAD.value());
                                mDbManager.updataVideoStatus(uploadVideo.getVideoId(),
                                        UploadType.NOTUPLOAD.value());
                            }
                        }

                        // Runs after every branch, so listeners always hear the final status of a
                        // save.
                        if (mCallBack != null) {
                            mCallBack.updateStatus(uploadVideo);
                        }
                    }
                });
    }

    /**
     * Returns true for a Wi-Fi or mobile connection and false when there is no context.
     */
    public boolean checkNetwork() {
        if (mContext != null) {
            if (AndroidUtils.isWifiConnected(mContext)) {
                return true;
            } else if (AndroidUtils.isMobileNetwork(mContext)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Stops only a put in progress, through the cancellation signal; the thread keeps running.
     */
    public void cancelUpload() {
        cancelUpload = true;
    }

}
