/*
 * Runs one authorization round. getData packs the key, package name, fixed module and platform,
 * timestamp, random and sign into JSON, and the native builder turns that into bytes. The bytes
 * are Base64-encoded and posted by StartSessionTask on a new thread. The task calls back
 * getSessionData, which Base64-decodes the reply and has the native parser check it against the
 * timestamp read as a long. Each outcome reaches the observer as one int: -100 offline, the native
 * build error, an HTTP status, -3000, or the parser's code.
 */
package com.qihoo.faceapi.vxproto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.NetUtils;
import com.qihoo.faceapi.util.QhBuildRequestInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VxProtoEcho implements IGetSessionObserver {

    private Context mContext = null;
    private ISetProtoEchoObserver mObserver = null;
    private String mAk = "";
    private String mToken = "";
    private String mTimeStamp = "";
    private String mRandom = "";

    public VxProtoEcho(Context context, ISetProtoEchoObserver observer, String ak, String timeStamp, String random, String token) {
        mContext = context;
        mObserver = observer;
        mAk = ak;
        mTimeStamp = timeStamp;
        mRandom = random;
        mToken = token;
    }

    public void doAuthorize() throws UnsupportedEncodingException {
        if (NetUtils.isConnected(mContext)) {
            String data = getData();

            QhBuildRequestInfo qhBuildRequestInfo = QhFaceApi.qhVxBuildRequest(data);
            byte[] result = qhBuildRequestInfo.buildData;
            int errcode = qhBuildRequestInfo.errCode;
            if (result != null) {
                // Base64.DEFAULT wraps lines, so the posted text contains newlines.
                String encodedData = Base64.encodeToString(result, Base64.DEFAULT);
                StartSessionTask myRunnable = new StartSessionTask(encodedData, this);
                new Thread(myRunnable).start();
            } else {
                mObserver.setProtoEcho(errcode);
            }

        } else {
            mObserver.setProtoEcho(-100);
        }
    }

    @Override
    public void getSessionData(int httpStatus, String content) {
        if (httpStatus == 200 && !TextUtils.isEmpty(content)) {
            byte[] result = null;
            try {
                result = Base64.decode(content, Base64.DEFAULT);
                // A non-numeric timestamp such as "abc" makes Long.valueOf throw
                // NumberFormatException, a subclass of IllegalArgumentException. It therefore also
                // ends as -3000, like a malformed Base64 reply.
                int errcode = QhFaceApi.qhVxParseResponse(result, Long.valueOf(mTimeStamp));
                mObserver.setProtoEcho(errcode);
            } catch (IllegalArgumentException e) {
                mObserver.setProtoEcho(-3000);
            }
        } else {
            // Non-200 statuses and the task's -3000 are forwarded unchanged.
            mObserver.setProtoEcho(httpStatus);
        }
    }


    /**
     * ak:对应授权服务，带过来的ak
     * module:固定是humanface字段
     * package_name：包名
     * platform:固定是android字段
     */
    public String getData() {
        // A JSONException stops filling, and the object built so far is still serialized and
        // returned.
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("ak", mAk);
            jobject.put("package_name", getPackageName());
            jobject.put("module", "humanface");
            jobject.put("platform", "android");
            jobject.put("timestamp", mTimeStamp);
            jobject.put("random", mRandom);
            jobject.put("sign", mToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


    private String getPackageName() {
        return mContext.getPackageName();
    }
}
