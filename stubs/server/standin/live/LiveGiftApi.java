package standin.live;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.elnolin.commons.http.wallet.Wallet;

import com.ixsatro.model.Gift;
import com.ixsatro.model.GiveGift;
import com.ixsatro.model.User;

import standin.api.Store;
import standin.api.Wallets;

/**
 * Stand-in live API routes for gifts and rankings: the gift catalog (/gift/glist), giving a gift
 * to a host (/gift/give: the giver's coins, which are the same coins as the main app's wallet, go
 * down by price x quantity, the host's candy goes up as much, and the house counts it for this
 * live), a barrage line (/gift/give_barrage, BARRAGE_PRICE coins), the ranking of hosts by candy
 * received and of fans by coins given in the day, week or month (/ranking/index) and a host's top
 * givers (/anchor/get_house_contribution_list). Every gift given is kept in a ledger.
 */
public class LiveGiftApi {

    /** /gift/give to oneself. */
    public static final int OWN_GIFT = 11;
    /** /gift/give or give_barrage with fewer coins than it costs. */
    public static final int COINS_NOT_ENOUGH = 10070;
    /** Coins a barrage line costs. */
    public static final int BARRAGE_PRICE = 2;

    /** The catalog: gid, name, price in coins, show type, combo (continuity), combo window (s). */
    private static final String[][] CATALOG = {
            {"1", "Rose", "1", "1", "1", "3"},
            {"2", "Clap", "5", "1", "1", "3"},
            {"3", "Heart", "10", "2", "0", "0"},
            {"4", "Crown", "100", "2", "0", "0"}};

    /** One gift given. */
    public static class Given {
        public String from;
        public String to;
        public String gid;
        public int quantity;
        public int coins;
        public long time;
    }

    private final List<Given> ledger = new ArrayList<>();

    public static LiveGiftApi of(Store store) {
        return store.module(LiveGiftApi.class, LiveGiftApi::new);
    }

    public static void register(LiveApiServer server) {
        Routes routes = new Routes(server);
        server.route("/gift/glist", routes::list);
        server.route("/gift/give", routes::give);
        server.route("/gift/give_barrage", routes::barrage);
        server.route("/ranking/index", routes::ranking);
        server.route("/anchor/get_house_contribution_list", routes::contribution);
    }

    /** The catalog's gifts. */
    public static List<Gift> catalog() {
        List<Gift> gifts = new ArrayList<>();
        for (String[] row : CATALOG) {
            Gift gift = new Gift();
            gift.setGid(row[0]);
            gift.setName(row[1]);
            gift.setPrice(row[2]);
            gift.setCurrency_type("1");
            gift.setShow_type(row[3]);
            gift.setContinuity(row[4]);
            gift.setContinuity_max_time(row[5]);
            gift.setStart_play_gift_num("1");
            gift.setPlay_num("1");
            gift.setGift_interval_time("0");
            gift.setGift_gif("");
            gift.setImage("");
            gifts.add(gift);
        }
        return gifts;
    }

    /** The gifts given so far, oldest first. */
    public synchronized List<Given> ledger() {
        return new ArrayList<>(ledger);
    }

    private static class Routes {
        final LiveApiServer server;

        Routes(LiveApiServer server) {
            this.server = server;
        }

        LiveUsers users() {
            return LiveUsers.of(server.store);
        }

        /** The gifts of the asked show types, page limit (from 0) of offset items. */
        Object list(LiveApiServer.Call call) {
            List<String> types = List.of(call.param("show_type").split(","));
            List<Gift> shown = new ArrayList<>();
            for (Gift gift : catalog()) {
                if (call.param("show_type").isEmpty() || types.contains(gift.getShow_type())) {
                    shown.add(gift);
                }
            }
            return page(shown, call);
        }

