/*
 * Beans for sending one part, with its number, last-part flag, upload id and file name, answered
 * by that part's eTag and number.
 */
package com.quadara.elnolin.android.request;

public class VideoUploadRequest {

    public static class Request{
        public boolean isLastPart;
        public int partNumber;
        public String uploadId;
        public String fileName;
    }

    public static class Response{
        public String eTag;
        public int partNumber;
    }
}
