package standin.api;

import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the nearby group list of the home tab (POST /group/nearby, GroupNearbyRequest):
 * read only. The groups are kept in Groups (one per Store) as group creation leaves them; creating,
 * joining and managing groups are the group module's calls, which add to the same Groups.
 */
public class NearbyGroupApi {

    /** The groups, by id, as /group/create stores them (GroupInfoBean, place in degrees as text). */
    public static class Groups {
        public final Map<String, GroupInfoBean> groups = Collections.synchronizedMap(new LinkedHashMap<>());
        private final Store store;

        Groups(Store store) {
            this.store = store;
        }

        public static Groups of(Store store) {
            return store.module(Groups.class, () -> new Groups(store));
        }

        /** A group as creating it leaves it: its owner the only member and admin, a new id and nid. */
        public GroupInfoBean create(long owner, GroupInfoBean info) {
            String id = String.valueOf(store.nextId());
            info.setGroup_id(id);
            info.setGroup_uid(String.valueOf(owner));
            info.setGroup_nid(id);
            info.setTimeStamp(System.currentTimeMillis());
            info.setMembers(new ArrayList<>(List.of(String.valueOf(owner))));
            info.setAdmins(new ArrayList<>(List.of(String.valueOf(owner))));
            info.setMember_count(1);
            groups.put(id, info);
            return info;
        }
    }

    private final ApiServer server;

    private NearbyGroupApi(ApiServer server) {
        this.server = server;
    }

    public static void register(ApiServer server) {
        NearbyGroupApi api = new NearbyGroupApi(server);
        server.route("POST", "/group/nearby", api::nearby);
    }

    /**
     * The placed groups of the tag asked (empty: all), nearest to the place sent first, from
     * offset, at most limit of them, each with its distance in km.
     */
    private Object nearby(ApiServer.Call call) {
        Group.NearbyReq req = call.json(Group.NearbyReq.class);
        call.me();
        List<GroupInfoBean> all = new ArrayList<>();
        synchronized (Groups.of(server.store).groups) {
            for (GroupInfoBean group : Groups.of(server.store).groups.values()) {
                String tag = req.getTag();
                if (!AccountApi.blank(tag) && !tag.equals(group.getTypeName()) && !tag.equals(group.getTag())) {
                    continue;
                }
                try {
                    double lat = Double.parseDouble(group.getLatitudeE6());
                    double lon = Double.parseDouble(group.getLongitudeE6());
                    GroupInfoBean copy = server.gson.fromJson(server.gson.toJson(group), GroupInfoBean.class);
                    copy.setDistance(PostApi.km(req.getLatitude(), req.getLongitude(), lat, lon));
                    copy.setMember_count(group.getMembers() == null ? 0 : group.getMembers().size());
                    all.add(copy);
                } catch (NullPointerException | NumberFormatException e) {
                    // a group without a place is not near anything
                }
            }
        }
        all.sort(Comparator.comparingDouble(GroupInfoBean::getDistance));
        Group.NearbyRsp rsp = new Group.NearbyRsp();
        int from = Math.min(Math.max(req.getOffset(), 0), all.size());
        rsp.setGroupInfoList(new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(req.getLimit(), 0)))));
        return rsp;
    }
}
