/*
 * Drives one licence exchange. doAuthorize puts the constructor values and the app's package name
 * into JSON, has the native library turn that JSON into request bytes, and sends them as Base64
 * through StartSessionTask on a new thread. The task calls getSessionData, which decodes the reply
 * and has the native library parse it against the same timestamp.
 */
package com.qihoo.makeupapi.vxproto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VxProtoEcho implements IGetSessionObserver {
    private Context mContext;
    private String mAk = "";
    private ISetProtoEchoObserver mObserver;
    private String mRandom = "";
    private String mTimeStamp = "";
    private String mToken = "";

    public VxProtoEcho(Context context, ISetProtoEchoObserver observer, String ak, String timeStamp, String random,
            String token) {
        this.mContext = context;
        this.mObserver = observer;
        this.mAk = ak;
        this.mTimeStamp = timeStamp;
        this.mRandom = random;
        this.mToken = token;
    }

    public void doAuthorize() throws UnsupportedEncodingException {
        if (NetUtils.isConnected(this.mContext)) {
            // errCode is only used when the builder returns no bytes.
            QhBuildRequestInfo buildRequestInfo = QhMakeUpApi.qhVxBuildRequest(getData());
            byte[] requestHead = buildRequestInfo.buildData;
            int errCode = buildRequestInfo.errCode;
            if (requestHead != null) {
                // Flag 0 is Base64.DEFAULT; no reference to the thread is kept, so nothing here
                // can wait for it or stop it.
                new Thread(new StartSessionTask(Base64.encodeToString(requestHead, 0), this)).start();
            } else {
                this.mObserver.setProtoEcho(errCode);
            }
        } else {
            this.mObserver.setProtoEcho(-100);
        }
    }

    @Override
    public void getSessionData(int code, String data) {
        // A non-200 status or an empty body is forwarded as the code itself: a 404 reaches the
        // observer as 404, and an HTML page arrives already mapped to -3000.
        if (code != 200 || TextUtils.isEmpty(data)) {
            this.mObserver.setProtoEcho(code);
            return;
        }
        try {
            // The timestamp comes from the same mTimeStamp string that getData sent.
            this.mObserver.setProtoEcho(QhMakeUpApi.qhVxParseResponse(Base64.decode(data, 0), Long.valueOf(this.mTimeStamp).longValue()));
        } catch (IllegalArgumentException e) {
            this.mObserver.setProtoEcho(-3000);
        }
    }

    public String getData() {
        JSONObject job = new JSONObject();
        try {
            job.put("ak", this.mAk);
            job.put("package_name", getPackageName());
            job.put("module", "meiyan");
            job.put("platform", "android");
            job.put("timestamp", this.mTimeStamp);
            job.put("random", this.mRandom);
            job.put("sign", this.mToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return job.toString();
    }

    private String getPackageName() {
        return this.mContext.getPackageName();
    }
}
