package standin.api;

import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.utils.HashUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account service's memory (AccountApi): the users with their sign-in names,
 * password hashes and stored profiles, the verification codes sent by SMS or mail, and the
 * uploaded media. One instance per Store (Store.module), so Store.reset() forgets it.
 * Other modules read users through user()/mini().
 */
public class Accounts {

    /** One account: how it signs in, and the profile that registration and updates stored. */
    public static class User {
        public long uid;
        /** "country number", digits only, as mobile() makes it. */
        public String mobile;
        /** No call registers an email (RegisterReq has none), so it stays empty here. */
        public String email;
        /** The social (Facebook) uid it registered with. */
        public String social;
        public String passwordHash;
        /** The device push (FCM) id from registerGCM. */
        public String pushId;
        public int bkgImgid;
        public HashMap<String, String> tags = new HashMap<>();
        public final Profile.Extend profile = new Profile.Extend();
    }

    /** A code sent by SMS or mail, kept under its reference code. */
    private static class Code {
        String account;
        String code;
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, Long> mobiles = new ConcurrentHashMap<>();
    private final Map<String, Long> socials = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** Uploaded media by id, as /media/upload answered them. */
    public final Map<String, Media.Response> media = new ConcurrentHashMap<>();

    Accounts(Store store) {
        this.store = store;
    }

    public static Accounts of(Store store) {
        return store.module(Accounts.class, () -> new Accounts(store));
    }

    //----------------------Users--------------------------------//
    public synchronized User create() {
        User user = new User();
        user.uid = store.nextId();
        user.profile.setUid(user.uid);
        // the Elnolin id starts as the uid
        user.profile.setNid(String.valueOf(user.uid));
        // the live (KuPlay) id, an int of its own
        user.profile.setLid((int) store.nextId());
        user.profile.setPhotos(new ArrayList<>());
        users.put(user.uid, user);
        return user;
    }

    public User user(long uid) {
        return users.get(uid);
    }

    public User byMobile(String mobile) {
        Long uid = mobile == null ? null : mobiles.get(mobile(mobile));
        return uid == null ? null : users.get(uid);
    }

    public User byEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    public User bySocial(String socialUid) {
        Long uid = socialUid == null ? null : socials.get(socialUid);
        return uid == null ? null : users.get(uid);
    }

    public synchronized void setMobile(User user, String mobile) {
        if (user.mobile != null) {
            mobiles.remove(user.mobile);
        }
        user.mobile = mobile(mobile);
        mobiles.put(user.mobile, user.uid);
    }

    public synchronized void setSocial(User user, String socialUid) {
        user.social = socialUid;
        socials.put(socialUid, user.uid);
    }

    /** The user's Elnolin id, unless another user holds it. */
    public User byNid(String nid) {
        for (User user : users.values()) {
            if (nid.equalsIgnoreCase(user.profile.getNid())) {
                return user;
            }
        }
        return null;
    }

    public static String hash(String password) {
        return HashUtils.toHex(HashUtils.sha256(password == null ? "" : password));
    }

    /** Issues a new session token for the user (checked by ApiServer on signed calls). */
    public String issueToken(long uid) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = HashUtils.toHex(bytes);
        store.tokens.put(token, uid);
        return token;
    }

    /** The smallest profile view of a stored user, or null. */
    public Profile.Mini mini(long uid) {
        User user = users.get(uid);
        if (user == null) {
            return null;
        }
        Profile.Mini mini = new Profile.Mini();
        mini.setUid(uid);
        mini.setLid(user.profile.getLid());
        mini.setName(user.profile.getName());
        mini.setAvatar(user.profile.getAvatar());
        return mini;
    }

    //----------------------Codes--------------------------------//
    /**
     * A mobile number as "country number", digits only: "+62 812-345" and "62 812345" are one
     * number. Without a space the digits are kept as one part.
     */
    public static String mobile(String text) {
        String[] parts = text.trim().split("\\s+", 2);
        String country = parts[0].replaceAll("\\D", "");
        return parts.length == 1 ? country : country + " " + parts[1].replaceAll("\\D", "");
    }

    /**
     * Makes a 4-digit code for the account (a normalised mobile or an email), "delivers" it by
     * printing it to the console as the SMS or mail would arrive, and returns its reference code.
     */
    public String sendCode(String account, String channel) {
        Code code = new Code();
        code.account = account;
        code.code = String.format("%04d", random.nextInt(10000));
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        String reference = HashUtils.toHex(bytes);
        codes.put(reference, code);
        lastCodes.put(account, code.code);
        System.out.println("[standin] " + channel + " to " + account + ": Your ELNOLIN CODE is " + code.code);
        return reference;
    }

    /** True when code is the one sent to the account under that reference. */
    public boolean checkCode(String reference, String account, String code) {
        Code sent = reference == null ? null : codes.get(reference);
        return sent != null && sent.account.equals(account) && sent.code.equals(code);
    }

    /** A code is spent once it registered an account or set a password. */
    public void useCode(String reference) {
        codes.remove(reference);
    }

    /** The last code sent to a mobile number (any spelling mobile() accepts) or an email. */
    public String lastCode(String account) {
        String code = lastCodes.get(mobile(account));
        return code != null ? code : lastCodes.get(account.trim().toLowerCase());
    }
}
