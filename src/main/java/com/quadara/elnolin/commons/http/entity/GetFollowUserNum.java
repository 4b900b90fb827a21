/*
 * Response holding two counts, numOfFollowing and numOfFollower, as primitive ints that read 0
 * when unset; there is no request type here.
 */
package com.quadara.elnolin.commons.http.entity;

public class GetFollowUserNum {
    public static class Response
    {
        private int numOfFollowing;
        private int numOfFollower;

        public int getNumOfFollowing() {
            return numOfFollowing;
        }

        public void setNumOfFollowing(int numOfFollowing) {
            this.numOfFollowing = numOfFollowing;
        }

        public int getNumOfFollower() {
            return numOfFollower;
        }

        public void setNumOfFollower(int numOfFollower) {
            this.numOfFollower = numOfFollower;
        }
    }
}
