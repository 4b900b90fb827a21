package standin.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;

/**
 * The stand-in API's groups (per Store): each group with its owner, admins, members in joining
 * order and pending join requests, and the group categories the server offers. GroupApi changes
 * them; the push server reads the members to route a group's chat.
 */
public class Groups {

    /** The server's settings: members per group, admins besides the owner. */
    public static final int MEMBER_LIMIT = 100;
    public static final int ADMIN_LIMIT = 3;

    /** The categories a group is created in (GET /group/tags). */
    static final String[] CATEGORIES = {"Friends", "Sports", "Music", "Travel", "Food", "Games"};

    public static class Entry {
        public String id;
        public String nid;
        public long owner;
        public String name;
        public String content;
        public String image;
        public String poi;
        public String latitude;
        public String longitude;
        public String tag;
        public int typeId;
        public String typeName;
        public int bkgImgid;
        public String bkgUrl;
        public long created;
        public boolean dismissed;
        /** Owner first, then in joining order. */
        public final List<Long> members = new ArrayList<>();
        public final List<Long> admins = new ArrayList<>();
        /** Pending join requests by applicant, with the request's id. */
        public final Map<Long, Long> requests = new LinkedHashMap<>();

        public boolean isManager(long uid) {
            return uid == owner || admins.contains(uid);
        }

        /** The group as /group/info answers it. */
        GroupInfoBean info() {
            GroupInfoBean bean = new GroupInfoBean();
            bean.setGroup_id(id);
            bean.setGroup_nid(nid);
            bean.setGroup_uid(String.valueOf(owner));
            bean.setName(name);
            bean.setImageurl(image);
            bean.setContent(content);
            bean.setPOI(poi);
            bean.setLatitudeE6(latitude);
            bean.setLongitudeE6(longitude);
            bean.setTag(tag);
            bean.setTypeId(typeId);
            bean.setTypeName(typeName);
            bean.setBkgImgid(bkgImgid);
            bean.setBkgUrl(bkgUrl);
            bean.setTimeStamp(created);
            bean.setMember_limit(MEMBER_LIMIT);
            bean.setAdmin_limit(ADMIN_LIMIT);
            bean.setMember_count(members.size());
            List<String> memberIds = new ArrayList<>();
            members.forEach(m -> memberIds.add(String.valueOf(m)));
            bean.setMembers(memberIds);
            List<String> adminIds = new ArrayList<>();
            admins.forEach(a -> adminIds.add(String.valueOf(a)));
            bean.setAdmins(adminIds);
            return bean;
        }
    }

    public final Map<String, Entry> groups = new ConcurrentHashMap<>();

    public static Groups of(Store store) {
        return store.module(Groups.class, Groups::new);
    }

    /** The group, dismissed ones included, or null. */
    public Entry get(String id) {
        return id == null ? null : groups.get(id);
    }

    /** The live groups the user is a member of. */
    public List<Entry> of(long uid) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : groups.values()) {
            if (!entry.dismissed && entry.members.contains(uid)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** The members of a live group as the push server names users; empty for others. */
    public List<String> memberIds(String groupId) {
        List<String> result = new ArrayList<>();
        Entry entry = get(groupId);
        if (entry != null && !entry.dismissed) {
            synchronized (entry) {
                entry.members.forEach(m -> result.add(String.valueOf(m)));
            }
        }
        return result;
    }

    static Group.TagsRsp tags() {
        Group.TagsRsp rsp = new Group.TagsRsp();
        List<Group.Tag> list = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            Group.Tag tag = new Group.Tag();
            tag.setTypeId(i + 1);
            tag.setTypeName(CATEGORIES[i]);
            list.add(tag);
        }
        rsp.setGroupTags(list);
        return rsp;
    }
}
