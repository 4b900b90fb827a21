package com.quadara.elnolin.commons.http.entity;

import java.util.List;

/**
 * Pages the sticker packages by time: offset is the timestamp the page starts after, and the
 * reply's timestamp is where the next page starts.
 */
public class StickerList {

    public static class Request {
        private int limit;
        private long offset;

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }
    }

    /**
     * A sticker package, the same as co.elnolin.commons.http.chat.Sticker.
     */
    public static class Sticker extends co.elnolin.commons.http.chat.Sticker {
    }

    public static class Response {
        /**
         * The getter keeps the spelling its caller uses (getStkcerList).
         */
        private List<Sticker> stickerList;
        private boolean hasMore;
        private long timestamp;

        public List<Sticker> getStkcerList() {
            return stickerList;
        }

        /**
         * hasMore() does not use the is/get naming, so JavaBeans introspection sees hasMore as
         * write-only.
         */
        public boolean hasMore() {
            return hasMore;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
