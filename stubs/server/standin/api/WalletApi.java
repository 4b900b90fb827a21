package standin.api;

import static standin.api.AccountApi.blank;
import static standin.api.AccountApi.fail;
import static standin.api.AccountApi.invalid;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.wallet.TopUp;
import co.elnolin.commons.http.wallet.Wallet;
import co.elnolin.commons.http.wallet.Withdraw;

import com.quadara.elnolin.android.point.InvitedBean;
import com.quadara.elnolin.android.request.CheckInPointRequest;
import com.quadara.elnolin.android.request.GetCheckInReuqest;
import com.quadara.elnolin.android.request.GetInviesRequest;
import com.quadara.elnolin.android.request.GetInviteLimitRequest;
import com.quadara.elnolin.android.request.GetPointRulesRequest;
import com.quadara.elnolin.android.request.GetPointUserRequest;
import com.quadara.elnolin.android.request.GetShakeTreeRequest;
import com.quadara.elnolin.android.request.SendPointEventRequest;
import com.quadara.elnolin.android.request.ShakeTreeRequest;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

/**
 * Stand-in routes for money: the day's coins (/account/reward, also under /api for the legacy
 * service), top-up products and orders (/topup, and a CODA order's page, /topup/coda), the balance (/wallet/balance), withdraw orders
 * (/wallet/withdraw) and points (/point: rules, check-in, lucky tree, events, invites). Balances
 * live in Wallets. No payment is ever taken: the Google Play callback can't be verified here (the
 * stand-in holds no Play key), so orders stay unpaid and nothing is credited for them.
 */
public class WalletApi {

    /** The server's settings and the per-user records of this module. */
    public static class State {
        /** Top-up catalog: products by id, with the coins each one gives. */
        public final Map<Integer, TopUp.Product> products = new LinkedHashMap<>();
        public final Map<Integer, Integer> productCoins = new LinkedHashMap<>();
        /** Top-up orders by order number. */
        public final Map<String, Order> orders = new LinkedHashMap<>();
        /** Withdraw rules: the app's android version code must be at least limit.elnolin_android. */
        public final Withdraw.Limit limit = new Withdraw.Limit();
        /** Withdraw orders, oldest first. */
        public final List<Withdraw.HistoryItem> withdraws = new ArrayList<>();
        /** Point rules, as /point/rules lists them. */
        public final List<GetPointRulesRequest.PointRule> rules = new ArrayList<>();
        public final Map<Long, Points> points = new LinkedHashMap<>();
    }

    /** A top-up order; paid only when its payment was confirmed (never, here). */
    public static class Order {
        public String orderNo;
        public long uid;
        public int pid;
        /** Seconds. */
        public long created;
        public boolean paid;
    }

    /** One user's day-bound records. */
    public static class Points {
        public LocalDate rewardDay;
        public LocalDate checkInDay;
        public int checkInCount;
        public long nextShake;
        public LocalDate eventDay;
        public int eventsToday;
        public boolean activated;
        /** The uid whose invite code this user entered, 0 when none. */
        public long invitedBy;
    }

    private static final String CHECK_IN = "check_in";
    private static final String INVITATION = "invitation";
    private static final String ACTIVE_POINTS = "active_points";
    private static final String LUCKY_TREE = "lucky_tree";

    private final ApiServer server;

    private WalletApi(ApiServer server) {
        this.server = server;
    }

    public static WalletApi register(ApiServer server) {
        WalletApi api = new WalletApi(server);
        server.route("POST", "/account/reward", api::reward);
        server.route("POST", "/api/account/reward", api::reward);
        server.route("GET", "/topup/products", api::products);
        server.route("POST", "/topup/order/create", api::createOrder);
        server.route("POST", "/topup/callback/google", api::googleCallback);
        server.route("GET", "/wallet/balance", api::balance);
        server.route("GET", "/topup/coda", call -> new ApiServer.Raw("text/html; charset=utf-8",
                codaPage(server.store, call.query.get("order"))));
        server.route("GET", "/wallet/withdraw/limit", api::withdrawLimit);
        server.route("GET", "/wallet/withdraw/history", api::withdrawHistory);
        server.route("POST", "/wallet/withdraw/apply", api::withdrawApply);
        server.route("POST", "/wallet/withdraw/update", api::withdrawUpdate);
        server.route("POST", "/point/async", api::pointEvent);
        server.route("GET", "/point/rules", api::pointRules);
        server.route("GET", "/point/user", api::pointUser);
        server.route("GET", "/point/activate", api::activate);
        server.route("GET", "/point/checkIn", api::checkInState);
        server.route("PUT", "/point/checkIn", api::checkIn);
        server.route("GET", "/point/shakeTree", api::treeTime);
        server.route("PUT", "/point/shakeTree", api::shakeTree);
        server.route("POST", "/point/invites", api::invites);
        server.route("GET", "/point/invite/limit", api::inviteLimit);
        server.route("PUT", "/point/invitation/{code}", api::invitation);
        return api;
    }

