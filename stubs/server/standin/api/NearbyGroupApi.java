package standin.api;

import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the nearby group list of the home tab (POST /group/nearby, GroupNearbyRequest):
 * read only. The groups are the group module's (Groups, one per Store), as creating, joining and
 * managing them leave them.
 */
public class NearbyGroupApi {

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
        for (Groups.Entry entry : Groups.of(server.store).groups.values()) {
            GroupInfoBean group = entry.info();
            String tag = req.getTag();
            if (entry.dismissed || !AccountApi.blank(tag) && !tag.equals(group.getTypeName()) && !tag.equals(group.getTag())) {
                continue;
            }
            try {
                double lat = Double.parseDouble(group.getLatitudeE6());
                double lon = Double.parseDouble(group.getLongitudeE6());
                group.setDistance(PostApi.km(req.getLatitude(), req.getLongitude(), lat, lon));
                all.add(group);
            } catch (NullPointerException | NumberFormatException e) {
                // a group without a place is not near anything
            }
        }
        all.sort(Comparator.comparingDouble(GroupInfoBean::getDistance));
        Group.NearbyRsp rsp = new Group.NearbyRsp();
        int from = Math.min(Math.max(req.getOffset(), 0), all.size());
        rsp.setGroupInfoList(new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(req.getLimit(), 0)))));
        return rsp;
    }
}
