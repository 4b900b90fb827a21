package standin.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import co.elnolin.commons.http.wallet.Wallet;

/**
 * Stand-in API state shared by the modules that move a user's assets (top-up, daily coins,
 * points, withdraw, gifts): one balance per uid, kept in the app's own Wallet DTO (coin, candy,
 * candyRemaining, point, popularity). A user starts with nothing. Callers change a balance only
 * while holding the Wallets lock.
 */
public class Wallets {

    private final Map<Long, Wallet> wallets = new ConcurrentHashMap<>();

    public static Wallets of(Store store) {
        return store.module(Wallets.class, Wallets::new);
    }

    /** The uid's balance, empty for a uid that never had one. */
    public synchronized Wallet of(long uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    public synchronized void addCoin(long uid, int coin) {
        Wallet wallet = of(uid);
        wallet.setCoin(wallet.getCoin() + coin);
    }

    public synchronized void addPoint(long uid, int point) {
        Wallet wallet = of(uid);
        wallet.setPoint(wallet.getPoint() + point);
    }

    /** Candy earned (from gifts received): counts in the total and in what remains to withdraw. */
    public synchronized void addCandy(long uid, int candy) {
        Wallet wallet = of(uid);
        wallet.setCandy(wallet.getCandy() + candy);
        wallet.setCandyRemaining(wallet.getCandyRemaining() + candy);
    }

    /** Takes candy out of what remains (a withdraw order); false when not that much remains. */
    public synchronized boolean takeCandy(long uid, int candy) {
        Wallet wallet = of(uid);
        if (candy <= 0 || wallet.getCandyRemaining() < candy) {
            return false;
        }
        wallet.setCandyRemaining(wallet.getCandyRemaining() - candy);
        return true;
    }

    /** Takes the coins from the user; false, and nothing taken, when the user holds fewer. */
    public synchronized boolean spend(long uid, int coin) {
        Wallet wallet = of(uid);
        if (coin < 0 || wallet.getCoin() < coin) {
            return false;
        }
        wallet.setCoin(wallet.getCoin() - coin);
        return true;
    }

    /** Charm (popularity) a user gains, e.g. from gifts received. */
    public synchronized void addPopularity(long uid, int popularity) {
        Wallet wallet = of(uid);
        wallet.setPopularity(wallet.getPopularity() + popularity);
    }

    /** A copy of the uid's balance, to answer with or to read outside the lock. */
    public synchronized Wallet balance(long uid) {
        Wallet now = of(uid);
        Wallet copy = new Wallet();
        copy.setCoin(now.getCoin());
        copy.setCandy(now.getCandy());
        copy.setCandyRemaining(now.getCandyRemaining());
        copy.setPoint(now.getPoint());
        copy.setPopularity(now.getPopularity());
        return copy;
    }
}
