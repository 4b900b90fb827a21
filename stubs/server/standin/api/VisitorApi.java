package standin.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the profile visitors (POST /profile/visitor, request.GetVisitorRequest): a signed-in
 * user opening another's profile (GET /profile/extend) is recorded as a visit; the owner gets the
 * visitors, last visit first, limit a page, the page number sent in "timestamp" (from 1), each as
 * a mini profile (liked: the owner follows them; distance in km when both have a place).
 */
public class VisitorApi {

    /** owner -> visitor -> time of the last visit, in visit order. */
    final Map<Long, LinkedHashMap<Long, Long>> visits = new ConcurrentHashMap<>();

    public static void register(ApiServer server, AccountApi account) {
        account.views.add((viewer, profile) -> of(server).visit(viewer, profile.getUid()));
        server.route("POST", "/profile/visitor", call -> of(server).page(server, call));
    }

    static VisitorApi of(ApiServer server) {
        return server.store.module(VisitorApi.class, VisitorApi::new);
    }

    /** The module on the running stand-in, for a run acting as another user. */
    public static VisitorApi of() {
        return of(standin.StandIns.api());
    }

    /** The visitor opened the owner's profile (a user's own views are no visits). */
    public void visit(long visitor, long owner) {
        if (visitor != 0 && visitor != owner) {
            LinkedHashMap<Long, Long> mine = visits.computeIfAbsent(owner, k -> new LinkedHashMap<>());
            synchronized (mine) {
                mine.remove(visitor);
                mine.put(visitor, System.currentTimeMillis());
            }
        }
    }

    private Object page(ApiServer server, ApiServer.Call call) {
        long me = call.me();
        Map<String, Number> req = call.json(Map.class);
        int limit = req.get("limit").intValue();
        int page = Math.max(req.get("timestamp").intValue(), 1);
        List<Long> visitors = new ArrayList<>();
        LinkedHashMap<Long, Long> mine = visits.getOrDefault(me, new LinkedHashMap<>());
        synchronized (mine) {
            visitors.addAll(mine.keySet());
        }
        java.util.Collections.reverse(visitors);
        Accounts accounts = Accounts.of(server.store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long uid : visitors.subList(Math.min((page - 1) * limit, visitors.size()), Math.min(page * limit, visitors.size()))) {
            Accounts.User user = accounts.user(uid);
            Accounts.User owner = accounts.user(me);
            Map<String, Object> mini = new LinkedHashMap<>();
            mini.put("name", user.profile.getName());
            mini.put("liked", ProfileApi.of().state().follows(me, uid));
            mini.put("uid", uid);
            boolean placed = user.profile.getLat() != 0 || user.profile.getLon() != 0;
            boolean ownerPlaced = owner.profile.getLat() != 0 || owner.profile.getLon() != 0;
            mini.put("distance", placed && ownerPlaced ? PostApi.km(owner.profile.getLat(), owner.profile.getLon(),
                    user.profile.getLat(), user.profile.getLon()) : 0);
            mini.put("profileImageUrl", user.profile.getAvatar());
            list.add(mini);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("miniProfileList", list);
        rsp.put("hasMore", page * limit < visitors.size());
        rsp.put("nextTimestamp", page + 1);
        return rsp;
    }
}
