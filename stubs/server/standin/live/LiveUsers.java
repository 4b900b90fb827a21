package standin.live;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import co.elnolin.commons.http.wallet.Wallet;

import com.ixsatro.model.User;

import standin.api.Accounts;
import standin.api.Store;
import standin.api.Wallets;

/**
 * Stand-in live API state and routes for the live module's users: each live account belongs to an
 * Elnolin account (y_uid) and shows that account's assets, kept in Wallets (coin; coupon is the
 * candy left to withdraw, coupon_spent the candy gone). Routes: /user/detail_info and
 * /user/simple_info.
 */
public class LiveUsers {

    private static class Account {
        String uid;
        long yUid;
    }

    private final Store store;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    private LiveUsers(Store store) {
        this.store = store;
    }

    public static LiveUsers of(Store store) {
        return store.module(LiveUsers.class, () -> new LiveUsers(store));
    }

    public static void register(LiveApiServer server) {
        server.route("/user/detail_info", call -> of(server.store).user(call.required("uid")));
        server.route("/user/simple_info", call -> of(server.store).user(call.required("uid")));
    }

    /**
     * The live account of an Elnolin uid, made on first use under the profile's live id (lid);
     * returns it as the login answers it.
     */
    public synchronized User account(long yUid) {
        for (Account account : accounts.values()) {
            if (account.yUid == yUid) {
                return user(account.uid);
            }
        }
        Accounts.User owner = Accounts.of(store).user(yUid);
        Account account = new Account();
        boolean lid = owner != null && owner.profile.getLid() > 0;
        account.uid = String.valueOf(lid ? owner.profile.getLid() : store.nextId());
        account.yUid = yUid;
        accounts.put(account.uid, account);
        return user(account.uid);
    }

    /** The Elnolin uid of a live uid, 0 for an unknown one. */
    public long yUid(String uid) {
        Account account = accounts.get(uid);
        return account == null ? 0 : account.yUid;
    }

    /**
     * A live user as the server sends it; the live id (lid) of an Elnolin profile is that
     * account's live user, made on first use; any other unknown uid is refused (404).
     */
    public User user(String uid) {
        Account account = accounts.get(uid);
        if (account == null) {
            for (Accounts.User owner : Accounts.of(store).users.values()) {
                if (String.valueOf(owner.profile.getLid()).equals(uid)) {
                    return account(owner.uid);
                }
            }
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no user " + uid);
        }
        User user = new User();
        user.setUid(account.uid);
        user.setY_uid(String.valueOf(account.yUid));
        user.setVerified_anchor(LiveAnchorApi.verifiedAnchor(store, account.uid));
        Accounts.User owner = Accounts.of(store).user(account.yUid);
        if (owner != null) {
            user.setNick(owner.profile.getName());
            user.setHead_image_url(owner.profile.getAvatar());
        }
        Wallets wallets = Wallets.of(store);
        synchronized (wallets) {
            Wallet wallet = wallets.of(account.yUid);
            user.setCoin(String.valueOf(wallet.getCoin()));
            user.setCoupon(String.valueOf(wallet.getCandyRemaining()));
            user.setCoupon_spent(String.valueOf(wallet.getCandy() - wallet.getCandyRemaining()));
        }
        return user;
    }
}
