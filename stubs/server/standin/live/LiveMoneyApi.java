package standin.live;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.elnolin.commons.http.wallet.TopUp;
import co.elnolin.commons.http.wallet.Wallet;

import com.ixsatro.model.BankInfo;
import com.ixsatro.model.ExchangeInfo;
import com.ixsatro.model.ExchangeRecordInfo;
import com.ixsatro.model.OrderRecord;
import com.ixsatro.model.PaperDetail;
import com.ixsatro.model.PaperRecorder;

import standin.api.WalletApi;
import standin.api.Wallets;

/**
 * Stand-in live API routes for the live module's own wallet screens (com.ixsatro.ui): exchanging
 * coupons for coins (/exchange/get_item_list, do_exchange, get_exchange_record), the payout
 * account (/user/get_bank_info, add_bank_info), withdrawing coupons as money (/user/exchange_yb,
 * exchange_record, exchange_detail) and the top-up orders' details (/order/detail,
 * /order/get_weixin_order_info). Coupons are the candy left to withdraw in Wallets, coins the
 * wallet's coins. A coin costs as many coupons as the top-up catalog's best price charges rupiah
 * for it (a coupon is worth one rupiah, CASH_RATIO). No money moves: a withdrawal stays
 * "processing", and WeChat Pay orders are only described (no WeChat merchant here), never paid.
 */
public class LiveMoneyApi {

    /** Not enough coupons for the exchange or withdrawal. */
    public static final int NOT_ENOUGH_COUPON = 12101;
    /** A withdrawal with no payout account bound. */
    public static final int NO_ACCOUNT = 12102;

    /** Money (rupiah) one coupon is worth when withdrawn. */
    static final BigDecimal CASH_RATIO = BigDecimal.ONE;

    /** The coin amounts offered for coupons. */
    private static final int[] EXCHANGE_COINS = {10, 50, 100, 500};

    /** The withdrawal is being paid out (PaperDetailActivity: 1 processing, 2 paid, 4 failed). */
    private static final String PROCESSING = "1";

    /** A withdrawal of coupons as money to the payout account. */
    static class Withdrawal {
        String orderNo;
        long yUid;
        long money;
        long coupons;
        BankInfo account;
        String mobile;
        long added;
    }

    /** Payout accounts, exchange records (newest first) and withdrawals (newest first). */
    static class State {
        final Map<Long, BankInfo> accounts = new LinkedHashMap<>();
        final Map<Long, List<ExchangeRecordInfo>> exchanges = new LinkedHashMap<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
    }

    private final LiveApiServer server;

    private LiveMoneyApi(LiveApiServer server) {
        this.server = server;
    }

    public static void register(LiveApiServer server) {
        LiveMoneyApi api = new LiveMoneyApi(server);
        server.route("/exchange/get_item_list", api::items);
        server.route("/exchange/do_exchange", api::exchange);
        server.route("/exchange/get_exchange_record", api::exchangeRecord);
        server.route("/user/get_bank_info", api::bankInfo);
        server.route("/user/add_bank_info", api::addBankInfo);
        server.route("/user/exchange_yb", api::withdraw);
        server.route("/user/exchange_record", api::withdrawRecord);
        server.route("/user/exchange_detail", api::withdrawDetail);
        server.route("/order/detail", api::orderDetail);
        server.route("/order/get_weixin_order_info", api::weixinOrder);
    }

    /** The money coupons are worth, as /user/detail_info gives it. */
    static String money(String coupon) {
        BigDecimal coupons = new BigDecimal(coupon == null || coupon.isEmpty() ? "0" : coupon);
        return coupons.multiply(CASH_RATIO).stripTrailingZeros().toPlainString();
    }

    private State state() {
        return server.store.module(State.class, State::new);
    }