    public static State state(Store store) {
        return store.module(State.class, WalletApi::settings);
    }

    /** The server's catalog and rules as it starts. */
    private static State settings() {
        State state = new State();
        product(state, 1, "60 Coins", 60, 15000, "GOOGLE", "coins_60");
        product(state, 2, "300 Coins", 300, 75000, "GOOGLE", "coins_300");
        product(state, 3, "1200 Coins", 1200, 300000, "GOOGLE", "coins_1200");
        product(state, 4, "600 Coins", 600, 150000, "CODA", "coda_600");
        state.limit.setBase(4);
        state.limit.setMax_count(400000);
        state.limit.setStart_day(1);
        state.limit.setEnd_day(3);
        state.limit.setTax_description("Income tax from 2.5% to 18% of the amount");
        state.limit.setFee_description("Bank fee Rp.10,000, none for BCA");
        GetPointRulesRequest.PointRule checkIn = rule(state, 1, CHECK_IN, "Daily check-in");
        checkIn.setSign_in_coin("5,10,15,20,25,30,50");
        GetPointRulesRequest.PointRule invitation = rule(state, 2, INVITATION, "Invite a friend");
        invitation.setAction_coin(3000);
        invitation.setInvite_coin(1000);
        GetPointRulesRequest.PointRule active = rule(state, 3, ACTIVE_POINTS, "Be active");
        active.setAction_coin(2);
        active.setAction_max_times(20);
        active.setDaily_str("100,200,300,400");
        GetPointRulesRequest.PointRule tree = rule(state, 4, LUCKY_TREE, "Lucky tree");
        tree.setRandom_coin("5,50");
        tree.setRandom_min_interval_time(30);
        return state;
    }

    private static void product(State state, int id, String name, int coins, int price, String vendor, String sku) {
        TopUp.Product product = new TopUp.Product();
        Fields.set(product, "id", id);
        Fields.set(product, "name", name);
        Fields.set(product, "price", price);
        Fields.set(product, "vendor", vendor);
        Fields.set(product, "vendorProductId", sku);
        state.products.put(id, product);
        state.productCoins.put(id, coins);
    }

    private static GetPointRulesRequest.PointRule rule(State state, int id, String key, String title) {
        GetPointRulesRequest.PointRule rule = dto(GetPointRulesRequest.PointRule.class);
        rule.setId(id);
        rule.setKey(key);
        rule.setTitle(title);
        state.rules.add(rule);
        return rule;
    }

    /** A new reply DTO; the app's point replies are inner classes, so Gson makes them. */
    private static <T> T dto(Class<T> type) {
        return new com.google.gson.Gson().fromJson("{}", type);
    }

    private State state() {
        return state(server.store);
    }

    private Wallets wallets() {
        return Wallets.of(server.store);
    }

    private Points points(long uid) {
        State state = state();
        synchronized (state) {
            return state.points.computeIfAbsent(uid, k -> new Points());
        }
    }

