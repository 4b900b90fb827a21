/*
 * Groups the profile shapes of a user account as static nested holders of plain mutable fields
 * with getters and setters, with no logic of their own. Mini carries the four identity fields.
 * Brief and Extend inherit them and add their own wider sets, so a Brief or an Extend can go
 * anywhere a Mini is expected. BatchMiniReq and BatchMiniRsp wrap lists of uids and of Mini
 * records. ExtendReq, UpdateAvatarReq and DeletePhotoReq carry narrower inputs, and the last two
 * are guarded by javax.validation @NotNull checks, which act only when a validator is run on them.
 */
package co.elnolin.commons.http.account;

import co.elnolin.commons.enums.Client;
import co.elnolin.commons.enums.Gender;

import java.util.HashMap;
import java.util.List;

import javax.validation.constraints.NotNull;

public class Profile {
    /**
     * Smallest profile record. uid is a long while lid is an int, and all four fields start at 0
     * or null until set, so an unfilled Mini reads as uid 0 rather than failing.
     */
    public static class Mini {
        private long uid;
        private int lid;
        private String name;
        private String avatar;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }

        public int getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Holds the uids of a batch lookup. The setter stores the caller's list reference as is, so a
     * null list stays null and duplicates are kept, since nothing here checks or copies it.
     */
    public static class BatchMiniReq {
        private List<Long> uidList;

        public void setUidList(List<Long> uidList) {
            this.uidList = uidList;
        }

        public List<Long> getUidList() {
            return uidList;
        }
    }

    /**
     * Result of a batch lookup, with one Mini per list entry in whatever order the list was built.
     * Nothing here ties its length or order to the uids of BatchMiniReq.
     */
    public static class BatchMiniRsp {
        private List<Mini> miniList;

        public void setMiniList(List<Mini> miniList) {
            this.miniList = miniList;
        }

        public List<Mini> getMiniList() {
            return miniList;
        }
    }

    /**
     * Mid-sized profile that adds location, age and activity fields to Mini. Its gender, birthday,
     * bio, lat, lon, distance and lastActiveTime are its own fields, separate from the same-named
     * ones in Extend, so a change to one class's field set does not carry over to the other.
     */
    public static class Brief extends Mini {
        private String birthday;
        private Gender gender;
        /**
         * Stored as given and not derived from lat and lon, so it stays 0.0 unless set explicitly.
         */
        private double distance;
        private String bio;
        private double lat;
        private double lon;
        private long lastActiveTime;
        /**
         * Held apart from birthday, which is a String. The class does not compute one from the
         * other, so the two agree only if both are set consistently.
         */
        private int age;

