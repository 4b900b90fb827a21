/*
 * Describes a query about whether a named client at a given app version supports a named feature,
 * and the answer to it. Request names the feature, the client and the app version; Response
 * repeats those three and adds the feature's minimum version and a compatible flag. No comparison
 * happens here, so the flag is whatever the producer sets. Both classes are final, and every field
 * uses a boxed or reference type, so each field can be null when absent.
 */
package com.quadara.elnolin.commons.http.entity;

public class VersionCompatibilityCheck {
    public static final class Response {
        private String featureName;
        private String clientName;
        private Integer appVersion;
        private Integer featureMinVersion;
        private Boolean compatible;

        public String getFeatureName() {
            return featureName;
        }

        public void setFeatureName(String featureName) {
            this.featureName = featureName;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public Integer getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(Integer appVersion) {
            this.appVersion = appVersion;
        }

        public Integer getFeatureMinVersion() {
            return featureMinVersion;
        }

        public void setFeatureMinVersion(Integer featureMinVersion) {
            this.featureMinVersion = featureMinVersion;
        }

        /**
         * Returns the boxed flag, so the result may be null, and unboxing it straight into a
         * boolean then throws NullPointerException.
         */
        public Boolean isCompatible() {
            return compatible;
        }

        public void setCompatible(Boolean compatible) {
            this.compatible = compatible;
        }

        @Override
        public String toString() {
            // Null fields print as the text null, which keeps absent values visible in the output.
            return "Response{" +
                    "featureName=" + featureName +
                    ", clientName=" + clientName +
                    ", appVersion=" + appVersion +
                    ", featureMinVersion=" + featureMinVersion +
                    ", compatible=" + compatible +
                    '}';
        }
    }

    public static final class Request {
        private String featureName;
        private String clientName;
        /**
         * Integer rather than int, so an absent version reads as null instead of 0.
         */
        private Integer appVersion;

        public String getFeatureName() {
            return featureName;
        }

        public void setFeatureName(String featureName) {
            this.featureName = featureName;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public Integer getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(Integer appVersion) {
            this.appVersion = appVersion;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "featureName=" + featureName +
                    ", clientName=" + clientName +
                    ", appVersion=" + appVersion +
                    '}';
        }
    }
}
