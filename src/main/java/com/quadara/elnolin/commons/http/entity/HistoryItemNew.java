/*
 * One history entry holding a timestamp and a single slot each for a challenge and a like, reusing
 * HistoryItem's entry types, and ordered by timestamp like HistoryItem.Response.
 */
package com.quadara.elnolin.commons.http.entity;

public class HistoryItemNew
{
    public static final class Response implements Comparable<Response>
    {
        private Long timestamp;

        private HistoryItem.ChallengeHistory challenge;
        private HistoryItem.LikeHistory like;

        public Long getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(Long timestamp)
        {
            this.timestamp = timestamp;
        }

        /**
         * Named getChs/setChs though they hold one challenge, so java.beans introspection calls
         * the property chs, and lhs for the like.
         */
        public HistoryItem.ChallengeHistory getChs()
        {
            return challenge;
        }

        public void setChs(HistoryItem.ChallengeHistory challenge)
        {
            this.challenge = challenge;
        }

        public HistoryItem.LikeHistory getLhs()
        {
            return like;
        }

        public void setLhs(HistoryItem.LikeHistory like)
        {
            this.like = like;
        }

        @Override
        public int compareTo(Response other)
        {
            // A null timestamp on either side throws NullPointerException while unboxing.
            long thisTimeTick = timestamp;
            long otherTimeTick = other.timestamp;
            return thisTimeTick < otherTimeTick ? -1 : (thisTimeTick == otherTimeTick ? 0 : 1);
        }

        @Override
        public String toString()
        {
            return "Response{" +
                    "timestamp=" + timestamp +
                    ", chs=" + challenge +
                    ", lhs=" + like +
                    '}';
        }
    }
}
