/*
 * Posts an already encoded authorization payload as UTF-8 plain text to a fixed endpoint and hands
 * the outcome to the observer. VxProtoEcho runs it on its own thread, so the observer is called
 * there. An HTTP 200 reply passes its body, and any other status passes an empty string. -3000 is
 * reported when there is no response, the body contains an HTML tag, or an IOException occurs.
 */
package com.qihoo.faceapi.vxproto;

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
        mData = data;
        mObserver = observer;
    }

    @Override
    public void run() {

        Request request = null;
        Call call = null;
        Response response = null;
        try {
            final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain;charset=utf-8");
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_TEXT, mData);

            String isExpire = "https://auth.example/CollegeTime/isExpire";

            request = new Request.Builder().url(isExpire).post(requestBody).build();

            OkHttpClient client = new OkHttpClient();
            // Connect and read each time out after 30 seconds; execute then throws and -3000 is
            // reported.
            client = client.newBuilder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();

            call = client.newCall(request);
            response = call.execute();
            if (response != null) {
                if (response.code() == 200) {
                    String result = response.body().string();
                    if (!result.contains("<html>")) {
                        mObserver.getSessionData(response.code(), result);
                    } else {
                        mObserver.getSessionData(-3000, "");
                    }
                } else {
                    mObserver.getSessionData(response.code(), "");
                }
            } else {
                mObserver.getSessionData(-3000, "");
            }
        } catch (IOException e) {
            mObserver.getSessionData(-3000, "");
        } finally {
            // Runs on every path, releasing the response body and the call even after an
            // exception.
            if (response != null)
                response.body().close();
            if (call != null)
                call.cancel();
        }
    }

}
