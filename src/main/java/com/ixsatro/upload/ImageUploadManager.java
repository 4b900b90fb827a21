/*
 * Uploads a local file to Qiniu cloud storage in two asynchronous steps. upload asks the app
 * server, through Request.getImgToken, for an upload token and domain for the key. The private
 * upload then checks the file and puts it with that token. On success it builds a public URL from
 * the domain prefix, domain and stored key and passes it with the key to UploadCallBack. Each
 * failure path shows a toast and calls onFail. The MD5 helpers build object keys.
 */
package com.ixsatro.upload;

import android.content.Context;
import android.widget.Toast;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ixsatro.config.Constants;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.QiNiuResult;
import com.ixsatro.model.QiNiuToken;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.MD5Utils;
import com.ixsatro.tools.ToastUtil;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class ImageUploadManager {
    private static ImageUploadManager instance;
    /**
     * Static: each public constructor call replaces the request and context that every instance
     * uses.
     */
    private static Request mRequest;
    private static Context mContext;
    private String mFilePath;
    private String Key;
    private UploadCallBack mCallBack;
    private UploadManager mUploadManager;
    /**
     * Filled from each token reply and read by the private upload.
     */
    protected String domain, domain_prefix, upToken;

    public ImageUploadManager(Context context, Request request) {
        super();
        mContext = context;
        mRequest = request;
        mUploadManager = uploadManager();
    }

    /**
     * Leaves the static context and request as the last public construction set them, or null if
     * there was none.
     */
    private ImageUploadManager() {
        super();
        mUploadManager = uploadManager();
    }

    /** The cloud store's uploader, at the up host the setting (Constants.UPLOAD_HOST) names if any. */
    private static UploadManager uploadManager() {
        if (Constants.UPLOAD_HOST == null) {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{Constants.UPLOAD_HOST})).useHttps(false).build());
    }

    /**
     * 获取头像key
     * @param username
     * @param accessToken
     * @return
     */
    public String getAvatarMd5Key(String username, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(username).append("_").append(accessToken);
        // Deterministic: "user" and token "t1" always hash "user_t1", so the same account and
        // token give the same avatar key.
        return MD5Utils.getMD5String(sb.toString());
    }

    /**
     * 获取图片key
     * @param videoLocalId
     * @return
     */
    public String getVideoThumbnailMd5Key(String videoLocalId) {
        StringBuilder sb = new StringBuilder();
        // The second-resolution timestamp plus a random UUID make the hashed key differ between
        // calls, even for the same local id.
        sb.append(videoLocalId).append("_").append(DateUtil.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss"));
        sb.append("_").append(UUID.randomUUID().toString()).append(".png");

        return MD5Utils.getMD5String(sb.toString());
    }

    /**
     * 上传文件
     *
     * @param filePath
     * @param key
     * @param callBack
     */
    public void upload(final String filePath, final String key, final UploadCallBack callBack) {
        // Arguments are kept in fields; the token callback sets them again from its own call's
        // arguments before uploading, so a second call does not take over the first.
        mFilePath = filePath;
        Key = key;
        mCallBack = callBack;
        mRequest.getImgToken(Key, new ResultCallback<QiNiuResult>() {

            @Override
            public void onCallback(QiNiuResult result) {
                // On a token failure a toast is shown and the callback's onFail is called.
                if (result.isSuccess()) {
                    // A successful reply carries the token together with the domain parts later
                    // used to build the public URL.
                    QiNiuToken qiu = result.getResult_data();
                    upToken = qiu.getUp_token();
                    domain = qiu.getDomain();
                    domain_prefix = qiu.getDomain_prefix();
                    mFilePath = filePath;
                    Key = key;
                    mCallBack = callBack;
                    upload();
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                    if (callBack != null) {
                        callBack.onFail();
                    }
                }
            }
        });
    }

    private void upload() {
        final File file = new File(mFilePath);
        if (!file.exists()) {
            ToastUtil.showToast(mContext, "文件不存在!", Toast.LENGTH_LONG);
            if (mCallBack != null) {
                mCallBack.onFail();
            }
            return;
        }
        LogUtils.d("xx", "upload key:" + Key);
        // Copies are taken so the completion handler reports to this upload's callback and URL
        // parts, even if a later token reply overwrites the fields first.
        final UploadCallBack callBack = mCallBack;
        final String prefix = domain_prefix;
        final String dom = domain;
        // No upload options are passed.
        mUploadManager.put(file, Key, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    try {
                        String fileKey = res.getString("key");// 上传后文件的key
                        StringBuilder sb = new StringBuilder();
                        sb.append("http://").append(prefix).append(".").append(dom).append("/").append(fileKey).append(
                                "?").append(DateUtil.getDateFormat(System.currentTimeMillis(), "yyyyMMddHHmmss"));
                        String url = sb.toString();
                        if (callBack != null) {
                            callBack.onComplete(fileKey, url);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(mContext, "上传回复解析错误!", Toast.LENGTH_LONG);
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }
                } else {
                    LogUtils.d("upload", "upload error:" + info.error);
                    ToastUtil.showToast(mContext, "上传文件失败!", Toast.LENGTH_LONG);
                    if (callBack != null) {
                        callBack.onFail();
                    }
                }
            }
        }, null);
    }

    /**
     * onComplete gets the stored key and its public URL; onFail follows a failed token request, a
     * missing file, an unreadable reply or a failed put.
     */
    public interface UploadCallBack {
        public void onComplete(String key, String url);

        public void onFail();
    }
}
