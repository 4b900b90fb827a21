/*
 * Beans for starting an upload: a file name is sent and an upload id returned.
 */
package com.quadara.elnolin.android.request;

public class VideoInitiateRequest {

    public static class Request {
        public String fileName;
    }

    public static class Response {
        public String uploadId;
    }
}
