package standin.api;

import co.elnolin.commons.http.wallet.Wallet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wallet service's memory: each user's assets in the app's own Wallet DTO: coins
 * (what gifts cost), candies and the candies not yet withdrawn (what live gifts earn a host),
 * points, and popularity (the charm a profile shows). A user starts with none. One instance per
 * Store (Store.module), so Store.reset() forgets it. LiveApi spends and credits here; top-up and
 * withdraw work on the same balances.
 */
public class Wallets {

    private final Map<Long, Wallet> wallets = new ConcurrentHashMap<>();

    Wallets() {
    }

    public static Wallets of(Store store) {
        return store.module(Wallets.class, Wallets::new);
    }

    /** The user's stored wallet (made empty on first use); change it only under this object's lock. */
    public synchronized Wallet wallet(long uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    /** A copy of the user's balances, as /wallet/balance answers them. */
    public synchronized Wallet balance(long uid) {
        Wallet stored = wallet(uid);
        Wallet copy = new Wallet();
        copy.setCoin(stored.getCoin());
        copy.setCandy(stored.getCandy());
        copy.setCandyRemaining(stored.getCandyRemaining());
        copy.setPoint(stored.getPoint());
        copy.setPopularity(stored.getPopularity());
        return copy;
    }

    public synchronized void addCoins(long uid, int coins) {
        Wallet wallet = wallet(uid);
        wallet.setCoin(wallet.getCoin() + coins);
    }

    /** Takes the coins from the user; false, and nothing taken, when the user holds fewer. */
    public synchronized boolean spend(long uid, int coins) {
        Wallet wallet = wallet(uid);
        if (coins < 0 || wallet.getCoin() < coins) {
            return false;
        }
        wallet.setCoin(wallet.getCoin() - coins);
        return true;
    }

    /** Candies earned: they count to the total and to what is left to withdraw. */
    public synchronized void addCandies(long uid, int candies) {
        Wallet wallet = wallet(uid);
        wallet.setCandy(wallet.getCandy() + candies);
        wallet.setCandyRemaining(wallet.getCandyRemaining() + candies);
    }

    public synchronized void addPopularity(long uid, int popularity) {
        Wallet wallet = wallet(uid);
        wallet.setPopularity(wallet.getPopularity() + popularity);
    }
}
