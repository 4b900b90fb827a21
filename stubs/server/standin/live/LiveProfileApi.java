package standin.live;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ixsatro.model.NoticeStatus;
import com.ixsatro.model.Tag;
import com.ixsatro.model.User;

import standin.api.Accounts;
import standin.api.Store;

import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

/**
 * Stand-in live API routes for the live module's own profile (com.ixsatro.ui set-up, user data,
 * nick, account screens): the interest tags (/tag/tlist), nick check (/user/check_nick), profile
 * update (/user/update_info), binding a mobile number by SMS code (/user/check_mob_register,
 * /send_sms/send, /send_sms/check_code_and_save type 3), the message reminders switch
 * (update_info get_notice, /user/get_notice_status), and the profile fields and level in
 * /user/detail_info and /user/simple_info (the live user of LiveUsers with what was stored here,
 * and the money its coupons are worth, LiveMoneyApi). A profile belongs to the Elnolin account
 * behind the live account; its nick starts as the Elnolin name. Nicks are unique.
 */
public class LiveProfileApi {

    /** The nick is held by another user. */
    public static final int NICK_TAKEN = 12001;
    /** The mobile number is bound to another user. */
    public static final int MOBILE_TAKEN = 12002;
    /** The SMS code is not the one sent to the number. */
    public static final int WRONG_CODE = 12003;

    /** send_sms type of binding a number to the signed-in user (PhoneNumActivity.is_reg). */
    private static final String TYPE_BIND = "3";

    /** The server's interest tags: id, name. */
    private static final String[][] TAGS = {{"1", "Music"}, {"2", "Dance"}, {"3", "Games"}, {"4", "Travel"},
            {"5", "Food"}, {"6", "Sports"}, {"7", "Movies"}, {"8", "Reading"}, {"9", "Fashion"}, {"10", "Pets"}};

    /** What the live module stores of a user beside its Elnolin account; null: never set. */
    static class Profile {
        String nick;
        String sex;
        String birthday;
        String headImageUrl;
        String province;
        String city;
        String signature;
        List<String> tags = new ArrayList<>();
        String mobile;
        /** Message reminders on ("1", as a new user has them) or off ("0"). */
        String getNotice = "1";
    }

    /** Profiles by Elnolin uid, and the last SMS code reference per mobile number. */
    static class State {
        final Map<Long, Profile> profiles = new LinkedHashMap<>();
        final Map<String, String> codes = new LinkedHashMap<>();
    }

    private final LiveApiServer server;

    private LiveProfileApi(LiveApiServer server) {
        this.server = server;
    }

    public static void register(LiveApiServer server) {
        LiveProfileApi api = new LiveProfileApi(server);
        server.route("/tag/tlist", api::tags);
        server.route("/user/check_nick", api::checkNick);
        server.route("/user/update_info", api::updateInfo);
        server.route("/user/detail_info", api::detail);
        server.route("/user/simple_info", api::detail);
        server.route("/user/check_mob_register", api::checkMobile);
        server.route("/send_sms/send", api::sendCode);
        server.route("/send_sms/check_code_and_save", api::checkCodeAndSave);
        server.route("/user/get_notice_status", api::noticeStatus);
    }

    /** The mobile number bound to the user, null for none. */
    static String mobile(Store store, long yUid) {
        Profile profile = store.module(State.class, State::new).profiles.get(yUid);
        return profile == null ? null : profile.mobile;
    }

    private State state() {
        return server.store.module(State.class, State::new);
    }

    private Profile profile(long yUid) {
        return state().profiles.computeIfAbsent(yUid, k -> new Profile());
    }

    /** The Elnolin uid of the signed-in caller (mi_uid), else the call is refused (401). */
    private long owner(LiveApiServer.Call call) {
        long yUid = LiveUsers.of(server.store).yUid(call.me());
        if (yUid == 0) {
            throw new LiveApiServer.Reply(LiveApiServer.UNAUTHORIZED, "unknown user");
        }
        return yUid;
    }