    private long owner(LiveApiServer.Call call) {
        long yUid = LiveUsers.of(server.store).yUid(call.me());
        if (yUid == 0) {
            throw new LiveApiServer.Reply(LiveApiServer.UNAUTHORIZED, "unknown user");
        }
        return yUid;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "not a number: " + text);
        }
    }

    /** Coupons a coin costs: the catalog's lowest rupiah price per coin, rounded up. */
    private long couponsPerCoin() {
        WalletApi.State catalog = WalletApi.state(server.store);
        long best = Long.MAX_VALUE;
        synchronized (catalog) {
            for (TopUp.Product product : catalog.products.values()) {
                int coins = catalog.productCoins.get(product.getId());
                best = Math.min(best, (product.getPrice() + coins - 1) / coins);
            }
        }
        return best;
    }

    /** The exchange options: name is the coupons spent, price the coins received. */
    private List<ExchangeInfo> options() {
        long perCoin = couponsPerCoin();
        List<ExchangeInfo> options = new ArrayList<>();
        for (int coins : EXCHANGE_COINS) {
            ExchangeInfo option = new ExchangeInfo();
            option.setName(String.valueOf(coins * perCoin));
            option.setPrice(String.valueOf(coins));
            options.add(option);
        }
        return options;
    }

    private Object items(LiveApiServer.Call call) {
        owner(call);
        return options();
    }

    /** exchange_num names an option (its coupons): they leave the wallet and its coins come in. */
    private Object exchange(LiveApiServer.Call call) {
        long yUid = owner(call);
        String name = call.required("exchange_num");
        ExchangeInfo chosen = null;
        for (ExchangeInfo option : options()) {
            if (option.getName().equals(name)) {
                chosen = option;
            }
        }
        if (chosen == null) {
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no exchange option " + name);
        }
        Wallets wallets = Wallets.of(server.store);
        ExchangeRecordInfo record = new ExchangeRecordInfo();
        synchronized (wallets) {
            if (!wallets.takeCandy(yUid, (int) number(chosen.getName()))) {
                throw new LiveApiServer.Reply(NOT_ENOUGH_COUPON, "not enough coupons");
            }
            wallets.addCoin(yUid, (int) number(chosen.getPrice()));
            Wallet wallet = wallets.of(yUid);
            record.setCoupon(chosen.getName());
            record.setCoin(chosen.getPrice());
            record.setUser_surplus_coin(String.valueOf(wallet.getCoin()));
            record.setUser_surplus_coupon(String.valueOf(wallet.getCandyRemaining()));
            record.setAdd_time(String.valueOf(System.currentTimeMillis() / 1000));
        }
        synchronized (this) {
            state().exchanges.computeIfAbsent(yUid, k -> new ArrayList<>()).add(0, record);
        }
        return null;
    }

    /** A page (limit: page from 0, offset: its size) of the list, newest first. */
    private static <T> ArrayList<T> page(LiveApiServer.Call call, List<T> all) {
        int page = (int) (call.param("limit").isEmpty() ? 0 : number(call.param("limit")));
        int size = (int) Math.max(1, call.param("offset").isEmpty() ? 20 : number(call.param("offset")));
        int from = Math.min(all.size(), Math.max(0, page) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The exchanges, with the coupons exchanged in all as total_change_money. */
    private synchronized Object exchangeRecord(LiveApiServer.Call call) {
        List<ExchangeRecordInfo> all = state().exchanges.getOrDefault(owner(call), new ArrayList<>());
        long total = 0;
        for (ExchangeRecordInfo record : all) {
            total += number(record.getCoupon());
        }
        return new LiveApiServer.WithFields(page(call, all)).put("total_change_money", String.valueOf(total));
    }

    /** The payout account; with none bound, an empty one with the cash ratio. */
    private synchronized Object bankInfo(LiveApiServer.Call call) {
        BankInfo account = state().accounts.get(owner(call));
        BankInfo info = new BankInfo();
        if (account != null) {
            info.bank_name = account.bank_name;
            info.card_holder = account.card_holder;
            info.card_number = account.card_number;
        }
        info.cash_ratio = CASH_RATIO.toPlainString();
        return info;
    }

    /** Binds (or replaces) the payout account: holder and number are required. */
    private synchronized Object addBankInfo(LiveApiServer.Call call) {
        long yUid = owner(call);
        BankInfo account = new BankInfo();
        account.card_holder = call.required("card_holder");
        account.card_number = call.required("card_number");
        account.bank_name = call.param("bank_name");
        state().accounts.put(yUid, account);
        return null;
    }

    /**
     * Withdraws exchange_num money to the payout account: as many coupons as it is worth
     * (money / CASH_RATIO, cut to whole coupons) leave the wallet; the order is processing.
     */
    private synchronized Object withdraw(LiveApiServer.Call call) {
        long yUid = owner(call);
        long money = number(call.required("exchange_num"));
        if (money <= 0) {
            throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "amount must be positive");
        }
        BankInfo account = state().accounts.get(yUid);
        if (account == null) {
            throw new LiveApiServer.Reply(NO_ACCOUNT, "no payout account");
        }
        long coupons = BigDecimal.valueOf(money).divide(CASH_RATIO, 0, RoundingMode.DOWN).longValue();
        if (!Wallets.of(server.store).takeCandy(yUid, (int) coupons)) {
            throw new LiveApiServer.Reply(NOT_ENOUGH_COUPON, "not enough coupons");
        }
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.orderNo = "W" + server.store.nextId();
        withdrawal.yUid = yUid;
        withdrawal.money = money;
        withdrawal.coupons = coupons;
        withdrawal.account = account;
        withdrawal.mobile = LiveProfileApi.mobile(server.store, yUid);
        withdrawal.added = System.currentTimeMillis() / 1000;
        state().withdrawals.add(0, withdrawal);
        return null;
    }

    /** The caller's withdrawals, with the money withdrawn in all as total_change_money. */
    private synchronized Object withdrawRecord(LiveApiServer.Call call) {
        long yUid = owner(call);
        List<PaperRecorder> all = new ArrayList<>();
        long total = 0;
        for (Withdrawal withdrawal : state().withdrawals) {
            if (withdrawal.yUid == yUid) {
                PaperRecorder row = new PaperRecorder();
                row.order_no = withdrawal.orderNo;
                row.change_money = String.valueOf(withdrawal.money);
                row.status = PROCESSING;
                row.add_time = String.valueOf(withdrawal.added);
                all.add(row);
                total += withdrawal.money;
            }
        }
        return new LiveApiServer.WithFields(page(call, all)).put("total_change_money", String.valueOf(total));
    }

    private synchronized Object withdrawDetail(LiveApiServer.Call call) {
        long yUid = owner(call);
        String orderNo = call.required("order_no");
        for (Withdrawal withdrawal : state().withdrawals) {
            if (withdrawal.yUid == yUid && withdrawal.orderNo.equals(orderNo)) {
                PaperDetail detail = new PaperDetail();
                detail.order_no = withdrawal.orderNo;
                detail.change_money = String.valueOf(withdrawal.money);
                detail.yb = String.valueOf(withdrawal.coupons);
                detail.card_holder = withdrawal.account.card_holder;
                detail.card_number = withdrawal.account.card_number;
                detail.mobile = withdrawal.mobile;
                detail.status = PROCESSING;
                detail.add_time = String.valueOf(withdrawal.added);
                detail.update_time = String.valueOf(withdrawal.added);
                return detail;
            }
        }
        throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no withdrawal " + orderNo);
    }

    /** The caller's top-up order (WalletApi's table), else 404. */
    private WalletApi.Order order(LiveApiServer.Call call) {
        long yUid = owner(call);
        String orderNo = call.required("order_no");
        WalletApi.State state = WalletApi.state(server.store);
        synchronized (state) {
            WalletApi.Order order = state.orders.get(orderNo);
            if (order == null || order.uid != yUid) {
                throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no order " + orderNo);
            }
            return order;
        }
    }

    /** A top-up order: status 1 paid, 0 not paid; paid at its time when it was paid. */
    private Object orderDetail(LiveApiServer.Call call) {
        WalletApi.Order order = order(call);
        WalletApi.State state = WalletApi.state(server.store);
        TopUp.Product product = state.products.get(order.pid);
        OrderRecord record = new OrderRecord();
        record.setOrder_no(order.orderNo);
        record.setOrder_amount(String.valueOf(product.getPrice()));
        record.setGet_number(String.valueOf(state.productCoins.get(order.pid)));
        record.setAdditional_yb("0");
        record.setPayment_type(product.getVendor());
        record.setStatus(order.paid ? "1" : "0");
        record.setAdd_time(String.valueOf(order.created));
        record.setPayment_time(order.paid ? String.valueOf(order.created) : "");
        return record;
    }

    /**
     * What WeChat Pay would be asked to charge for an unpaid order: its number, amount and item.
     * The stand-in has no WeChat merchant account, so there is no prepay id; nothing is paid.
     */
    private Object weixinOrder(LiveApiServer.Call call) {
        WalletApi.Order order = order(call);
        if (order.paid) {
            throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "order already paid");
        }
        TopUp.Product product = WalletApi.state(server.store).products.get(order.pid);
        Map<String, String> info = new LinkedHashMap<>();
        info.put("order_no", order.orderNo);
        info.put("total_fee", String.valueOf(product.getPrice()));
        info.put("body", product.getName());
        return info;
    }
}
