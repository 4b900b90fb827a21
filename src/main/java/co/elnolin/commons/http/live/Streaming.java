/*
 * Holds the request bean that starts a stream and the response bean returned when one stops.
 * StartReq requires a title and a Room.LiveType, so it shares the type codes defined in Room.
 * StopRsp reports a duration with the same four counters that Room and Room.MiniRsp carry, all
 * defaulting to 0.
 */
package co.elnolin.commons.http.live;

import javax.validation.constraints.NotNull;

public class Streaming {

    public static class StopRsp {

        private int duration;

        private int viewerAmount;

        private int likeAmount;

        private int shareAmount;

        private int candyAmount;

        public void setCandyAmount(int candyAmount) {
            this.candyAmount = candyAmount;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setLikeAmount(int likeAmount) {
            this.likeAmount = likeAmount;
        }

        public void setShareAmount(int shareAmount) {
            this.shareAmount = shareAmount;
        }

        public void setViewerAmount(int viewerAmount) {
            this.viewerAmount = viewerAmount;
        }

        public int getDuration() {
            return duration;
        }

        public int getViewerAmount() {
            return viewerAmount;
        }

        public int getLikeAmount() {
            return likeAmount;
        }

        public int getShareAmount() {
            return shareAmount;
        }

        public int getCandyAmount() {
            return candyAmount;
        }
    }







    public static class StartReq {

        @NotNull(message = "title cannot be null")
        private String title;

        /**
         * The type is sent as a LiveType constant, whose int form comes from its getCode.
         */
        @NotNull(message = "type cannot be null")
        private Room.LiveType type;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Room.LiveType type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public Room.LiveType getType() {
            return type;
        }
    }


}