    private GetPointRulesRequest.PointRule rule(String key) {
        for (GetPointRulesRequest.PointRule rule : state().rules) {
            if (key.equals(rule.getKey())) {
                return rule;
            }
        }
        throw new IllegalStateException("no point rule " + key);
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static long nextDaySeconds() {
        return today().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    //----------------------Daily coins--------------------------------//

    /** The day's coins of a level: 1 at level 1, 2 at levels 2 and 3, 3 above. */
    static int dayCoins(int level) {
        return level <= 1 ? 1 : level <= 3 ? 2 : 3;
    }

    /**
     * The day's coins, once a day, for the level the app sends (the legacy call sends none: the
     * level of the profile's score then).
     */
    private Object reward(ApiServer.Call call) {
        long uid = call.me();
        Account.RewardReq req = call.body.length == 0 ? null : call.json(Account.RewardReq.class);
        int level = req != null && req.getLevel() > 0 ? req.getLevel()
                : LevelBenefitUtils.praseScore(Accounts.of(server.store).user(uid).profile.getExp());
        synchronized (state()) {
            if (!giveDayCoins(uid, level)) {
                throw fail(ExceptionStatus.DUPLICATE_REQUEST);
            }
        }
        return null;
    }

    /** Credits the day's coins unless they were taken today. */
    private boolean giveDayCoins(long uid, int level) {
        Points points = points(uid);
        if (today().equals(points.rewardDay)) {
            return false;
        }
        points.rewardDay = today();
        wallets().addCoin(uid, dayCoins(level));
        return true;
    }

    //----------------------Top-up--------------------------------//

    private Object products(ApiServer.Call call) {
        call.me();
        TopUp.ProductRsp rsp = new TopUp.ProductRsp();
        Fields.set(rsp, "products", new ArrayList<>(state().products.values()));
        return rsp;
    }

    /** An unpaid order for a product: Google Play pays by order number, CODA on its web page. */
    private Object createOrder(ApiServer.Call call) {
        long uid = call.me();
        TopUp.CreateOrderReq req = call.json(TopUp.CreateOrderReq.class);
        int pid = Fields.get(req, "pid");
        TopUp.Product product = state().products.get(pid);
        if (product == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        Order order = order(server.store, uid, pid);
        TopUp.CreateOrderRsp rsp = new TopUp.CreateOrderRsp();
        if ("CODA".equals(product.getVendor())) {
            Fields.set(rsp, "paymentUrl", server.url() + "/topup/coda?order=" + order.orderNo);
        } else {
            Fields.set(rsp, "orderNo", order.orderNo);
        }
        return rsp;
    }

    /**
     * The CODA payment page of an order (the paymentUrl above, and the live module's codapay
     * redirect): the order and its price. No CodaPay here, so the order can't be paid there and
     * stays unpaid; Back leaves the page (HtmlActivity's "cancel").
     */
    public static byte[] codaPage(Store store, String orderNo) {
        State state = state(store);
        String body;
        synchronized (state) {
            Order order = orderNo == null ? null : state.orders.get(orderNo);
            TopUp.Product product = order == null ? null : state.products.get(order.pid);
            body = product == null ? "<p>No such order</p>" : "<p>Order " + order.orderNo + "</p><p>" + product.getName()
                    + ": Rp." + product.getPrice() + "</p><p>" + (order.paid ? "Paid" : "Not paid: CodaPay can't be reached") + "</p>";
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>CodaPay</title></head><body><h1>CodaPay</h1>"
                + body + "<button onclick=\"Yogrtjs.call('cancel')\">Back</button></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A new unpaid order of the uid for a product of the catalog. */
    public static Order order(Store store, long uid, int pid) {
        Order order = new Order();
        order.orderNo = "E" + store.nextId();
        order.uid = uid;
        order.pid = pid;
        order.created = System.currentTimeMillis() / 1000;
        State state = state(store);
        synchronized (state) {
            state.orders.put(order.orderNo, order);
        }
        return order;
    }

    /**
     * A Google Play receipt. Its signature would be checked with the app's Play key, which the
     * stand-in doesn't hold: no receipt is accepted, the order stays unpaid.
     */
    private Object googleCallback(ApiServer.Call call) {
        call.me();
        TopUp.GooglePayCallbackReq req = call.json(TopUp.GooglePayCallbackReq.class);
        if (req == null || blank(Fields.get(req, "purchaseInfo")) || blank(Fields.get(req, "signature"))) {
            throw invalid("purchaseInfo and signature are required");
        }
        throw fail(ExceptionStatus.PAYMENT_REQUIRED);
    }

    private Object balance(ApiServer.Call call) {
        long uid = call.me();
        Wallet wallet;
        synchronized (wallets()) {
            Wallet now = wallets().of(uid);
            wallet = server.gson.fromJson(server.gson.toJson(now), Wallet.class);
        }
        Wallet.BalanceRsp rsp = new Wallet.BalanceRsp();
        rsp.setWallet(wallet);
        return rsp;
    }

    //----------------------Withdraw--------------------------------//

    /** The rules, and whether the user may apply: only with candy left to withdraw. */
    private Object withdrawLimit(ApiServer.Call call) {
        long uid = call.me();
        Withdraw.LimitRsp rsp = new Withdraw.LimitRsp();
        Withdraw.Limit limit = state().limit;
        limit.setCts(System.currentTimeMillis() / 1000);
        rsp.setLimit(limit);
        rsp.setAllow(wallets().of(uid).getCandyRemaining() > 0);
        return rsp;
    }

    private Object withdrawHistory(ApiServer.Call call) {
        long uid = call.me();
        List<Withdraw.HistoryItem> items = new ArrayList<>();
        synchronized (state()) {
            for (Withdraw.HistoryItem item : state().withdraws) {
                if (String.valueOf(uid).equals(item.getUid())) {
                    items.add(0, item);
                }
            }
        }
        Withdraw.HistoryRsp rsp = new Withdraw.HistoryRsp();
        rsp.setItems(items);
        return rsp;
    }

    /** A withdraw order: its candy leaves the balance at once; the order waits for review. */
    private Object withdrawApply(ApiServer.Call call) {
        long uid = call.me();
        Withdraw.ApplyReq req = call.part("param", Withdraw.ApplyReq.class);
        if (req == null) {
            throw invalid("param is required");
        }
        checkCard(req);
        if (req.getCandy() <= 0 || req.getCandy() > state().limit.getMax_count()) {
            throw invalid("candy out of range");
        }
        Withdraw.HistoryItem item = new Withdraw.HistoryItem();
        synchronized (state()) {
            if (!wallets().takeCandy(uid, req.getCandy())) {
                throw fail(ExceptionStatus.PAY_COIN_NOT_ENOUGH);
            }
            item.setId(String.valueOf(server.store.nextId()));
            item.setUid(String.valueOf(uid));
            item.setCts(System.currentTimeMillis() / 1000);
            item.setUts(item.getCts());
            item.setCandy(req.getCandy());
            fill(item, req, call);
            state().withdraws.add(item);
        }
        return null;
    }

    /** A rejected order sent again with new bank data: back to review. */
    private Object withdrawUpdate(ApiServer.Call call) {
        long uid = call.me();
        Withdraw.UpdateReq req = call.part("param", Withdraw.UpdateReq.class);
        if (req == null) {
            throw invalid("param is required");
        }
        checkCard(req);
        synchronized (state()) {
            Withdraw.HistoryItem item = null;
            for (Withdraw.HistoryItem each : state().withdraws) {
                if (each.getId().equals(req.getId()) && String.valueOf(uid).equals(each.getUid())) {
                    item = each;
                }
            }
            if (item == null) {
                throw fail(ExceptionStatus.NO_SUCH_ITEM);
            }
            if (item.getReviewStatus() != 2 && item.getReleaseStatus() != 2) {
                throw fail(ExceptionStatus.WITHOUT_PERMISSION);
            }
            if (item.getReviewStatus() == 2) {
                item.setReviewStatus(0);
            } else {
                item.setReleaseStatus(0);
            }
            if (call.files.isEmpty()) {
                item.setNpwpCard(req.getNpwp_card());
            }
            item.setUts(System.currentTimeMillis() / 1000);
            fill(item, req, call);
        }
        return null;
    }

    private static void checkCard(Withdraw.ApplyReq req) {
        if (blank(req.getCard_company()) || blank(req.getCard_no()) || blank(req.getCard_name())
                || blank(req.getCard_phone()) || blank(req.getCard_branch())) {
            throw invalid("bank card data is required");
        }
    }

    private void fill(Withdraw.HistoryItem item, Withdraw.ApplyReq req, ApiServer.Call call) {
        item.setCardCompany(req.getCard_company());
        item.setCardBranch(req.getCard_branch());
        item.setCardNo(req.getCard_no());
        item.setCardName(req.getCard_name());
        item.setCardPhone(req.getCard_phone());
        item.setNpwp(req.getNpwp());
        item.setDescription(null);
        if (!call.files.isEmpty()) {
            ApiServer.Part card = call.files.get(0);
            item.setNpwpCard(call.fileUrl(server.store.putFile(card.data, card.fileName)));
        }
        int amount = (int) (item.getCandy() * state().limit.getBase());
        item.setAmount(amount);
        item.setAmountFinal((int) (amount - tax(amount, npwp(req.getNpwp())) - fee(req.getCard_company())));
    }

    /** Income tax brackets: {from, rate without NPWP, rate with a valid NPWP}. */
    private static final double[][] TAX = {{1E09, 0.18, 0.15}, {5E08, 0.15, 0.125}, {1E08, 0.09, 0.075},
            {0.0, 0.03, 0.025}};

    static double tax(double amount, boolean npwp) {
        double tax = 0;
        for (double[] bracket : TAX) {
            if (amount > bracket[0]) {
                tax += (amount - bracket[0]) * bracket[npwp ? 2 : 1];
                amount = bracket[0];
            }
        }
        return tax;
    }

    static boolean npwp(String npwp) {
        return npwp != null && npwp.matches("\\d{2}\\.\\d{3}\\.\\d{3}\\.\\d-\\d{3}\\.\\d{3}");
    }

    /** Bank fee: none for BCA (Bank Central Asia), Rp.10,000 for other banks. */
    static double fee(String bank) {
        String name = bank == null ? "" : bank.toLowerCase();
        return name.matches(".*\\bbca\\b.*") || name.equals("bank central asia") ? 0 : 10000;
    }

    //----------------------Points--------------------------------//

    private Object pointRules(ApiServer.Call call) {
        call.me();
        GetPointRulesRequest.Response rsp = dto(GetPointRulesRequest.Response.class);
        rsp.setList(state().rules);
        return rsp;
    }

    private Object pointUser(ApiServer.Call call) {
        long uid = call.me();
        GetPointUserRequest.Response rsp = new GetPointUserRequest.Response();
        rsp.setCoin(wallets().of(uid).getPoint());
        rsp.setInvite_user(points(uid).invitedBy);
        return rsp;
    }

    private Object activate(ApiServer.Call call) {
        points(call.me()).activated = true;
        return null;
    }

    /** An activity of the user (a post read, a comment, live watched): points, a few times a day. */
    private Object pointEvent(ApiServer.Call call) {
        long uid = call.me();
        SendPointEventRequest.Request req = call.json(SendPointEventRequest.Request.class);
        if (req == null || blank(req.getType())) {
            throw invalid("type is required");
        }
        GetPointRulesRequest.PointRule active = rule(ACTIVE_POINTS);
        synchronized (state()) {
            Points points = points(uid);
            if (!today().equals(points.eventDay)) {
                points.eventDay = today();
                points.eventsToday = 0;
            }
            if (points.eventsToday < active.getAction_max_times()) {
                points.eventsToday++;
                wallets().addPoint(uid, active.getAction_coin());
            }
        }
        return null;
    }

    /** Days in a row the user checked in, counting today or yesterday as the last one. */
    private static int streak(Points points) {
        LocalDate last = points.checkInDay;
        return last != null && !last.isBefore(today().minusDays(1)) ? points.checkInCount : 0;
    }

    /** Points of the n-th day in a row (from 1); past the list, its last value. */
    private int checkInPoints(int day) {
        List<String> list = Arrays.asList(rule(CHECK_IN).getSign_in_coin().split(","));
        return Integer.parseInt(list.get(Math.min(day, list.size()) - 1).trim());
    }

    /** The streak, the next day's points, and when the next check-in opens (0: it is open now). */
    private Object checkInState(ApiServer.Call call) {
        long uid = call.me();
        GetCheckInReuqest.Response rsp = dto(GetCheckInReuqest.Response.class);
        synchronized (state()) {
            Points points = points(uid);
            int streak = streak(points);
            rsp.setContinue_count(streak);
            rsp.setNext_coin(checkInPoints(streak + 1));
            rsp.setNext_timestamp(today().equals(points.checkInDay) ? nextDaySeconds() : 0);
        }
        return rsp;
    }

    /** Once a day: the streak's points, and the day's coins when they weren't taken yet. */
    private Object checkIn(ApiServer.Call call) {
        long uid = call.me();
        CheckInPointRequest.Response rsp = dto(CheckInPointRequest.Response.class);
        synchronized (state()) {
            Points points = points(uid);
            if (today().equals(points.checkInDay)) {
                throw fail(ExceptionStatus.DUPLICATE_REQUEST);
            }
            int streak = streak(points) + 1;
            points.checkInDay = today();
            points.checkInCount = streak;
            int got = checkInPoints(streak);
            wallets().addPoint(uid, got);
            giveDayCoins(uid, LevelBenefitUtils.praseScore(Accounts.of(server.store).user(uid).profile.getExp()));
            rsp.setGet_coin(got);
            rsp.setTotal_coin(wallets().of(uid).getPoint());
            rsp.setContinue_count(streak);
            rsp.setNext_timestamp(nextDaySeconds());
        }
        return rsp;
    }

    private int treeWait(Points points) {
        return (int) Math.max(0, points.nextShake - System.currentTimeMillis());
    }

    /** Milliseconds until the lucky tree can be shaken again (0: now). */
    private Object treeTime(ApiServer.Call call) {
        long uid = call.me();
        GetShakeTreeRequest.Response rsp = dto(GetShakeTreeRequest.Response.class);
        synchronized (state()) {
            rsp.setNext_timestamp(treeWait(points(uid)));
        }
        return rsp;
    }

    /** Random points in the rule's range, then the tree rests for its interval (minutes). */
    private Object shakeTree(ApiServer.Call call) {
        long uid = call.me();
        GetPointRulesRequest.PointRule tree = rule(LUCKY_TREE);
        String[] range = tree.getRandom_coin().split(",");
        ShakeTreeRequest.Response rsp = dto(ShakeTreeRequest.Response.class);
        synchronized (state()) {
            Points points = points(uid);
            if (treeWait(points) > 0) {
                throw fail(ExceptionStatus.DUPLICATE_REQUEST);
            }
            int got = ThreadLocalRandom.current().nextInt(Integer.parseInt(range[0].trim()),
                    Integer.parseInt(range[1].trim()) + 1);
            wallets().addPoint(uid, got);
            points.nextShake = System.currentTimeMillis() + tree.getRandom_min_interval_time() * 60000L;
            rsp.setGet_coin(got);
            rsp.setNext_timestamp(treeWait(points));
        }
        return rsp;
    }

    /** The users who entered this user's invite code, newest first, a page (from 0) at a time. */
    private Object invites(ApiServer.Call call) {
        call.me();
        GetInviesRequest.Request req = call.json(GetInviesRequest.Request.class);
        long uid = Fields.get(req, "uid");
        int page = Fields.get(req, "page");
        int size = Fields.get(req, "size");
        List<InvitedBean> all = new ArrayList<>();
        Accounts accounts = Accounts.of(server.store);
        synchronized (state()) {
            for (Map.Entry<Long, Points> entry : state().points.entrySet()) {
                if (entry.getValue().invitedBy == uid && accounts.user(entry.getKey()) != null) {
                    InvitedBean bean = new InvitedBean();
                    Fields.set(bean, "uid", entry.getKey().longValue());
                    Fields.set(bean, "name", accounts.user(entry.getKey()).profile.getName());
                    Fields.set(bean, "avatar", accounts.user(entry.getKey()).profile.getAvatar());
                    all.add(0, bean);
                }
            }
        }
        GetInviesRequest.Response rsp = new GetInviesRequest.Response();
        int from = Math.min(all.size(), Math.max(0, page) * Math.max(1, size));
        rsp.setUsers(new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, size)))));
        return rsp;
    }

    /** How many invite codes the user can still enter: one, until one was accepted. */
    private Object inviteLimit(ApiServer.Call call) {
        long uid = call.me();
        GetInviteLimitRequest.Response rsp = new GetInviteLimitRequest.Response();
        rsp.setUid(uid);
        rsp.setRemain(points(uid).invitedBy == 0 ? 1 : 0);
        return rsp;
    }

    /**
     * An invite code (the inviter's Elnolin id), once per user: the user gets the rule's invite
     * points and the inviter its action points. An unknown or own code is refused.
     */
    private Object invitation(ApiServer.Call call) {
        long uid = call.me();
        Accounts.User inviter = Accounts.of(server.store).byNid(call.params.get("code").trim());
        if (inviter == null || inviter.uid == uid) {
            throw fail(ExceptionStatus.PAYMENT_REQUIRED);
        }
        GetPointRulesRequest.PointRule invitation = rule(INVITATION);
        synchronized (state()) {
            Points points = points(uid);
            if (points.invitedBy != 0) {
                throw fail(ExceptionStatus.DUPLICATE_REQUEST);
            }
            points.invitedBy = inviter.uid;
            wallets().addPoint(uid, invitation.getInvite_coin());
            wallets().addPoint(inviter.uid, invitation.getAction_coin());
        }
        return null;
    }
}
