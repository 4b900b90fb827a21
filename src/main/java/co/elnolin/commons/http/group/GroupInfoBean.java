/*
 * Holds the full record of one group. It extends MiniGroupInfoBean, so group_id, group_uid, name
 * and imageurl come from the parent, and it adds description, location, membership, limits,
 * background and type fields. The state is plain and mutable, with no logic. Group.InfoRsp and
 * Group.NearbyRsp declare it as their list element, and Group.CreateReq wraps one.
 */
package co.elnolin.commons.http.group;

import java.util.List;

public class GroupInfoBean extends MiniGroupInfoBean{
    private String content;
    /**
     * The coordinates are Strings here, while distance is a double and Group.NearbyReq sends
     * latitude and longitude as doubles, so moving values between them takes a parse or a format.
     */
    private String longitudeE6;
    private String latitudeE6;
    private String POI;
    private String tag;
    private long timeStamp;
    private String extend;
    /**
     * Nothing here keeps member_count equal to the size of members, or the admins list within
     * admin_limit. Each is stored exactly as set.
     */
    private List<String> members;
    private double distance;
    /**
     * A String here but a long in Group.DismissReq and Group.MemberJoin.
     */
    private String group_nid;
    private int member_limit;
    private int admin_limit;
    private int member_count;
    /**
     * Defaults to 0, unlike Group.UpdateReq, where bkgImgid starts at -1.
     */
    private int bkgImgid;
    private String bkgUrl;
    private List<String> admins;
    private List<String> topics;
    private int typeId;
    private String typeName;

    public void setAdmin_limit(int admin_limit) {
        this.admin_limit = admin_limit;
    }

    /**
     * The list setters store the caller's list itself, so later changes to it show through the
     * getters.
     */
    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public void setBkgImgid(int bkgImgid) {
        this.bkgImgid = bkgImgid;
    }

    public void setBkgUrl(String bkgUrl) {
        this.bkgUrl = bkgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGroup_nid(String group_nid) {
        this.group_nid = group_nid;
    }

    public void setLatitudeE6(String latitudeE6) {
        this.latitudeE6 = latitudeE6;
    }

    public void setLongitudeE6(String longitudeE6) {
        this.longitudeE6 = longitudeE6;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setMember_limit(int member_limit) {
        this.member_limit = member_limit;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setPOI(String POI) {
        this.POI = POI;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public String getLongitudeE6() {
        return longitudeE6;
    }

    public String getLatitudeE6() {
        return latitudeE6;
    }

    public String getPOI() {
        return POI;
    }

    public String getTag() {
        return tag;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getExtend() {
        return extend;
    }

    public List<String> getMembers() {
        return members;
    }

    public String getGroup_nid() {
        return group_nid;
    }

    public double getDistance() {
        return distance;
    }

    public int getMember_limit() {
        return member_limit;
    }

    public int getAdmin_limit() {
        return admin_limit;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getBkgImgid() {
        return bkgImgid;
    }

    public String getBkgUrl() {
        return bkgUrl;
    }

    public List<String> getAdmins() {
        return admins;
    }

    public List<String> getTopics() {
        return topics;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