        Object give(LiveApiServer.Call call) {
            String me = call.me();
            String to = call.required("uid");
            long myYUid = owner(me);
            long toYUid = owner(to);
            if (me.equals(to)) {
                throw new LiveApiServer.Reply(OWN_GIFT, "can't give yourself gifts");
            }
            Gift gift = null;
            for (Gift g : catalog()) {
                if (g.getGid().equals(call.param("gid"))) {
                    gift = g;
                }
            }
            if (gift == null) {
                throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no gift " + call.param("gid"));
            }
            int quantity;
            try {
                quantity = Integer.parseInt(call.required("quantity"));
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity <= 0) {
                throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "quantity must be a positive number");
            }
            int coins = Integer.parseInt(gift.getPrice()) * quantity;
            Wallets wallets = Wallets.of(server.store);
            GiveGift result = new GiveGift();
            synchronized (wallets) {
                Wallet mine = wallets.of(myYUid);
                if (mine.getCoin() < coins) {
                    throw new LiveApiServer.Reply(COINS_NOT_ENOUGH, "not enough coins");
                }
                wallets.addCoin(myYUid, -coins);
                wallets.addCandy(toYUid, coins);
                Wallet theirs = wallets.of(toYUid);
                result.setUser_coin(String.valueOf(mine.getCoin()));
                result.setUser_coupon(String.valueOf(mine.getCandyRemaining()));
                result.setAnchor_coin(String.valueOf(theirs.getCoin()));
                result.setAnchor_coupon(String.valueOf(theirs.getCandyRemaining()));
            }
            Given given = new Given();
            given.from = me;
            given.to = to;
            given.gid = gift.getGid();
            given.quantity = quantity;
            given.coins = coins;
            given.time = System.currentTimeMillis();
            LiveGiftApi api = of(server.store);
            synchronized (api) {
                api.ledger.add(given);
            }
            LiveRooms.House house = LiveRooms.of(server.store).find(to);
            if (house != null) {
                synchronized (house) {
                    if (house.live) {
                        house.candy += coins;
                    }
                }
            }
            return result;
        }

        /** A barrage line: BARRAGE_PRICE coins; answers the caller with the coins left. */
        Object barrage(LiveApiServer.Call call) {
            String me = call.me();
            long yUid = owner(me);
            Wallets wallets = Wallets.of(server.store);
            synchronized (wallets) {
                if (wallets.of(yUid).getCoin() < BARRAGE_PRICE) {
                    throw new LiveApiServer.Reply(COINS_NOT_ENOUGH, "not enough coins");
                }
                wallets.addCoin(yUid, -BARRAGE_PRICE);
            }
            return users().user(me);
        }

        /**
         * type 1: hosts by candy received (coupon); type 4: fans by coins given (coin); cycle 1
         * today, 2 this week, 3 this month, other all time; page limit (from 0) of offset.
         */
        Object ranking(LiveApiServer.Call call) {
            boolean received = "1".equals(call.param("type"));
            return page(rank(received, null, since(call.param("cycle"))), call);
        }

        /** The givers to one host, most coins first. */
        Object contribution(LiveApiServer.Call call) {
            call.me();
            String uid = call.required("uid");
            users().user(uid);
            return page(rank(false, uid, since(call.param("cycle"))), call);
        }

        /** Users by the coins of the gifts they received (or gave, to host when given), most first. */
        List<User> rank(boolean received, String host, long since) {
            Map<String, Long> sums = new LinkedHashMap<>();
            for (Given given : of(server.store).ledger()) {
                if (given.time >= since && (host == null || host.equals(given.to))) {
                    sums.merge(received ? given.to : given.from, (long) given.coins, Long::sum);
                }
            }
            List<Map.Entry<String, Long>> order = new ArrayList<>(sums.entrySet());
            order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<User> users = new ArrayList<>();
            for (Map.Entry<String, Long> entry : order) {
                User user = users().user(entry.getKey());
                if (received) {
                    user.setCoupon(String.valueOf(entry.getValue()));
                } else {
                    user.setCoin(String.valueOf(entry.getValue()));
                }
                users.add(user);
            }
            return users;
        }

        long since(String cycle) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            switch (cycle) {
                case "1":
                    return start.getTimeInMillis();
                case "2":
                    start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                    return start.getTimeInMillis();
                case "3":
                    start.set(Calendar.DAY_OF_MONTH, 1);
                    return start.getTimeInMillis();
                default:
                    return 0;
            }
        }

        long owner(String uid) {
            long yUid = users().yUid(uid);
            if (yUid == 0) {
                throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no user " + uid);
            }
            return yUid;
        }

        static <T> List<T> page(List<T> all, LiveApiServer.Call call) {
            int page = call.param("limit").isEmpty() ? 0 : Integer.parseInt(call.param("limit"));
            int size = call.param("offset").isEmpty() ? 20 : Integer.parseInt(call.param("offset"));
            int from = Math.min(all.size(), Math.max(0, page) * Math.max(1, size));
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, size))));
        }
    }
}
