/*
 * Holds the fields of an anchor application in ApplyReq, a nested mutable bean that is filled
 * through its setters and read back through its getters. No setter checks its input, so each
 * String field stays null until it is set.
 */
package co.elnolin.commons.http.live;

public class Anchor {

    /**
     * Each setter stores its argument as given, so null or empty values pass straight through.
     */
    public static class ApplyReq {

        private String uid;

        private String idNumber;

        private String idPhoto;

        private String mobile;

        private String realName;

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public void setIdPhoto(String idPhoto) {
            this.idPhoto = idPhoto;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getIdPhoto() {
            return idPhoto;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRealName() {
            return realName;
        }
    }
}
