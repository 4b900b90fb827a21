/*
 * Holds a single reply naming a source uid and a long timestamp. It is built either empty and then
 * filled through setters, or in one step through the two-argument constructor.
 */
package com.quadara.elnolin.commons.http.entity;

public class Unlike {
    public static class Response {


        private String sourceUid;
        private long timestamp;

        public Response(){}

        public Response(String sourceUid, long timestamp) {
            this.sourceUid = sourceUid;
            this.timestamp = timestamp;
        }

        public String getSourceUid() {
            return sourceUid;
        }

        public void setSourceUid(String sourceUid) {
            this.sourceUid = sourceUid;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Fields are printed unquoted, so a null sourceUid shows as the text null.
            return "Notification{" +
                    "sourceUid=" + sourceUid +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }
}
