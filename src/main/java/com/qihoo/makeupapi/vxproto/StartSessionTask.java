/*
 * Posts the prepared request text as UTF-8 plain text to a fixed endpoint and reports the outcome
 * to the observer. A 200 reply passes its body with code 200. Any other status passes that status
 * with an empty string. An HTML body, a null response or an IOException becomes -3000 with an
 * empty string.
 */
package com.qihoo.makeupapi.vxproto;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class StartSessionTask implements Runnable {
    private String mData;
    private IGetSessionObserver mObserver;

    public StartSessionTask(String data, IGetSessionObserver observer) {
        this.mData = data;
        this.mObserver = observer;
    }

    @Override
    public void run() {
        Response response = null;
        Call call = null;
        try {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), this.mData);
            Request request = new Request.Builder().url("http://api.example/CollegeTime/isExpire").post(body).build();
            // A new client is built for each run; connect and read each time out after 30 seconds,
            // which surfaces as an IOException and so as -3000.
            call = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build().newCall(request);
            // execute blocks until the reply arrives, so run must be called off the UI thread.
            response = call.execute();
            if (response != null) {
                if (response.code() == 200) {
                    String result = response.body().string();
                    // an HTML page instead of the expected payload counts as a failure
                    if (result.contains("<html>")) {
                        this.mObserver.getSessionData(-3000, "");
                    } else {
                        this.mObserver.getSessionData(response.code(), result);
                    }
                } else {
                    this.mObserver.getSessionData(response.code(), "");
                }
            } else {
                this.mObserver.getSessionData(-3000, "");
            }
        } catch (IOException e) {
            this.mObserver.getSessionData(-3000, "");
        } finally {
            // The body is closed even after string() has read it, which releases the connection on
            // every path.
            if (response != null) {
                response.body().close();
            }
            if (call != null) {
                call.cancel();
            }
        }
    }
}
