/*
 * Request payload holding a coin amount and a uid as primitives, so an unset field reads as zero
 * rather than null.
 */
package com.quadara.elnolin.commons.http.entity.kuplay;

public class UpdateCoinsForHelpdesk {
    
    public static class Request {
        private int coins;
        private long uid;

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
    
}
