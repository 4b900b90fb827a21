package com.quadara.elnolin.commons.http.entity;

import co.elnolin.commons.enums.Gender;

import java.util.HashMap;

/**
 * Updates the signed-in profile. The reply carries the updated People2.
 */
public class UpdateProfile {

    /*
     * REQUEST
     */
    public static class Request {
        private String name;
        /**
         * dd/MM/yyyy.
         */
        private String birthDate;
        private Gender gender;
        private String aboutMe;
        /**
         * Profile tags by key, as People2.getTags holds them.
         */
        private HashMap<String, String> tags;
        /**
         * Id of the chosen profile background; 0 means none.
         */
        private int bkgImgid;

        public String getName() {
            return name;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public Gender getGender() {
            return gender;
        }

        public String getAboutMe() {
            return aboutMe;
        }

        public HashMap<String, String> getTags() {
            return tags;
        }

        public int getBkgImgid() {
            return bkgImgid;
        }

        public void setBkgImgid(int bkgImgid) {
            this.bkgImgid = bkgImgid;
        }
    }
}
