/*
 * Holds the four fields that every group record here shares (group_id, group_uid, name and
 * imageurl, all Strings) as plain mutable state. GroupInfoBean extends it to add the rest.
 */
package co.elnolin.commons.http.group;

/**
 * Mini-version Group-Info bean
 */
public class MiniGroupInfoBean {
    private String group_id;
    /**
     * A String here, though Group.UpdateReq and GroupOperationBean carry group_uid as a long.
     */
    private String group_uid;
    private String name;
    private String imageurl;
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
    public void setGroup_uid(String group_uid) {
        this.group_uid = group_uid;
    }
    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getGroup_uid() {
        return group_uid;
    }

    public String getImageurl() {
        return imageurl;
    }
}
