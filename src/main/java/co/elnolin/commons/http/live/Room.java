/*
 * Describes a live room as a mutable bean, along with the request and response beans and the two
 * code-backed enums that live operations exchange. Room stores counters, position, timing and the
 * LiveType and LiveStatus values; InfoRsp wraps one Room, ListRsp a list of them, and MiniRsp a
 * few of Room's fields. LikeReq, ReportReq, JoinReq and LeaveReq carry an anchorId, JoinSeatReq a
 * seats string, and ListReq only what Page provides. Streaming.StartReq reuses LiveType, so
 * changing a constant or its code affects both files.
 */
package co.elnolin.commons.http.live;

import co.elnolin.commons.enums.BaseCode;
import co.elnolin.commons.http.Page;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 房间信息 DTO
 */
public class Room {

    private long id;

    private long uid;

    private int lid;

    private String name;

    private String title;

    private String description;

    private int viewerAmount;

    private int likeAmount;

    private int shareAmount;

    private int candyAmount;

    private double Lat;

    private double lon;

    private String avatar;

    /**
     * Set by the caller; this class does not compute it from Lat and lon.
     */
    private double distance;

    /**
     * Set independently of startTime and stopTime; nothing here derives one from the others, so
     * callers must keep them consistent.
     */
    private int duration;

    /**
     * Holds a LiveStatus rather than a boolean, so it is null until set and its int form comes
     * from getCode.
     */
    private LiveStatus isLive;

    private LiveType type;

    /**
     * Kept as a single String; nothing here parses or checks its format, and MiniRsp and
     * JoinSeatReq carry the same kind of value.
     */
    private String seats;

    /**
     * Date objects are mutable and are stored and returned by reference, so changing a returned
     * Date also changes this room.
     */
    private Date startTime;

    private Date stopTime;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCandyAmount(int candyAmount) {
        this.candyAmount = candyAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsLive(LiveStatus isLive) {
        this.isLive = isLive;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setShareAmount(int shareAmount) {
        this.shareAmount = shareAmount;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(LiveType type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setViewerAmount(int viewerAmount) {
        this.viewerAmount = viewerAmount;
    }

    public long getId() {
        return id;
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

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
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

    public double getLat() {
        return Lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public LiveStatus getIsLive() {
        return isLive;
    }

    public LiveType getType() {
        return type;
    }

    public String getSeats() {
        return seats;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getStopTime() {
        return stopTime;
    }




    /**
     * amount defaults to 0 and no bound is enforced here, so zero or negative values pass through
     * this bean.
     */
    public static class LikeReq {

        private int amount;

        private long anchorId;

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAnchorId(long anchorId) {
            this.anchorId = anchorId;
        }

        public long getAnchorId() {
            return anchorId;
        }

        public int getAmount() {
            return amount;
        }
    }



    public static class ReportReq {

        private long anchorId;

        private String reason;

        public void setAnchorId(long anchorId) {
            this.anchorId = anchorId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public long getAnchorId() {
            return anchorId;
        }

        public String getReason() {
            return reason;
        }
    }




    public static class JoinSeatReq {

        @NotNull(message = "seats cannot be null")
        private String seats;

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public String getSeats() {
            return seats;
        }
    }







    public static class LeaveReq {

        private long anchorId;

        public void setAnchorId(long anchorId) {
            this.anchorId = anchorId;
        }

        public long getAnchorId() {
            return anchorId;
        }
    }







    public static class JoinReq {

        private long anchorId;

        public void setAnchorId(long anchorId) {
            this.anchorId = anchorId;
        }

        public long getAnchorId() {
            return anchorId;
        }
    }




    /**
     * Carries only the four counters and seats from Room, without identity, text or timing, as a
     * lighter view of a room's live numbers.
     */
    public static class MiniRsp {

        private int viewerAmount;

        private int likeAmount;

        private String seats;

        private int shareAmount;

        private int candyAmount;

        public void setCandyAmount(int candyAmount) {
            this.candyAmount = candyAmount;
        }

        public void setLikeAmount(int likeAmount) {
            this.likeAmount = likeAmount;
        }

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public void setShareAmount(int shareAmount) {
            this.shareAmount = shareAmount;
        }

        public void setViewerAmount(int viewerAmount) {
            this.viewerAmount = viewerAmount;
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

        public String getSeats() {
            return seats;
        }
    }



    /**
     * Wraps a single Room; room stays null until setRoom is called.
     */
    public static class InfoRsp {

        private Room room;

        public void setRoom(Room room) {
            this.room = room;
        }

        public Room getRoom() {
            return room;
        }
    }




    /**
     * Stores the list reference as given, so changes made to that list later remain visible
     * through getList.
     */
    public static class ListRsp {

        private List<Room> list;

        public void setList(List<Room> list) {
            this.list = list;
        }

        public List<Room> getList() {
            return list;
        }
    }




    /**
     * Adds no fields; paging comes entirely from Page.
     */
    public static class ListReq extends Page {
    }



    /**
     * Each constant carries a fixed int code returned by getCode, for example AUDIO_LIVE gives 1;
     * codes are set in the constructor rather than taken from the ordinal, so reordering constants
     * keeps their codes.
     */
    public enum LiveType implements BaseCode {

        // 普通直播
        LIVE(0),
        // 语音直播间
        AUDIO_LIVE(1),
        // 多人音视频直播.
        MULTI_GUEST_LIVE(2);


        private int value;

        LiveType(int value) {
            this.value = value;
        }

        @Override
        public int getCode() {
            return value;
        }
    }



    /**
     * Codes follow the same rule as LiveType: NOT_LIVING gives 0 and LIVING gives 1 regardless of
     * declaration order.
     */
    public enum LiveStatus implements BaseCode {

        // 没有直播中
        NOT_LIVING(0),
        // 直播中.
        LIVING(1);


        private int value;

        LiveStatus(int value) {
            this.value = value;
        }

        @Override
        public int getCode() {
            return value;
        }
    }

}