        public void setAge(int age) {
            this.age = age;
        }
        public void setBio(String bio) {
            this.bio = bio;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setGender(Gender gender) {
            this.gender = gender;
        }

        public void setLastActiveTime(long lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getBirthday() {
            return birthday;
        }

        public Gender getGender() {
            return gender;
        }

        public double getDistance() {
            return distance;
        }

        public String getBio() {
            return bio;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public long getLastActiveTime() {
            return lastActiveTime;
        }

        public int getAge() {
            return age;
        }
    }

    /**
     * Fullest profile record. It inherits uid, lid, name and avatar from Mini and adds counters,
     * balances, relationship flags, photos and background settings. Every field starts at 0, 0.0,
     * false or null until its setter runs, so a partly filled Extend reports zeros rather than
     * missing values.
     */
    public static class Extend extends Mini {
        private String nid;
        private Gender gender;
        private String birthday;
        private double lat;
        private double lon;
        private String bio;
        private long registeredTime;
        private long lastActiveTime;
        private Client client;
        private int version;
        private int exp;
        /**
         * candy and candyRemaining are two separate counts, and nothing here keeps candyRemaining
         * at or below candy.
         */
        private int candy;
        private int candyRemaining;
        private int coin;
        private int point;
        private int popularity;
        private boolean anchor;
        private int nidTimes;
        private double distance;
        /**
         * followed and followedMe are independent booleans, and neither setter touches the other.
         */
        private boolean followed;
        private boolean followedMe;
        /**
         * Items are Media.Response from the same package, and the setter stores the list reference
         * as passed.
         */
        private List<Media.Response> photos;
        /**
         * The four amounts are stored values, not computed from any list held here.
         */
        private int followingAmount;
        private int followerAmount;
        private int postAmount;
        private int joinGroupAmount;
        /** Address and interest tags by key, and the chosen profile background (id, or picture). */
        private HashMap<String, String> tags;
        /**
         * Defaults to 0 here, unlike Group.UpdateReq, whose bkgImgid starts at -1.
         */
        private int bkgImgid;
        private String bkgUrl;

        /**
         * Returns the stored map itself, so changes a caller makes to it show up in this profile.
         * The setter below likewise keeps the caller's map rather than a copy.
         */
        public HashMap<String, String> getTags() {
            return tags;
        }

        public void setTags(HashMap<String, String> tags) {
            this.tags = tags;
        }

        public int getBkgImgid() {
            return bkgImgid;
        }

        public void setBkgImgid(int bkgImgid) {
            this.bkgImgid = bkgImgid;
        }

        public String getBkgUrl() {
            return bkgUrl;
        }

        public void setBkgUrl(String bkgUrl) {
            this.bkgUrl = bkgUrl;
        }

        public void setAnchor(boolean anchor) {
            this.anchor = anchor;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCandy(int candy) {
            this.candy = candy;
        }

        public void setCandyRemaining(int candyRemaining) {
            this.candyRemaining = candyRemaining;
        }

        public void setClient(Client client) {
            this.client = client;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public void setFollowedMe(boolean followedMe) {
            this.followedMe = followedMe;
        }


        public void setFollowerAmount(int followerAmount) {
            this.followerAmount = followerAmount;
        }

        public void setFollowingAmount(int followingAmount) {
            this.followingAmount = followingAmount;
        }

        public void setGender(Gender gender) {
            this.gender = gender;
        }

        public void setJoinGroupAmount(int joinGroupAmount) {
            this.joinGroupAmount = joinGroupAmount;
        }

        public void setLastActiveTime(long lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public void setNidTimes(int nidTimes) {
            this.nidTimes = nidTimes;
        }

        public void setPhotos(List<Media.Response> photos) {
            this.photos = photos;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public void setPostAmount(int postAmount) {
            this.postAmount = postAmount;
        }

        public void setRegisteredTime(long registeredTime) {
            this.registeredTime = registeredTime;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getNid() {
            return nid;
        }

        public Gender getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getBio() {
            return bio;
        }

        public long getRegisteredTime() {
            return registeredTime;
        }

        public long getLastActiveTime() {
            return lastActiveTime;
        }

        public Client getClient() {
            return client;
        }

        public int getVersion() {
            return version;
        }

        public int getExp() {
            return exp;
        }

        public int getCandy() {
            return candy;
        }

        public int getCandyRemaining() {
            return candyRemaining;
        }

        public int getCoin() {
            return coin;
        }

        public int getPoint() {
            return point;
        }

        public int getPopularity() {
            return popularity;
        }

        public boolean isAnchor() {
            return anchor;
        }

        public int getNidTimes() {
            return nidTimes;
        }

        public double getDistance() {
            return distance;
        }

        public boolean isFollowed() {
            return followed;
        }

        public boolean isFollowedMe() {
            return followedMe;
        }

        public List<Media.Response> getPhotos() {
            return photos;
        }

        public int getFollowingAmount() {
            return followingAmount;
        }

        public int getFollowerAmount() {
            return followerAmount;
        }

        public int getPostAmount() {
            return postAmount;
        }

        public int getJoinGroupAmount() {
            return joinGroupAmount;
        }

    }

    /**
     * Carries five editable fields (name, birthday, bio, nid and gender), a subset of what Extend
     * holds. Any field not set stays null, so an omitted field cannot be told apart from one given
     * null.
     */
    public static class ExtendReq {
        private String name;
        private String birthday;
        private String bio;
        private String nid;
        private Gender gender;

        public void setGender(Gender gender) {
            this.gender = gender;
        }

        public Gender getGender() {
            return gender;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getName() {
            return name;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBio() {
            return bio;
        }

        public String getNid() {
            return nid;
        }
    }

    public static class UpdateAvatarReq {
        @NotNull(message = "avatar id cannot be null")
        private Long avatarId;

        public void setAvatarId(long avatarId) {
            this.avatarId = avatarId;
        }

        public long getAvatarId() {
            return avatarId;
        }
    }

    public static class DeletePhotoReq {
        @NotNull(message = "id cannot be null")
        private Long id;

        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}
