/*
 * Groups the request and response shapes for groups as static nested holders with getters and
 * setters and no logic. CreateReq, InfoRsp and NearbyRsp reuse GroupInfoBean, so full group
 * records travel in one shape whether created, queried or found nearby. UpdateReq carries its own
 * flat copy of the editable fields plus typeId and typeName, which match the pair in Tag.
 * Identifiers are typed unevenly: group ids are Strings, group_uid is a long here, and the nid is
 * a String in CreateRsp but a long in DismissReq and MemberJoin.
 */
package co.elnolin.commons.http.group;

import java.util.List;

import javax.validation.constraints.NotNull;

public class Group {
    /**
     * Wraps one GroupInfoBean rather than listing fields, so any field added there becomes part of
     * a create request too.
     */
    public static class CreateReq {
        private GroupInfoBean groupInfo;
        public void setGroupInfo(GroupInfoBean groupInfo){
            this.groupInfo = groupInfo;
        }
        public GroupInfoBean getGroupInfo() {
            return groupInfo;
        }
    }

    public static class CreateRsp {
        private String group_id;
        private String group_nid;
        private String imageurl;
        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
        public void setGroup_nid(String group_nid) {
            this.group_nid = group_nid;
        }
        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_nid() {
            return group_nid;
        }

        public String getImageurl() {
            return imageurl;
        }
    }

    public static class UpdateReq {
        private String group_id;
        private String group_name;
        private String content;
        private String tag;
        private long group_uid;
        /**
         * Starts at -1 instead of Java's default 0, so an UpdateReq whose setter was never called
         * carries -1 and can be told apart from an explicit id 0. typeId and group_uid still start
         * at 0.
         */
        private int bkgImgid = -1;
        private int typeId;
        private String typeName;

        public void setBkgImgid(int bkgImgid) {
            this.bkgImgid = bkgImgid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setGroup_uid(long group_uid) {
            this.group_uid = group_uid;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }

        public long getGroup_uid() {
            return group_uid;
        }

        public int getBkgImgid() {
            return bkgImgid;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    public static class UpdateRsp{
        private String imageurl;

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getImageurl() {
            return imageurl;
        }
    }

    /**
     * Identifies the group by its nid as a primitive long, so an unset request reads 0.
     */
    public static class DismissReq {
        @NotNull(message = "groupNid can't be null")
        private long groupNid;
        public void setGroupNid(long groupNid) {
            this.groupNid = groupNid;
        }

        public long getGroupNid() {
            return groupNid;
        }
    }

    /**
     * Links a member uid to a group by groupNid, with its own id and an int status. Nothing in
     * this class restricts status to any range.
     */
    public static class MemberJoin{
        private long groupNid;
        private long id;
        private int status;
        private long uid;
        public void setGroupNid(long groupNid) {this.groupNid = groupNid;}
        public void setId(long id) {
            this.id = id;
        }
        public void setStatus(int status) {
            this.status = status;
        }
        public void setUid(long uid) {
            this.uid = uid;
        }


        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public long getGroupNid() {return groupNid;}

        public int getStatus() {
            return status;
        }

    }

    /**
     * One group type as an id and name pair. The same two fields appear in UpdateReq and
     * GroupInfoBean.
     */
    public static class Tag{
        private int typeId;
        private String typeName;
        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    public static class TagsRsp{
        private List<Tag> groupTags;
        public void setGroupTags(List<Tag> groupTags) {
            this.groupTags = groupTags;
        }
        public List<Tag> getGroupTags() {
            return groupTags;
        }

    }

    /**
     * Has the same shape as NearbyRsp. Both hold the list reference as passed, so a null or empty
     * list passes through unchanged.
     */
    public static class InfoRsp{
        private List<GroupInfoBean> groupInfoList;
        public void setGroupInfoList(List<GroupInfoBean> groupInfoList) {
            this.groupInfoList = groupInfoList;
        }

        public List<GroupInfoBean> getGroupInfoList() {
            return groupInfoList;
        }

    }

    /**
     * Unlike User.NearbyReq, this does not extend Page. It carries offset and limit itself, along
     * with the coordinates as doubles. All numbers start at 0, so an unset request sits at
     * latitude 0, longitude 0, with limit 0.
     */
    public static class NearbyReq {
        private double latitude;
        private int limit;
        private double longitude;
        private int offset;
        private String tag;
        private int type;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        public String getTag() {
            return tag;
        }

        public int getType() {
            return type;
        }

    }

    public static class NearbyRsp {
        private List<GroupInfoBean> groupInfoList;

        public void setGroupInfoList(List<GroupInfoBean> groupInfoList) {
            this.groupInfoList = groupInfoList;
        }

        public List<GroupInfoBean> getGroupInfoList() {
            return groupInfoList;
        }
    }

}
