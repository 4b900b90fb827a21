/*
 * Beans for the abort step: a file name with an upload id, and an empty response.
 */
package com.quadara.elnolin.android.request;

public class VideoAbortRequest  {

    public static class Request {
        public String fileName;
        public String uploadId;
    }

    public static class Response {

    }
}