    /** The tags of a page: limit is the page (from 0), offset its size. */
    private Object tags(LiveApiServer.Call call) {
        int page = number(call.param("limit"), 0);
        int size = Math.max(1, number(call.param("offset"), 20));
        ArrayList<Tag> list = new ArrayList<>();
        for (int i = page * size; i >= 0 && i < TAGS.length && list.size() < size; i++) {
            list.add(tag(TAGS[i]));
        }
        return list;
    }

    private static Tag tag(String[] row) {
        Tag tag = new Tag();
        tag.setId(row[0]);
        tag.setName(row[1]);
        return tag;
    }

    static int number(String text, int empty) {
        try {
            return text.isEmpty() ? empty : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "not a number: " + text);
        }
    }

    /** A nick no other user holds is accepted. */
    private Object checkNick(LiveApiServer.Call call) {
        long yUid = owner(call);
        checkFree(yUid, call.required("nick"));
        return null;
    }

    /** The nick a user shows: its own live nick, else its Elnolin name. */
    private String nick(long yUid) {
        Profile profile = state().profiles.get(yUid);
        if (profile != null && profile.nick != null) {
            return profile.nick;
        }
        Accounts.User owner = Accounts.of(server.store).user(yUid);
        return owner == null ? null : owner.profile.getName();
    }

    private synchronized void checkFree(long yUid, String nick) {
        for (Accounts.User other : Accounts.of(server.store).users.values()) {
            if (other.uid != yUid && nick.trim().equalsIgnoreCase(String.valueOf(nick(other.uid)).trim())) {
                throw new LiveApiServer.Reply(NICK_TAKEN, "nick taken: " + nick);
            }
        }
    }

    /**
     * Stores the fields the call sends (a field left out stays as it was); the nick must be free,
     * and tag is a list of tag ids "[3,7]": one without ids ("[,]") keeps the tags, an unknown id
     * is refused.
     */
    private synchronized Object updateInfo(LiveApiServer.Call call) {
        long yUid = owner(call);
        Map<String, String> p = call.params;
        if (p.containsKey("nick")) {
            checkFree(yUid, call.required("nick"));
        }
        List<String> tags = p.containsKey("tag") ? tagIds(p.get("tag")) : new ArrayList<>();
        Profile profile = profile(yUid);
        if (p.containsKey("nick")) {
            profile.nick = p.get("nick").trim();
        }
        if (p.containsKey("sex")) {
            profile.sex = p.get("sex");
        }
        if (p.containsKey("birthday")) {
            number(p.get("birthday"), 0);
            profile.birthday = p.get("birthday");
        }
        if (p.containsKey("head_image_url")) {
            profile.headImageUrl = p.get("head_image_url");
        }
        if (p.containsKey("province")) {
            profile.province = p.get("province");
        }
        if (p.containsKey("city")) {
            profile.city = p.get("city");
        }
        if (p.containsKey("signature")) {
            profile.signature = p.get("signature");
        }
        if (!tags.isEmpty()) {
            profile.tags = tags;
        }
        if (p.containsKey("get_notice")) {
            profile.getNotice = "0".equals(p.get("get_notice")) ? "0" : "1";
        }
        return null;
    }

    private static List<String> tagIds(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.replace("[", "").replace("]", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (tagRow(id.trim()) == null) {
                throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "no tag " + id);
            }
            ids.add(id.trim());
        }
        return ids;
    }

    private static String[] tagRow(String id) {
        for (String[] row : TAGS) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The live user (LiveUsers) with its profile fields and the money its coupons are worth. */
    private Object detail(LiveApiServer.Call call) {
        User user = LiveUsers.of(server.store).user(call.required("uid"));
        long yUid = Long.parseLong(user.getY_uid());
        Profile profile = state().profiles.get(yUid);
        user.setNick(nick(yUid));
        if (profile != null) {
            user.setSex(profile.sex);
            user.setBirthday(profile.birthday);
            user.setHead_image_url(profile.headImageUrl);
            user.setProvince(profile.province);
            user.setCity(profile.city);
            user.setSignature(profile.signature);
            user.setMobile(profile.mobile);
            ArrayList<Tag> tagList = new ArrayList<>();
            for (String id : profile.tags) {
                tagList.add(tag(tagRow(id)));
            }
            user.setTag_list(tagList);
            user.setTag(profile.tags.isEmpty() ? null : "[" + String.join(",", profile.tags) + "]");
        }
        // no QQ, WeChat or Weibo sign-in here: nothing is ever bound to one
        user.setBind_qq("0");
        user.setBind_weixin("0");
        user.setBind_weibo("0");
        user.setMoney(LiveMoneyApi.money(user.getCoupon()));
        user.setGet_notice(profile == null ? new Profile().getNotice : profile.getNotice);
        // the level of the Elnolin account's experience, between the first scores of it and the next
        Accounts.User owner = Accounts.of(server.store).user(yUid);
        int exp = owner == null ? 0 : owner.profile.getExp();
        int level = LevelBenefitUtils.praseScore(exp);
        user.setExperience(String.valueOf(exp));
        user.setUser_level_name("LV" + level);
        user.setMin_experience(String.valueOf(firstScore(level)));
        user.setMax_experience(String.valueOf(firstScore(level + 1)));
        return user;
    }

    /** The first score of a level (LevelBenefitUtils.praseScore rises with the score). */
    private static int firstScore(int level) {
        int low = 0;
        int high = LevelBenefitUtils.LEVEL_SCORE_50;
        while (low < high) {
            int mid = low + (high - low) / 2;
            if (LevelBenefitUtils.praseScore(mid) >= level) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }

    /** The caller's message reminders switch (/user/update_info get_notice). */
    private Object noticeStatus(LiveApiServer.Call call) {
        Profile profile = state().profiles.get(owner(call));
        NoticeStatus status = new NoticeStatus();
        status.setGet_notice(profile == null ? new Profile().getNotice : profile.getNotice);
        return status;
    }

    /** The live user uid with its profile fields, as /user/detail_info answers it. */
    static User user(LiveApiServer server, String uid) {
        return (User) new LiveProfileApi(server).detail(new LiveApiServer.Call("/user/detail_info", Map.of("uid", uid)));
    }

    /** A number no other user has bound can be used (for binding, here). */
    private synchronized Object checkMobile(LiveApiServer.Call call) {
        checkMobileFree(owner(call), call.required("mobile"));
        return null;
    }

    private void checkMobileFree(long yUid, String mobile) {
        for (Map.Entry<Long, Profile> entry : state().profiles.entrySet()) {
            if (entry.getKey() != yUid && mobile.equals(entry.getValue().mobile)) {
                throw new LiveApiServer.Reply(MOBILE_TAKEN, "mobile bound to another user");
            }
        }
    }

    /** Sends a 4-digit code to the number (Accounts prints it as the SMS would arrive). */
    private synchronized Object sendCode(LiveApiServer.Call call) {
        owner(call);
        String mobile = Accounts.mobile(call.required("mobile"));
        state().codes.put(mobile, Accounts.of(server.store).sendCode(mobile, "SMS"));
        return null;
    }

    /** Type 3: the code sent to the number binds the number to the caller; the code is spent. */
    private synchronized Object checkCodeAndSave(LiveApiServer.Call call) {
        long yUid = owner(call);
        if (!TYPE_BIND.equals(call.param("type"))) {
            throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "unsupported type " + call.param("type"));
        }
        String mobile = Accounts.mobile(call.required("mobile"));
        Accounts accounts = Accounts.of(server.store);
        String reference = state().codes.get(mobile);
        if (!accounts.checkCode(reference, mobile, call.required("code"))) {
            throw new LiveApiServer.Reply(WRONG_CODE, "wrong code");
        }
        checkMobileFree(yUid, mobile);
        accounts.useCode(reference);
        state().codes.remove(mobile);
        profile(yUid).mobile = mobile;
        return null;
    }
}
