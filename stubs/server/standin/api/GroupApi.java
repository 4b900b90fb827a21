package standin.api;

import com.elnolin.push.common.protobuffer.PushMessageProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.GroupOperationBean;

import standin.StandIns;

/**
 * Stand-in for the group calls of ElnolinService (/group/*; /group/nearby is the nearby module's):
 * create, info (by id, by id list, by nid, or a user's groups), update, dismiss, join requests,
 * accept and reject, quit and remove, admin assign and revoke, categories. The users a change
 * concerns are told by a push with the dict that pushmessage.MessageParse reads (type 31 to 45,
 * userid and name of the member it is about, expendid = group id, groupname, joinGroupId).
 * The methods named as the user's actions (apply, accept ...) are also how a test has the other
 * user act.
 */
public class GroupApi {

    private final ApiServer server;

    private GroupApi(ApiServer server) {
        this.server = server;
    }

    public static void register(ApiServer server) {
        GroupApi api = new GroupApi(server);
        server.route("POST", "/group/create", api::create);
        server.route("POST", "/group/info", api::info);
        server.route("POST", "/group/update", api::update);
        server.route("POST", "/group/dismiss", c -> api.dismiss(c.me(), c.json(GroupOperationBean.class).getGroup_id()));
        server.route("POST", "/group/member/apply", c -> api.apply(c.me(), c.json(GroupOperationBean.class).getGroup_id()));
        server.route("POST", "/group/member/accept", c -> api.answer(c.me(), c.json(GroupOperationBean.class), true));
        server.route("POST", "/group/member/reject", c -> api.answer(c.me(), c.json(GroupOperationBean.class), false));
        server.route("POST", "/group/member/quit", c -> api.quit(c.me(), c.json(GroupOperationBean.class).getGroup_id()));
        server.route("POST", "/group/member/remove", c -> api.remove(c.me(), c.json(GroupOperationBean.class)));
        server.route("POST", "/group/admin/assign", c -> api.admin(c.me(), c.json(GroupOperationBean.class), true));
        server.route("POST", "/group/admin/revoke", c -> api.admin(c.me(), c.json(GroupOperationBean.class), false));
        server.route("GET", "/group/tags", c -> Groups.tags());
    }

    /** The module on the running stand-in, for a test acting as another user. */
    public static GroupApi of() {
        return new GroupApi(StandIns.api());
    }

    private Groups groups() {
        return Groups.of(server.store);
    }

    private Accounts accounts() {
        return Accounts.of(server.store);
    }

    private static ApiServer.Reply fail(ExceptionStatus status) {
        return AccountApi.fail(status);
    }

