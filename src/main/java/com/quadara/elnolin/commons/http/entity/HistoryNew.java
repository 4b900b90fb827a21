/*
 * Timestamp-cursor history query: the request gives a starting timestamp, a limit and optional
 * HistoryState filters. The response carries HistoryItemNew entries plus a hasMore flag and a
 * nextTimestamp. The response collection is created on the first addHistoryItem call when none was
 * set.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.HistoryState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HistoryNew
{
    public static final class Request
    {
        /**
         * Primitive, so an unset cursor reads as 0, as does limit.
         */
        private long timestamp;
        private int limit;

        private List<HistoryState> states;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getLimit()
        {
            return limit;
        }

        public void setLimit(int limit)
        {
            this.limit = limit;
        }

        public List<HistoryState> getStates()
        {
            return states;
        }

        public void setStates(List<HistoryState> states)
        {
            this.states = states;
        }

        @Override
        public String toString()
        {
            // Omits states, so filtered and unfiltered requests log alike.
            return "Request{" +
                    "timestamp=" + timestamp +
                    ", limit=" + limit +
                    '}';
        }
    }

    public static final class Response
    {
        private boolean hasMore;
        /**
         * Reads 0 when never set; nothing here derives it from the items.
         */
        private long nextTimestamp;

        private Collection<HistoryItemNew.Response> historyItems;

        public long getNextTimestamp() {
            return nextTimestamp;
        }

        public void setNextTimestamp(long nextTimestamp) {
            this.nextTimestamp = nextTimestamp;
        }

        /**
         * Named hasMore rather than isHasMore, so java.beans introspection sees no getter for this
         * flag.
         */
        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public Collection<HistoryItemNew.Response> getHistoryItems()
        {
            return historyItems;
        }

        public void setHistoryItems(Collection<HistoryItemNew.Response> historyItems)
        {
            this.historyItems = historyItems;
        }

        /**
         * Appends to the collection passed to setHistoryItems when one was stored, so that
         * caller's collection changes too.
         */
        public void addHistoryItem(HistoryItemNew.Response item)
        {
            if (historyItems == null)
            {
                historyItems = new ArrayList<>();
            }

            historyItems.add(item);
        }

        @Override
        public String toString()
        {
            // Prints only the items, not hasMore or nextTimestamp.
            return "Response{" +
                    "historyItems=" + historyItems +
                    '}';
        }
    }
}
