/*
 * Holds the identifiers a group operation may need as plain mutable fields with no checks. uid,
 * request_uid and group_uid are longs, while group_id, group_nid, group_name, joinGroupId and the
 * entries of a list of group ids are Strings.
 */
package co.elnolin.commons.http.group;

import java.util.List;

public class GroupOperationBean {
    private long uid;
    private String group_id;
    private long group_uid;
    private String joinGroupId;
    private long request_uid;
    /**
     * Stored as passed, so null, empty or duplicate entries reach the reader unchanged. The single
     * group_id is a separate field and is not required to appear in this list.
     */
    private List<String> group_id_list;
    private String group_name;
    private String group_nid;

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_id_list(List<String> group_id_list) {
        this.group_id_list = group_id_list;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_nid(String group_nid) {
        this.group_nid = group_nid;
    }

    public void setGroup_uid(long group_uid) {
        this.group_uid = group_uid;
    }

    public void setJoinGroupId(String joinGroupId) {
        this.joinGroupId = joinGroupId;
    }

    public void setRequest_uid(long request_uid) {
        this.request_uid = request_uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public long getGroup_uid() {
        return group_uid;
    }

    public long getRequest_uid() {
        return request_uid;
    }

    public List<String> getGroup_id_list() {
        return group_id_list;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_nid() {
        return group_nid;
    }

    public String getJoinGroupId() {
        return joinGroupId;
    }
}
