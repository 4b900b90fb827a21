/*
 * Beans for asking about an upload's parts: the file name and upload id go out, and a list of
 * parts comes back.
 */
package com.quadara.elnolin.android.request;

import java.util.List;

public class VideoLastTaskRequest {

    public static class Request {
        public String fileName;
        public String uploadId;
    }

    public static class Response {
        public List<LastEgTag> partList;

        /**
         * Each part entry carries its eTag, size, part number and a last-modified timestamp.
         */
        public class LastEgTag{
            String eTag;
            int size;
            int partNumber;
            int lastModifiedTimestamp;
        }
    }
}
