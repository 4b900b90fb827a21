/*
 * Adds local state to a group record: two dismissal flags, a last-request time string, and a
 * member count stored apart from the member list. The static factory copies a mini or full group
 * record into a new instance. Role checks compare a user id with the group uid and with the admins
 * and members lists. removeMember keeps the stored count in step with the list when an id is
 * actually removed.
 */
package com.quadara.elnolin.android.bean.group;

import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.MiniGroupInfoBean;

public class GroupFullBean extends GroupInfoBean {
    private boolean hasDismiss;
    private boolean hasDismissBySystem;

    private String lastRequestTime;

    /**
     * Kept separately from the members list and changed only by the setter, the factory and
     * removeMember, so it can drift from the list size if the list is changed elsewhere.
     */
    private int totalMember;

    /**
     * From a mini record only group id, name, image url and group uid are copied and totalMember
     * stays 0; the remaining fields are copied only when the source is a full GroupInfoBean.
     */
    public static GroupFullBean createFromGroupInfoBean(MiniGroupInfoBean bean) {
        GroupFullBean result = new GroupFullBean();
        result.setGroup_id(bean.getGroup_id());
        result.setName(bean.getName());
        result.setImageurl(bean.getImageurl());
        result.setGroup_uid(bean.getGroup_uid());

        if (bean instanceof GroupInfoBean) {
            GroupInfoBean info = (GroupInfoBean) bean;
            result.setAdmin_limit(info.getAdmin_limit());
            result.setAdmins(info.getAdmins());
            result.setBkgImgid(info.getBkgImgid());
            result.setBkgUrl(info.getBkgUrl());
            result.setContent(info.getContent());
            result.setDistance(info.getDistance());
            result.setExtend(info.getExtend());
            result.setGroup_nid(info.getGroup_nid());
            result.setLatitudeE6(info.getLatitudeE6());
            result.setLongitudeE6(info.getLongitudeE6());
            result.setMember_limit(info.getMember_limit());
            result.setMembers(info.getMembers());
            result.setPOI(info.getPOI());
            result.setTag(info.getTag());
            result.setTimeStamp(info.getTimeStamp());
            result.setTypeId(info.getTypeId());
            result.setTypeName(info.getTypeName());

            // The count is the list size, for example 5 member ids give 5, and a null list gives
            // 0.
            result.setTotalMember(info.getMembers() != null ? info.getMembers().size() : 0);
        }
        return result;
    }

    public boolean isAdmin(String id) {
        // A null id gives false instead of throwing; otherwise it is a plain equality test against
        // the group uid.
        return id != null ? id.equals(getGroup_uid()) : false;
    }


    /**
     * True when isAdmin holds or the id is in the admins list; a null admins list counts as not
     * found.
     */
    public boolean isManagegr(String userId) {
        if(isAdmin(userId)) {
           return true;
        }
        return getAdmins() != null ? getAdmins().contains(userId): false;
    }

    public boolean isMember(String userId) {
        return getMembers() != null? getMembers().contains(userId):false;
    }

    /**
     * The count drops only when the collection reports a removal, so an absent id or a null list
     * leaves totalMember unchanged.
     */
    public void removeMember(String userId) {
        if(getMembers() != null && getMembers().remove(userId)) {
            totalMember--;
        }
    }

    public boolean isHasDismiss() {
        return hasDismiss;
    }

    public void setHasDismiss(boolean hasDismiss) {
        this.hasDismiss = hasDismiss;
    }

    public boolean isHasDismissBySystem() {
        return hasDismissBySystem;
    }

    public void setHasDismissBySystem(boolean hasDismissBySystem) {
        this.hasDismissBySystem = hasDismissBySystem;
    }

    public String getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(String lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }
}
