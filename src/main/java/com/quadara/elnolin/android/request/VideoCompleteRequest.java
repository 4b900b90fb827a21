/*
 * Request and response beans for completing an upload: the upload id, file name and part ETags go
 * in, and a url comes back.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.bean.PartETag;

import java.util.List;

public class VideoCompleteRequest {

    public static class Request {
        public String uploadId;
        public String fileName;
        public List<PartETag> partETags;
    }

    public static class Response {
        public String url;
    }
}