    /** A live group, else NO_SUCH_ITEM or GROUP_DISMISSED. */
    private Groups.Entry live(String groupId) {
        Groups.Entry group = groups().get(groupId);
        if (group == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        if (group.dismissed) {
            throw fail(ExceptionStatus.GROUP_DISMISSED);
        }
        return group;
    }

    //----------------------Create, info, update--------------------------------//
    /** Needs a name, an about text, a category and the avatar image; the creator is the owner. */
    private Object create(ApiServer.Call call) {
        long me = call.me();
        Group.CreateReq req = call.part("groupInfo", Group.CreateReq.class);
        GroupInfoBean info = req == null ? null : req.getGroupInfo();
        if (info == null || AccountApi.blank(info.getName()) || AccountApi.blank(info.getContent())
                || AccountApi.blank(info.getTypeName())) {
            throw AccountApi.invalid("groupInfo");
        }
        if (call.files.isEmpty() || call.files.get(0).data.length == 0) {
            throw fail(ExceptionStatus.MEDIA_UNSUPPORTED);
        }
        Groups.Entry group = create(me, info, call.files.get(0).data, call.files.get(0).fileName);
        Group.CreateRsp rsp = new Group.CreateRsp();
        rsp.setGroup_id(group.id);
        rsp.setGroup_nid(group.nid);
        rsp.setImageurl(group.image);
        return rsp;
    }

    /**
     * A new group as its owner creates it from the app: a name, an about text, a category of
     * Groups.CATEGORIES and an avatar (drawn here).
     */
    public Groups.Entry create(long owner, String name, String about, String category) {
        GroupInfoBean info = new GroupInfoBean();
        info.setName(name);
        info.setContent(about);
        info.setTypeName(category);
        info.setTag(category);
        info.setTypeId(java.util.Arrays.asList(Groups.CATEGORIES).indexOf(category) + 1);
        info.setPOI("Unknown");
        return create(owner, info, ProfileApi.face(java.awt.Color.ORANGE, 200, "png"), "group.png");
    }

    /** A new group owned by the user, with its avatar image. */
    public Groups.Entry create(long owner, GroupInfoBean info, byte[] image, String fileName) {
        Groups.Entry group = new Groups.Entry();
        group.id = String.valueOf(server.store.nextId());
        group.nid = group.id;
        group.owner = owner;
        group.name = info.getName().trim();
        group.content = info.getContent().trim();
        group.image = server.store.putFile(image, fileName);
        group.poi = info.getPOI();
        group.latitude = info.getLatitudeE6();
        group.longitude = info.getLongitudeE6();
        group.tag = info.getTag();
        group.typeId = info.getTypeId();
        group.typeName = info.getTypeName();
        group.bkgImgid = info.getBkgImgid();
        group.bkgUrl = info.getBkgUrl();
        group.created = System.currentTimeMillis();
        group.members.add(owner);
        groups().groups.put(group.id, group);
        return group;
    }

    /**
     * One query, several askers: group_id (one group), group_id_list (those), group_nid (a
     * search by the group's number) or, with none of them, uid (that user's groups). Dismissed
     * groups are left out, which tells the app they are gone.
     */
    private Object info(ApiServer.Call call) {
        GroupOperationBean req = call.json(GroupOperationBean.class);
        List<Groups.Entry> found = new ArrayList<>();
        if (req.getGroup_id_list() != null && !req.getGroup_id_list().isEmpty()) {
            for (String id : req.getGroup_id_list()) {
                found.add(groups().get(id));
            }
        } else if (!AccountApi.blank(req.getGroup_id())) {
            found.add(groups().get(req.getGroup_id()));
        } else if (!AccountApi.blank(req.getGroup_nid())) {
            for (Groups.Entry group : groups().groups.values()) {
                if (group.nid.equals(req.getGroup_nid().trim())) {
                    found.add(group);
                }
            }
        } else {
            found.addAll(groups().of(req.getUid() != 0 ? req.getUid() : call.me()));
        }
        List<GroupInfoBean> list = new ArrayList<>();
        for (Groups.Entry group : found) {
            if (group != null && !group.dismissed) {
                synchronized (group) {
                    list.add(group.info());
                }
            }
        }
        Group.InfoRsp rsp = new Group.InfoRsp();
        rsp.setGroupInfoList(list);
        return rsp;
    }

    /** Managers only; a new image replaces the avatar. */
    private Object update(ApiServer.Call call) {
        long me = call.me();
        Group.UpdateReq req = call.part("data", Group.UpdateReq.class);
        if (req == null) {
            throw AccountApi.invalid("data");
        }
        Groups.Entry group = live(req.getGroup_id());
        synchronized (group) {
            if (!group.isManager(me)) {
                throw fail(ExceptionStatus.WITHOUT_PERMISSION);
            }
            if (!AccountApi.blank(req.getGroup_name())) {
                group.name = req.getGroup_name().trim();
            }
            if (!AccountApi.blank(req.getContent())) {
                group.content = req.getContent().trim();
            }
            if (req.getTag() != null) {
                group.tag = req.getTag();
            }
            if (req.getTypeName() != null) {
                group.typeId = req.getTypeId();
                group.typeName = req.getTypeName();
            }
            if (req.getBkgImgid() >= 0) {
                group.bkgImgid = req.getBkgImgid();
            }
            if (!call.files.isEmpty() && call.files.get(0).data.length > 0) {
                group.image = server.store.putFile(call.files.get(0).data, call.files.get(0).fileName);
            }
        }
        Group.UpdateRsp rsp = new Group.UpdateRsp();
        rsp.setImageurl(group.image);
        return rsp;
    }

    //----------------------Membership--------------------------------//
    /** The owner ends the group; the other members are told (37). */
    public Object dismiss(long me, String groupId) {
        Groups.Entry group = live(groupId);
        List<Long> told;
        synchronized (group) {
            if (group.owner != me) {
                throw fail(ExceptionStatus.WITHOUT_PERMISSION);
            }
            group.dismissed = true;
            told = new ArrayList<>(group.members);
        }
        told.remove(me);
        notify(told, group, 37, me, null);
        return null;
    }

    /** A join request; the managers are told (31) with the request's id. */
    public Object apply(long me, String groupId) {
        Groups.Entry group = live(groupId);
        long requestId;
        List<Long> managers;
        synchronized (group) {
            if (group.members.contains(me)) {
                throw fail(ExceptionStatus.ALREADY_MEMBER);
            }
            if (group.members.size() >= Groups.MEMBER_LIMIT) {
                throw fail(ExceptionStatus.MEMBER_LIMITATION);
            }
            Long pending = group.requests.get(me);
            requestId = pending != null ? pending : server.store.nextId();
            group.requests.put(me, requestId);
            managers = new ArrayList<>(group.admins);
            managers.add(0, group.owner);
        }
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("joinGroupId", String.valueOf(requestId));
        notify(managers, group, 31, me, extra);
        return null;
    }

    /**
     * A manager answers a join request (request_uid): accepted, the applicant is told (32) and
     * the other members (33); rejected, the applicant is told (34). A request already answered
     * gives REQUEST_ALREADY_HANDLED.
     */
    public Object answer(long me, GroupOperationBean req, boolean accept) {
        Groups.Entry group = live(req.getGroup_id());
        long applicant = req.getRequest_uid();
        List<Long> others;
        synchronized (group) {
            if (!group.isManager(me)) {
                throw fail(ExceptionStatus.WITHOUT_PERMISSION);
            }
            if (group.members.contains(applicant)) {
                group.requests.remove(applicant);
                throw fail(ExceptionStatus.ALREADY_MEMBER);
            }
            if (group.requests.remove(applicant) == null) {
                throw fail(ExceptionStatus.REQUEST_ALREADY_HANDLED);
            }
            if (accept) {
                if (group.members.size() >= Groups.MEMBER_LIMIT) {
                    throw fail(ExceptionStatus.GROUP_LIMITATION);
                }
                group.members.add(applicant);
            }
            others = new ArrayList<>(group.members);
        }
        if (accept) {
            notify(List.of(applicant), group, 32, applicant, null);
            others.remove(applicant);
            notify(others, group, 33, applicant, null);
        } else {
            notify(List.of(applicant), group, 34, applicant, null);
        }
        return null;
    }

    /** A member leaves (the owner dismisses instead); the members left are told (35). */
    public Object quit(long me, String groupId) {
        Groups.Entry group = live(groupId);
        List<Long> left;
        synchronized (group) {
            if (!group.members.contains(me)) {
                throw fail(ExceptionStatus.INVALID_MEMBER);
            }
            if (group.owner == me) {
                throw fail(ExceptionStatus.WITHOUT_PERMISSION);
            }
            group.members.remove(me);
            group.admins.remove(me);
            left = new ArrayList<>(group.members);
        }
        notify(left, group, 35, me, null);
        return null;
    }

    /**
     * A manager removes a member (request_uid); only the owner removes an admin. The members,
     * the removed one included, are told (36).
     */
    public Object remove(long me, GroupOperationBean req) {
        Groups.Entry group = live(req.getGroup_id());
        long member = req.getRequest_uid();
        List<Long> told;
        synchronized (group) {
            if (!group.members.contains(member)) {
                throw fail(ExceptionStatus.INVALID_MEMBER);
            }
            if (!group.isManager(me) || member == group.owner || (group.admins.contains(member) && me != group.owner)) {
                throw fail(ExceptionStatus.WITHOUT_PERMISSION);
            }
            told = new ArrayList<>(group.members);
            group.members.remove(member);
            group.admins.remove(member);
        }
        told.remove(me);
        notify(told, group, 36, member, null);
        return null;
    }

    /**
     * The owner makes a member an admin or takes it back (request_uid): the member is told (40 or
     * 41), the other members (42 or 43).
     */
    public Object admin(long me, GroupOperationBean req, boolean assign) {
        Groups.Entry group = live(req.getGroup_id());
        long member = req.getRequest_uid();
        List<Long> others;
        synchronized (group) {
            if (group.owner != me) {
                throw fail(ExceptionStatus.WITHOUT_PERMISSION);
            }
            if (!group.members.contains(member) || member == group.owner) {
                throw fail(ExceptionStatus.INVALID_MEMBER);
            }
            if (assign) {
                if (group.admins.contains(member)) {
                    throw fail(ExceptionStatus.ALREADY_ADMIN);
                }
                if (group.admins.size() >= Groups.ADMIN_LIMIT) {
                    throw fail(ExceptionStatus.ADMIN_LIMITATION);
                }
                group.admins.add(member);
            } else if (!group.admins.remove(member)) {
                throw fail(ExceptionStatus.INVALID_ADMIN);
            }
            others = new ArrayList<>(group.members);
        }
        notify(List.of(member), group, assign ? 40 : 41, member, null);
        others.remove(member);
        others.remove(me);
        notify(others, group, assign ? 42 : 43, member, null);
        return null;
    }

    /** A push with the group dict to each user: about is the member the change is about. */
    private void notify(List<Long> to, Groups.Entry group, int type, long about, Map<String, String> extra) {
        Accounts.User user = accounts().user(about);
        Map<String, String> dict = new LinkedHashMap<>();
        dict.put("type", String.valueOf(type));
        dict.put("userid", String.valueOf(about));
        dict.put("name", user == null ? "" : user.profile.getName());
        dict.put("requestAvatar", user == null ? null : user.profile.getAvatar());
        dict.put("expendid", group.id);
        dict.put("groupname", group.name);
        dict.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (extra != null) {
            dict.putAll(extra);
        }
        String json = server.gson.toJson(dict);
        for (long uid : to) {
            StandIns.push().push(String.valueOf(uid), PushMessageProtos.PushMessage.newBuilder()
                    .setDict(json).setContent(group.name));
        }
    }
}
