/*
 * Holds user search and nearby-listing shapes. SearchReq and NearbyReq extend Page and add their
 * filters, SearchRsp and NearbyRsp each wrap a list of Profile.Brief, and two enums parse free
 * text into an order or a query type.
 */
package co.elnolin.commons.http.account;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.Page;

import java.util.List;

import javax.validation.constraints.NotNull;

public class User {
    private long id;
    private int lid;

    public void setId(long id) {
        this.id = id;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public long getId() {
        return id;
    }

    public int getLid() {
        return lid;
    }

    public static class SearchRsp {
        private List<Profile.Brief> list;

        public void setList(List<Profile.Brief> list) {
            this.list = list;
        }

        /**
         * Declaring this constructor removes Java's implicit no-argument one, so a SearchRsp can
         * only be built with a list, which may be null.
         */
        public SearchRsp(List<Profile.Brief> list) {
            this.list = list;
        }

        public List<Profile.Brief> getList() {
            return list;
        }

    }

    public static class SearchReq extends Page {
        @NotNull(message = "key can't be null")
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum Order {
        MOST_VIEWED, MOST_LIKED,MOST_ACTIVE, NEARBY,
        REGISTER_TIME, LESS_ACTIVE;
        /**
         * Upper-cases the text and looks it up by constant name. "most_liked" gives MOST_LIKED.
         * "most liked" gives null because of the space, and a null argument also gives null
         * because toUpperCase throws and the catch swallows it. Callers must check for null.
         */
        public static Order toOrder(String value) {
            try {
                return valueOf(value.toUpperCase());
            } catch (Exception e) {
            }
            return null;
        }
    }


    public static class NearbyReq extends Page {
        private Gender gender;
        /**
         * minAge and maxAge both default to 0, and nothing here checks that minAge is at most
         * maxAge.
         */
        private int maxAge;
        private int minAge;

        public void setGender(Gender gender) {
            this.gender = gender;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public void setMinAge(int minAge) {
            this.minAge = minAge;
        }

        public Gender getGender() {
            return gender;
        }

        public int getMinAge() {
            return minAge;
        }

        public int getMaxAge() {
            return maxAge;
        }
    }

    public static class NearbyRsp {
        private List<Profile.Brief> list;

        public void setList(List<Profile.Brief> list) {
            this.list = list;
        }

        public List<Profile.Brief> getList() {
            return list;
        }
    }

    public enum QueryType {
        NEARBY, RANDOM, OPERATION;
        /**
         * Parses like Order.toOrder but falls back to NEARBY instead of null. "random" gives
         * RANDOM, while "abc" or null gives NEARBY, so a bad value cannot be told from an explicit
         * NEARBY.
         */
        public static QueryType toQueryType(String value) {
            try {
                return valueOf(value.toUpperCase());
            } catch (Exception e) {

            }
            return NEARBY;
        }
    }
}
