/*
 * Plain request and response holders for a contact sync call. The Request carries a list of
 * encrypted phone strings, and the Response returns two lists of Contact entries, split into
 * following and unfollowing. Each Contact ties an encrypted phone back to a user id, display name
 * and avatar. All three are mutable beans with no logic, and unset lists stay null.
 */
package com.quadara.elnolin.commons.http.entity.register;

import java.util.List;

public class SyncContacts {

    public static class Request {
        private List<String> encryptedPhoneList;

        public List<String> getEncryptedPhoneList() {
            return encryptedPhoneList;
        }

        public void setEncryptedPhoneList(List<String> encryptedPhoneList) {
            this.encryptedPhoneList = encryptedPhoneList;
        }
    }

    public static class Response {
        /**
         * The two lists are independent fields, so nothing here keeps a contact from appearing in
         * both or in neither.
         */
        private List<Contact> followingList;
        private List<Contact> unfollowingList;

        public List<Contact> getFollowingList() {
            return followingList;
        }

        public void setFollowingList(List<Contact> followingList) {
            this.followingList = followingList;
        }

        public List<Contact> getUnfollowingList() {
            return unfollowingList;
        }

        public void setUnfollowingList(List<Contact> unfollowingList) {
            this.unfollowingList = unfollowingList;
        }
    }

    public static class Contact {
        private String encryptedPhone;
        /**
         * uid is a primitive long, so a Contact whose id was never set reads as 0 rather than
         * null.
         */
        private long uid;
        private String name;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getEncryptedPhone() {
            return encryptedPhone;
        }

        public void setEncryptedPhone(String encryptedPhone) {
            this.encryptedPhone = encryptedPhone;
        }
    }

}
