/*
 * Constants and the Type enum used to build push payloads. The INNER keys name entries of the data
 * map. The OUTER keys name the top-level data entry and the list of registration ids, which is how
 * NotificationFactory assembles a request. Each Type pairs its own name with a numeric index, and
 * toString renders both as index_name.
 */
package com.quadara.elnolin.commons.push.entity;

/**
 * A notification to be sent to push server.
 */
public class Notification {

    public static final String INNER_KEY_TYPE = "type";
    public static final String INNER_KEY_MESSAGE = "message";
    public static final String INNER_KEY_PUSH_ADDRESSEE = "push-addressee";
    public static final String OUTER_KEY_DATA = "data";
    public static final String OUTER_KEY_REGISTRATION_IDS = "registration_ids";

    /**
     * Indexes are grouped in ranges with gaps, so index is not the ordinal. Code that needs the
     * number must call getIndex, not ordinal().
     */
    public enum Type {
        FOLLOW("FOLLOW", 1),
        UNFOLLOW("UNFOLLOW", 2),
        MATCH("MATCH", 3),
        COOL("COOL", 4),
        COMMENT("COMMENT", 5),
        REPLY("REPLY", 6),

        DELETE("DELETE", 7),

        CHALLENGE("CHALLENGE", 10),

        BLOCK("BLOCK", 20),
        UNBLOCK("UNBLOCK", 21),
        REPORTUSER("REPORTUSER", 22),

        CHAT("CHAT", 30),
        JOINGROUP("JOINGROUP", 31),
        ACCEPTGROUPTOREQUESTUSER("ACCEPTGROUPTOREQUESTUSER", 32),
        ACCEPTGROUPTOALLMEMBER("ACCEPTGROUPTOALLMEMBER", 33),
        REJECTGROUP("REJECTGROUP", 34),
        QUITGROUPBYSELF("QUITGROUPBYSELF", 35),
        QUITGROUPBYADMIN("QUITGROUPBYADMIN", 36),
        DISMISS("DISMISS", 37),
        GROUPLIMITATION("GROUPLIMITATION", 38),
        MEMBERLIMITATION("MEMBERLIMITATION", 39),
        ADDADMIN("ADDADMIN", 40),
        REMOVEADMIN("REMOVEADMIN", 41),
        ADDADMINFORMEMBER("ADDADMINFORMEMBER", 42),
        REMOVEADMINFORMEMBER("REMOVEADMINFORMEMBER", 43),
        ISREAD("ISREAD", 44),
        DISMISSBYSYSTEM("DISMISSBYSYSTEM", 45),


        ANNOUNCEMENT("ANNOUNCEMENT", 50),


        SHAREGROUP("SHAREGROUP", 70), RATINGAPP("RATINGAPP", 71),

        RECEIVEDGIFT("RECEIVEDGIFT", 80), COMMENTFORCHARM("COMMENTFORCHARM", 81), REPLYFORCHARM("REPLYFORCHARM", 82),

        CONTACTS("CONTACTS", 90),

        GRAYTEST("GRAYTEST", 100);

        private String name;
        private int index;

        public String getName() {
            return name;
        }

        /**
         * These setters can change name and index on a constant. Enum constants are shared across
         * the JVM, so such a change is seen by every user of that constant.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }


        private Type(String name,int index){
            this.name = name;
            this.index = index;
        }

        @Override
        public String toString() {
            // For example, COMMENT renders as 5_COMMENT and GRAYTEST as 100_GRAYTEST.
            return this.index + "_" + this.name;
        }
    }

}
