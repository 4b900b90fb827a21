/*
 * Offset-paged history query: the request gives an offset, a limit and an optional list of
 * HistoryState filters, and the response gathers HistoryItem.Response entries. addHistoryItem
 * creates the collection on first use, so a response can be filled item by item without calling
 * setHistoryItems.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.HistoryState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class History
{
    public static final class Request
    {
        private int offset;

        private int limit;

        /**
         * Null when not sent; nothing in this class applies the filter.
         */
        private List<HistoryState> states;

        public int getOffset()
        {
            return offset;
        }

        public void setOffset(int offset)
        {
            this.offset = offset;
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
            // Leaves out states, so two requests differing only in filters log the same.
            return "Request{" +
                    "offset=" + offset +
                    ", limit=" + limit +
                    '}';
        }
    }

    public static final class Response
    {
        private Collection<HistoryItem.Response> historyItems;

        public Collection<HistoryItem.Response> getHistoryItems()
        {
            return historyItems;
        }

        public void setHistoryItems(Collection<HistoryItem.Response> historyItems)
        {
            this.historyItems = historyItems;
        }

        /**
         * Appends to whatever collection setHistoryItems stored; if that collection is
         * unmodifiable, add throws UnsupportedOperationException.
         */
        public void addHistoryItem(HistoryItem.Response item)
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
            return "Response{" +
                    "historyItems=" + historyItems +
                    '}';
        }
    }
}
