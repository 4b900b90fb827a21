package standin.live;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import co.elnolin.commons.http.wallet.TopUp;

import com.ixsatro.model.OrderRecord;
import com.ixsatro.model.PayOrder;
import com.ixsatro.model.PayPriceOption;
import com.ixsatro.model.RechargeType;

import standin.api.WalletApi;

/**
 * Stand-in live API routes for top-up (/order/*, /payment_return/google_pay, and the CodaPay page of an order,
 * /order/codapay, which WalletApi draws). The price options
 * are the REST stand-in's catalog (WalletApi) grouped by payment type, and orders go into the same
 * order table, as one backend keeps them. No payment is taken: the Google Play receipt can't be
 * verified here (no Play key), so orders stay unpaid and the record lists paid orders only.
 */
public class LiveWalletApi {

    /**
     * The live payment types: identifier, id, name, and the catalog's vendor they sell (WeChat Pay,
     * com.ixsatro.ui.RechargeActivity, sells the Google Play coin packs).
     */
    private static final String[][] PAYMENTS = {{"google_pay", "1", "Google Play", "GOOGLE"},
            {"codapay", "3", "CodaPay", "CODA"}, {"weixin", "2", "WeChat Pay", "GOOGLE"}};

    private final LiveApiServer server;

    private LiveWalletApi(LiveApiServer server) {
        this.server = server;
    }

    public static void register(LiveApiServer server) {
        LiveWalletApi api = new LiveWalletApi(server);
        server.route("/order/get_price_option", api::priceOptions);
        server.route("/order/create_order", api::createOrder);
        server.route("/order/create", api::createOrder);
        server.route("/order/record", api::record);
        server.route("/payment_return/google_pay", api::googlePay);
        server.page("/order/codapay", query -> WalletApi.codaPage(server.store, query.get("order_no")));
    }

    private long owner(LiveApiServer.Call call) {
        long yUid = LiveUsers.of(server.store).yUid(call.me());
        if (yUid == 0) {
            throw new LiveApiServer.Reply(LiveApiServer.UNAUTHORIZED, "unknown user");
        }
        return yUid;
    }

    /** The payment types with their items; ratio is coins per rupiah. */
    private Object priceOptions(LiveApiServer.Call call) {
        owner(call);
        WalletApi.State state = WalletApi.state(server.store);
        ArrayList<RechargeType> types = new ArrayList<>();
        for (String[] payment : PAYMENTS) {
            ArrayList<PayPriceOption> items = new ArrayList<>();
            double ratio = 0;
            for (TopUp.Product product : state.products.values()) {
                if (payment[3].equals(product.getVendor())) {
                    PayPriceOption item = new PayPriceOption();
                    item.setId(String.valueOf(product.getId()));
                    item.setName(product.getName());
                    item.setPrice(String.valueOf(product.getPrice()));
                    item.setProduct_desc(product.getName());
                    item.setApple_id(product.getVendorProductId());
                    items.add(item);
                    ratio = state.productCoins.get(product.getId()) / (double) product.getPrice();
                }
            }
            if (!items.isEmpty()) {
                RechargeType type = new RechargeType();
                type.setPayment_id(payment[1]);
                type.setPayment_name(payment[2]);
                type.setIdentifier(payment[0]);
                type.setRatio(String.valueOf(ratio));
                type.setItems(items);
                types.add(type);
            }
        }
        return types;
    }

    /** An unpaid order for an item; a CodaPay order carries the page where it would be paid. */
    private Object createOrder(LiveApiServer.Call call) {
        long yUid = owner(call);
        int pid;
        try {
            pid = Integer.parseInt(call.required("item_id"));
        } catch (NumberFormatException e) {
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no item " + call.param("item_id"));
        }
        TopUp.Product product = WalletApi.state(server.store).products.get(pid);
        if (product == null) {
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no item " + pid);
        }
        WalletApi.Order order = WalletApi.order(server.store, yUid, pid);
        PayOrder payOrder = new PayOrder();
        payOrder.setOrder_no(order.orderNo);
        if ("CODA".equals(product.getVendor())) {
            payOrder.setCodapay_redirect(server.url() + "/order/codapay?order_no=" + order.orderNo);
        }
        return payOrder;
    }

    /**
     * The user's paid orders, newest first (TopupHistoryActivity labels each record a completed
     * top-up and reads no status); limit is the page (from 0), offset its size.
     */
    private Object record(LiveApiServer.Call call) {
        long yUid = owner(call);
        int page = Integer.parseInt(call.param("limit").isEmpty() ? "0" : call.param("limit"));
        int size = Integer.parseInt(call.param("offset").isEmpty() ? "20" : call.param("offset"));
        WalletApi.State state = WalletApi.state(server.store);
        List<OrderRecord> paid = new ArrayList<>();
        synchronized (state) {
            for (Map.Entry<String, WalletApi.Order> entry : state.orders.entrySet()) {
                WalletApi.Order order = entry.getValue();
                TopUp.Product product = state.products.get(order.pid);
                if (order.uid == yUid && order.paid && product != null) {
                    OrderRecord record = new OrderRecord();
                    record.setOrder_no(order.orderNo);
                    record.setOrder_amount(String.valueOf(product.getPrice()));
                    record.setGet_number(String.valueOf(state.productCoins.get(order.pid)));
                    record.setAdditional_yb("0");
                    record.setPayment_type(product.getVendor());
                    record.setStatus("1");
                    record.setAdd_time(String.valueOf(order.created));
                    record.setPayment_time(String.valueOf(order.created));
                    paid.add(0, record);
                }
            }
        }
        int from = Math.min(paid.size(), Math.max(0, page) * Math.max(1, size));
        return new ArrayList<>(paid.subList(from, Math.min(paid.size(), from + Math.max(1, size))));
    }

    /** What a Play purchase's data tells: the order number the app handed it (IabHelper's extraData). */
    private static class Purchase {
        String developerPayload;
    }

    /**
     * A Google Play receipt for the order its developerPayload names: answered from that order,
     * as paid, or refused as unpaid (403; the receipt can't be verified here, no Play key), which
     * leaves it unpaid. Another user's or an unknown order is 404.
     */
    private Object googlePay(LiveApiServer.Call call) {
        long yUid = owner(call);
        Purchase purchase;
        try {
            purchase = new com.google.gson.Gson().fromJson(call.required("inapp_purchase_data"), Purchase.class);
        } catch (com.google.gson.JsonParseException e) {
            throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "inapp_purchase_data is not a purchase");
        }
        String orderNo = purchase == null ? null : purchase.developerPayload;
        call.required("inapp_data_signature");
        WalletApi.Order order = WalletApi.state(server.store).orders.get(orderNo);
        if (order == null || order.uid != yUid) {
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no order " + orderNo);
        }
        if (!order.paid) {
            throw new LiveApiServer.Reply(403, "order " + orderNo + " unpaid");
        }
        return null;
    }
}
