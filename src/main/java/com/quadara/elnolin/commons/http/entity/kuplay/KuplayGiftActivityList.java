/*
 * Wraps a list of KuplayGiftActivity entries in a nested Response type. The list has no initial
 * value, so getActivities returns null until setActivities has been called.
 */
package com.quadara.elnolin.commons.http.entity.kuplay;

import java.util.List;

public class KuplayGiftActivityList {

    public static class Response {

        private List<KuplayGiftActivity> activities;

        /**
         * @return the activities
         */
        public List<KuplayGiftActivity> getActivities() {
            return activities;
        }

        /**
         * @param activities
         *            the activities to set
         */
        public void setActivities(List<KuplayGiftActivity> activities) {
            this.activities = activities;
        }

    }

}
