package standin.mfun;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.stellar.sdk.Asset;
import org.stellar.sdk.ChangeTrustAsset;
import org.stellar.sdk.ChangeTrustOperation;
import org.stellar.sdk.CreateAccountOperation;
import org.stellar.sdk.KeyPair;
import org.stellar.sdk.PaymentOperation;

import com.quadara.mfun.proto.ad.AdAd;
import com.quadara.mfun.proto.api.Service;
import com.quadara.mfun.proto.cash.CashCash;
import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Para;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.hb.Hb;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.session.CommonOuterClass;
import com.quadara.mfun.proto.sms.Sms;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.user.User;
import com.quadara.mfun.proto.wallet.Wallet;

import standin.api.Store;

/**
 * Stand-in for the MFun API (com.mirotor.mfun.sdk.request.ServerManager), on loopback: a POST
 * of a Service.ServiceReq to a path named after the IApiServer method, answered with that
 * method's typed reply (code 0 = done; any other code carries a reason). It also answers the
 * CD-key exchange (JSON, ServerManager's second host) at /exchangeCdkeyRequest. Both settings,
 * mfun.api and mfun.cdkey, point here.
 * It keeps MFun users by mobile number (registered with an SMS code, printed as the message
 * would arrive), their sessions, mining (a coin waits to be collected for each minute signed
 * in, at most MAX_WAITING), the custodial ("central") tokens that collected coins, tasks, video
 * ads, invites and CD keys earn, locked tokens, the wallet address each user binds, the records
 * of transfers and purchases, notices and QR codes. Wallet tokens ("free") live on the Stellar
 * ledger of the Horizon stand-in: binding a new address opens its account there, the central
 * tokens are paid out to it once it trusts the asset, and purchases are checked against the
 * transaction the client names.
 * Sessions: the SDK signs each request with its app secret, which is a placeholder in this tree,
 * so signatures are not checked; a request is taken for the user its session names, on the device
 * that user last logged in from. A session that was ended (signOut, or a login on another device)
 * answers code 5; one older than SESSION_DAYS answers code 6. The CD-key request is signed with
 * no secret (sha256 of code, uid and time), so that signature and its age are checked.
 * Notices, video ads and CD keys are what authors put in (notice, ad, cdkey, or the "mfun" part
 * of a --content file). State lives in the REST stand-in's Store: StandIns.reset() empties it.
 */
public class MfunServer {

    public static final String ASSET_CODE = "MFN";
    static final int OK = 0;
    static final int BAD_REQUEST = 1;
    static final int WRONG_ACCOUNT = 2;
    static final int WRONG_CODE = 3;
    static final int REFUSED = 4;
    static final int SIGNED_OUT = 5;
    static final int EXPIRED = 6;
    static final int SESSION_DAYS = 30;
    static final int MAX_WAITING = 8;
    static final BigDecimal MINING_COIN = new BigDecimal("1.00");
    static final int WALLET_TOKENS = 1;
    static final BigDecimal INVITE_REWARD = new BigDecimal("5");
    static final int[] SIGN_IN_TOKENS = {1, 2, 3, 4, 5, 6, 7};
    static final int BUY_TOKENS = 5;
    static final int SHARE_TOKENS = 2;
    static final BigDecimal DOWNLOAD_REWARD = new BigDecimal("3");
    /** A new wallet's account is opened on the ledger with this many lumens (reserves and fees). */
    static final String STARTING_LUMENS = "5";
    /** Tokens for one unit of each currency, for orders priced in money (order type 0). */
    static final Map<String, Double> RATES = new LinkedHashMap<>();

    static {
        RATES.put("IDR", 0.001);
        RATES.put("USD", 15.0);
    }

    /** A non-zero reply, thrown from a handler. */
    static class Reply extends RuntimeException {
        final int code;

        Reply(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    interface Handler {
        Message handle(Call call) throws Exception;
    }

    private static class Route {
        final Message reply;
        final Handler handler;

        Route(Message reply, Handler handler) {
            this.reply = reply;
            this.handler = handler;
        }
    }

    /** What a handler sees of a request. */
    class Call {
        final Service.ServiceReq req;
        final Account user;

        Call(Service.ServiceReq req, Account user) {
            this.req = req;
            this.user = user;
        }

        <T extends Message> T body(Class<T> type) throws InvalidProtocolBufferException {
            return req.getReq().unpack(type);
        }

        /** The session's user; a request with no live session is refused. */
        Account me() {
            CommonOuterClass.SessionInfo session = req.getCommon().getSession();
            if (!req.getCommon().hasSession() || session.getUid() == 0) {
                throw new Reply(SIGNED_OUT, "Please log in");
            }
            Account account = state().users.get(session.getUid());
            if (account == null || account.token == null) {
                throw new Reply(SIGNED_OUT, "You have been signed out");
            }
            if (!account.device.equals(req.getCommon().getMobile().getDeviceId())) {
                throw new Reply(SIGNED_OUT, "You have signed in on another device");
            }
            if (now() - account.loginAt > SESSION_DAYS * 86400L) {
                throw new Reply(EXPIRED, "Your session has expired");
            }
            return account;
        }
    }

    /** One MFun user. */
    static class Account {
        long uid;
        String countryCode;
        String mobile;
        String password; // md5, as the client sends it
        String name;
        String invitationCode;
        long invitedBy;
        long registered;
        // session
        String token;
        String device = "";
        long loginAt;
        // tokens
        String address;
        BigDecimal central = BigDecimal.ZERO;
        BigDecimal mined = BigDecimal.ZERO;
        final List<Wallet.LockedToken> locked = new ArrayList<>();
        final Map<Long, BigDecimal> waiting = new LinkedHashMap<>();
        long lastCoin;
        final List<Transaction.MFunEvent> events = new ArrayList<>();
        final List<User.InvitationFriend> friends = new ArrayList<>();
        // tasks
        int signDays;
        LocalDate lastSignIn;
        LocalDate lastShare;
        LocalDate lastPurchase;
        final List<Integer> adsRewarded = new ArrayList<>();
        final List<String> downloads = new ArrayList<>();
    }

    static class Code {
        int id;
        int code;
        String phone;
        int op;
        long sent;
        boolean used;
    }

    static class Ad {
        AdAd.VideoAdvertisement ad;
        BigDecimal reward;
    }

    static class CdKey {
        BigDecimal tokens;
        int lockDays;
        long redeemedBy;
    }

    /** The server's tables, kept in the Store. */
    static class State {
        final Map<Long, Account> users = new LinkedHashMap<>();
        final Map<String, Long> phones = new HashMap<>();
        final Map<Integer, Code> codes = new HashMap<>();
        final Map<String, String> lastCodes = new HashMap<>();
        final Map<String, long[]> qrCodes = new HashMap<>(); // qr -> {uid}
        final Map<String, Long> paidOrders = new HashMap<>();
        final List<String> claimedPayments = new ArrayList<>();
        final Map<String, CdKey> cdKeys = new HashMap<>();
        final List<NoticeOuterClass.Notice> notices = new ArrayList<>();
        final List<Ad> ads = new ArrayList<>();
        int nextCode = 1;
        boolean opened;
    }

    private final Store store;
    private final Horizon horizon;
    /** The asset's issuer, the payee of token orders and of money orders: the server's own keys. */
    private final KeyPair issuer = KeyPair.random();
    private final KeyPair official = KeyPair.random();
    private final KeyPair cp = KeyPair.random();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> commands = new HashMap<>();
    private HttpServer server;

    public MfunServer(Store store, Horizon horizon) {
        this.store = store;
        this.horizon = horizon;
        route("configRequest", Service.ModuleIdx.CONFIG, 0, Para.GetServerParaResp.getDefaultInstance(), this::config);
        route("smsCodeRequest", Service.ModuleIdx.SMS, 0, Sms.SmsResp.getDefaultInstance(), this::sendCode);
        route("verifyPaySmsRequest", Service.ModuleIdx.SMS, 1, Sms.VerifySmsResp.getDefaultInstance(), this::verifyCode);
        route("verifySmsCode", Service.ModuleIdx.USER, 0, User.RegisterForgetPasswdResp.getDefaultInstance(), this::register);
        route("loginRequest", Service.ModuleIdx.USER, 1, User.LoginResp.getDefaultInstance(), this::login);
        route("getInviteFriendListRequest", Service.ModuleIdx.USER, 4, User.FriendsResp.getDefaultInstance(), this::friends);
        route("heartbeatRequest", Service.ModuleIdx.HB, 0, Hb.HeartbeatResp.getDefaultInstance(), this::heartbeat);
        route("miningRankRequest", Service.ModuleIdx.MINING, 0, Mining.MiningRankResp.getDefaultInstance(), this::rank);
        route("tokenReceivedRequest", Service.ModuleIdx.MINING, 1, Mining.TokenReceivedConfirmResp.getDefaultInstance(), this::collect);
        route("tradeRequest", Service.ModuleIdx.TRANSACTION, 0, Transaction.TradeResp.getDefaultInstance(), this::trade);
        route("transferRequest", Service.ModuleIdx.TRANSACTION, 1, Transaction.TransferResp.getDefaultInstance(), this::transfer);
        route("transactionEventRequest", Service.ModuleIdx.TRANSACTION, 2, Transaction.MFunEventResp.getDefaultInstance(), this::events);
        route("paymentVerifyRequest", Service.ModuleIdx.CASH, 1, CashCash.PaymentVerifyResp.getDefaultInstance(), this::verifyPayment);
        route("getDownloadRewardRequest", Service.ModuleIdx.CASH, 2, CashReward.DownloadRewardResp.getDefaultInstance(), this::downloadReward);
        route("bindWalletRequest", Service.ModuleIdx.WALLET, 0, Wallet.BindAddressResp.getDefaultInstance(), this::bind);
        route("getWalletInfoRequest", Service.ModuleIdx.WALLET, 1, Wallet.WalletInfoResp.getDefaultInstance(), this::walletInfo);
        route("createQrCodeRequest", Service.ModuleIdx.WALLET, 2, Wallet.GenQrCodeResp.getDefaultInstance(), this::createQr);
        route("scanQrCodeRequest", Service.ModuleIdx.WALLET, 3, Wallet.ScanQrCodeResp.getDefaultInstance(), this::scanQr);
        route("rewardCenterTokenRequest", Service.ModuleIdx.WALLET, 6, Wallet.WithdrawCentralTokenResp.getDefaultInstance(), this::withdrawCentral);
        route("getNoticesListRequest", Service.ModuleIdx.NOTICE, 1, NoticeOuterClass.NoticeResp.getDefaultInstance(), this::notices);
        route("getExcuteTaskRequest", Service.ModuleIdx.CONFIG, 1, Task.ExecuteTaskResp.getDefaultInstance(), this::executeTask);
        route("getTaskStatusRequest", Service.ModuleIdx.CONFIG, 2, Task.TaskStatusResp.getDefaultInstance(), this::taskStatus);
        route("getMeSettingRequest", Service.ModuleIdx.CONFIG, 3, MeSettingOuterClass.MeSettingResp.getDefaultInstance(), this::meSettings);
        route("getAdsListRequest", Service.ModuleIdx.AD, 0, AdAd.VideoAdvertisementResp.getDefaultInstance(), this::ads);
        route("getAdsRewardRequest", Service.ModuleIdx.AD, 1, AdAd.ReadRewardResp.getDefaultInstance(), this::adReward);
    }

    private void route(String path, Service.ModuleIdx module, int cmd, Message reply, Handler handler) {
        routes.put(path, new Route(reply, handler));
        commands.put(module.getNumber() + "/" + cmd, path);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The tables; a fresh Store (after reset) also gets a fresh ledger with the server's accounts. */
    State state() {
        horizon.ledger();
        State state = store.module(State.class, State::new);
        if (!state.opened) {
            state.opened = true;
            horizon.genesis(issuer.getAccountId(), 1000 * 10_000_000L);
            horizon.genesis(official.getAccountId(), 100000 * 10_000_000L);
            horizon.genesis(cp.getAccountId(), 1000 * 10_000_000L);
            try {
                Asset asset = asset();
                horizon.submit(official, new ChangeTrustOperation.Builder(ChangeTrustAsset.create(asset), "922337203685.4775807").build());
                horizon.submit(cp, new ChangeTrustOperation.Builder(ChangeTrustAsset.create(asset), "922337203685.4775807").build());
            } catch (Horizon.Failed failed) {
                throw new IllegalStateException(failed);
            }
        }
        return state;
    }

    private Asset asset() {
        return Asset.create(null, ASSET_CODE, issuer.getAccountId());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("exchangeCdkeyRequest")) {
                String reply;
                synchronized (this) {
                    reply = gson.toJson(redeem(gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)));
                }
                send(exchange, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Service.ServiceReq req = Service.ServiceReq.parseFrom(body);
            if (path.equals("common")) {
                // a web page's request: the command in the envelope names the call
                path = commands.get(req.getModuleIdxValue() + "/" + req.getCmdIdx());
            }
            Route route = path == null ? null : routes.get(path);
            if (route == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            Message reply;
            synchronized (this) {
                state();
                try {
                    reply = route.handler.handle(new Call(req, null));
                } catch (Reply refused) {
                    reply = refusal(route.reply, refused.code, refused.getMessage());
                } catch (InvalidProtocolBufferException | RuntimeException malformed) {
                    malformed.printStackTrace();
                    reply = refusal(route.reply, BAD_REQUEST, "Bad request");
                }
            }
            send(exchange, "application/x-protobuf", reply.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private static Message refusal(Message type, int code, String reason) {
        Message.Builder builder = type.newBuilderForType();
        Descriptors.Descriptor descriptor = builder.getDescriptorForType();
        builder.setField(descriptor.findFieldByName("code"), code);
        builder.setField(descriptor.findFieldByName("reason"), reason == null ? "" : reason);
        return builder.build();
    }

    private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    // ---- config ----

    private Message config(Call call) {
        Para.ServerPara.Builder para = Para.ServerPara.newBuilder()
                .setAssetCode(ASSET_CODE)
                .setAssetIssuer(issuer.getAccountId())
                .setCpAddress(cp.getAccountId())
                .setOfficalAddress(official.getAccountId())
                .setMbTokenCount(WALLET_TOKENS)
                .setInviteReward(INVITE_REWARD.doubleValue())
                .setDigEnable(true)
                .setOrderEnable(true)
                .setHorizonUrl(horizon.url());
        for (Map.Entry<String, Double> rate : RATES.entrySet()) {
            para.addCurrencyExchangeRates(Para.CurrencyExchangeRate.newBuilder()
                    .setCurrencyCode(rate.getKey()).setRate(rate.getValue()));
        }
        return Para.GetServerParaResp.newBuilder().setServerPara(para).build();
    }

    private Message meSettings(Call call) {
        // the "me" tab's rows: in-app screens by link host (type 1)
        String[][] rows = {{"Transfer", "Transfer"}, {"History", "Wallet history"}, {"Tasklist", "Daily tasks"},
                {"PromoCode", "Redeem a CD key"}, {"ReferralCode", "Invited friends"}, {"Notification", "Notices"},
                {"Setting", "Settings"}};
        MeSettingOuterClass.MeSettingResp.Builder reply = MeSettingOuterClass.MeSettingResp.newBuilder();
        for (String[] row : rows) {
            reply.addSettings(MeSettingOuterClass.MeSetting.newBuilder().setType(1)
                    .setLink("mfun://" + row[0]).setTitle(row[1]));
        }
        return reply.build();
    }

    // ---- accounts ----

    private Message sendCode(Call call) throws Exception {
        Sms.SmsReq req = call.body(Sms.SmsReq.class);
        String phone = req.getCountryCode() + req.getMobile();
        if (req.getMobile().isEmpty()) {
            throw new Reply(BAD_REQUEST, "Enter your phone number");
        }
        if (req.getOp() == Sms.OpType.OP_REGISTER && state().phones.containsKey(phone)) {
            throw new Reply(WRONG_ACCOUNT, "This number is already registered, please log in");
        }
        if (req.getOp() == Sms.OpType.OP_FORGET_PASSWD && !state().phones.containsKey(phone)) {
            throw new Reply(WRONG_ACCOUNT, "No account with this number");
        }
        if (req.getOp() == Sms.OpType.OP_TRADE || req.getOp() == Sms.OpType.OP_TRANSFER) {
            Account me = call.me();
            if (!phone.equals(me.countryCode + me.mobile)) {
                throw new Reply(REFUSED, "Codes go to your own number only");
            }
        }
        Code code = new Code();
        code.id = state().nextCode++;
        code.code = 1000 + random.nextInt(9000);
        code.phone = phone;
        code.op = req.getOpValue();
        code.sent = now();
        state().codes.put(code.id, code);
        state().lastCodes.put(phone, String.valueOf(code.code));
        System.out.println("[standin] SMS to " + req.getCountryCode() + " " + req.getMobile()
                + ": Your MFUN code is " + code.code);
        return Sms.SmsResp.newBuilder().setSmsId(code.id).build();
    }

    /** Spends the code when it is the one sent to the number for this operation, in the last 10 minutes. */
    private void checkCode(int id, int value, String phone, int op) {
        Code code = state().codes.get(id);
        if (code == null || code.used || code.code != value || !code.phone.equals(phone) || code.op != op
                || now() - code.sent > 600) {
            throw new Reply(WRONG_CODE, "Wrong verification code");
        }
        code.used = true;
    }

    private Message verifyCode(Call call) throws Exception {
        Account me = call.me();
        Sms.VerifySmsReq req = call.body(Sms.VerifySmsReq.class);
        checkCode(req.getSmsId(), req.getSmsCode(), me.countryCode + me.mobile, req.getOpValue());
        return Sms.VerifySmsResp.getDefaultInstance();
    }

    private Message register(Call call) throws Exception {
        User.RegisterForgetPasswdReq req = call.body(User.RegisterForgetPasswdReq.class);
        String phone = req.getCountryCode() + req.getMobile();
        checkCode(req.getSmsId(), req.getSmsCode(), phone, req.getOp());
        Long known = state().phones.get(phone);
        if (req.getOp() == Sms.OpType.OP_FORGET_PASSWD_VALUE) {
            if (known == null) {
                throw new Reply(WRONG_ACCOUNT, "No account with this number");
            }
            Account account = state().users.get(known);
            account.password = req.getEncryptedPasswd();
            account.token = null;
            return User.RegisterForgetPasswdResp.getDefaultInstance();
        }
        if (known != null) {
            throw new Reply(WRONG_ACCOUNT, "This number is already registered, please log in");
        }
        String name = req.getUsername().toStringUtf8().trim();
        if (name.isEmpty() || req.getEncryptedPasswd().isEmpty()) {
            throw new Reply(BAD_REQUEST, "Enter a name and a password");
        }
        Account inviter = null;
        if (!req.getInvitationCode().trim().isEmpty()) {
            inviter = byInvitation(req.getInvitationCode().trim());
            if (inviter == null) {
                throw new Reply(REFUSED, "Unknown invitation code");
            }
        }
        Account account = create(req.getCountryCode(), req.getMobile(), req.getEncryptedPasswd(), name);
        if (inviter != null) {
            account.invitedBy = inviter.uid;
            inviter.friends.add(User.InvitationFriend.newBuilder().setName(ByteString.copyFromUtf8(name))
                    .setToken(INVITE_REWARD.doubleValue()).setCreated(account.registered).build());
            reward(inviter, INVITE_REWARD, "Invited " + name);
        }
        return User.RegisterForgetPasswdResp.getDefaultInstance();
    }

    private Account byInvitation(String code) {
        for (Account account : state().users.values()) {
            if (account.invitationCode.equalsIgnoreCase(code)) {
                return account;
            }
        }
        return null;
    }

    private Account create(String countryCode, String mobile, String password, String name) {
        Account account = new Account();
        account.uid = store.nextId();
        account.countryCode = countryCode;
        account.mobile = mobile;
        account.password = password;
        account.name = name;
        account.invitationCode = Long.toString(account.uid, 36).toUpperCase();
        account.registered = now();
        state().users.put(account.uid, account);
        state().phones.put(countryCode + mobile, account.uid);
        return account;
    }

    private Message login(Call call) throws Exception {
        User.LoginReq req = call.body(User.LoginReq.class);
        Long uid = state().phones.get(req.getCountryCode() + req.getMobile());
        Account account = uid == null ? null : state().users.get(uid);
        if (account == null || !account.password.equalsIgnoreCase(req.getEncryptedPasswd())) {
            throw new Reply(WRONG_ACCOUNT, "Wrong phone number or password");
        }
        // one session per user: a login on another device ends the one before
        account.token = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        account.device = call.req.getCommon().getMobile().getDeviceId();
        account.loginAt = now();
        account.lastCoin = 0;
        User.LoginResp.Builder reply = User.LoginResp.newBuilder().setUid(account.uid).setToken(account.token)
                .setUsername(ByteString.copyFromUtf8(account.name)).setInvitationCode(account.invitationCode);
        if (account.address != null) {
            reply.setAddr(account.address);
        }
        return reply.build();
    }

    private Message friends(Call call) throws Exception {
        Account me = call.me();
        User.FriendsReq req = call.body(User.FriendsReq.class);
        List<User.InvitationFriend> list = new ArrayList<>(me.friends);
        list.sort(Comparator.comparingLong(User.InvitationFriend::getCreated).reversed());
        return User.FriendsResp.newBuilder().addAllFriends(page(list, req.getOffset(), req.getLimit())).build();
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return list.subList(from, to);
    }

    // ---- mining ----

    private Message heartbeat(Call call) {
        Account me = call.me();
        // a coin for the first beat of a session, then one for each full minute since the last
        long now = now();
        while (me.waiting.size() < MAX_WAITING && (me.lastCoin == 0 || now - me.lastCoin >= 60)) {
            me.waiting.put(store.nextId(), MINING_COIN);
            me.lastCoin = me.lastCoin == 0 ? now : me.lastCoin + 60;
        }
        if (me.waiting.size() >= MAX_WAITING) {
            me.lastCoin = now;
        }
        Hb.HeartbeatResp.Builder reply = Hb.HeartbeatResp.newBuilder();
        for (Map.Entry<Long, BigDecimal> coin : me.waiting.entrySet()) {
            reply.addCoins(Mining.MiningCoins.newBuilder().setCid(coin.getKey()).setCoins(coin.getValue().doubleValue()));
        }
        for (NoticeOuterClass.Notice notice : state().notices) {
            reply.setNoticeTs(Math.max(reply.getNoticeTs(), notice.getTs()));
        }
        return reply.build();
    }

    private Message collect(Call call) throws Exception {
        Account me = call.me();
        for (long cid : call.body(Mining.TokenReceivedConfirmReq.class).getCidsList()) {
            BigDecimal coins = me.waiting.remove(cid);
            if (coins != null) {
                me.mined = me.mined.add(coins);
                reward(me, coins, "Mining");
            }
        }
        return Mining.TokenReceivedConfirmResp.getDefaultInstance();
    }

    private Message rank(Call call) {
        List<Account> miners = new ArrayList<>();
        for (Account account : state().users.values()) {
            if (account.mined.signum() > 0) {
                miners.add(account);
            }
        }
        miners.sort((a, b) -> b.mined.compareTo(a.mined));
        Mining.MiningRankResp.Builder reply = Mining.MiningRankResp.newBuilder();
        for (Account account : page(miners, 0, 10)) {
            reply.addRank(Mining.MiningRank.newBuilder().setUsername(ByteString.copyFromUtf8(account.name))
                    .setCoins(account.mined.doubleValue()));
        }
        return reply.build();
    }

    // ---- tokens ----

    /** Central tokens earned, with its record (CONFIRM). */
    private void reward(Account account, BigDecimal tokens, String title) {
        account.central = account.central.add(tokens);
        record(account, Transaction.EventType.TYPE_CONFIRM, title, tokens, "Received");
    }

    private void record(Account account, Transaction.EventType type, String title, BigDecimal coins, String status) {
        String shown = (coins.signum() >= 0 ? "+" : "") + coins.setScale(2, RoundingMode.HALF_UP).toPlainString();
        account.events.add(Transaction.MFunEvent.newBuilder().setTitle(ByteString.copyFromUtf8(title))
                .setTimestamp(now()).setCoinsStr(shown).setStatus(status).setCoins(coins.doubleValue())
                .setType(type).build());
    }

    /** Locked tokens whose time has come join the central ones. */
    private void unlock(Account account) {
        for (Wallet.LockedToken lock : new ArrayList<>(account.locked)) {
            if (lock.getTm() <= now()) {
                account.locked.remove(lock);
                account.central = account.central.add(BigDecimal.valueOf(lock.getToken()));
            }
        }
    }

    private BigDecimal onLedger(String address) {
        if (address == null) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(horizon.balance(address, ASSET_CODE, issuer.getAccountId()), 7);
    }

    private Message walletInfo(Call call) {
        Account me = call.me();
        unlock(me);
        return Wallet.WalletInfoResp.newBuilder().setFreeToken(onLedger(me.address).doubleValue())
                .setCentralToken(me.central.doubleValue()).addAllLockeds(me.locked).build();
    }

    private Message bind(Call call) throws Exception {
        Account me = call.me();
        Wallet.BindAddressReq req = call.body(Wallet.BindAddressReq.class);
        try {
            KeyPair.fromAccountId(req.getAddress());
        } catch (RuntimeException e) {
            throw new Reply(BAD_REQUEST, "Not a wallet address");
        }
        for (Account account : state().users.values()) {
            if (account != me && req.getAddress().equals(account.address)) {
                throw new Reply(REFUSED, "This wallet belongs to another account");
            }
        }
        if (me.address == null && !req.getImported() && me.central.compareTo(BigDecimal.valueOf(WALLET_TOKENS)) < 0) {
            throw new Reply(REFUSED, "Collect " + WALLET_TOKENS + " token(s) before you create a wallet");
        }
        if (!horizon.exists(req.getAddress())) {
            // the server opens the new wallet's account on the ledger
            try {
                horizon.submit(official, new CreateAccountOperation.Builder(req.getAddress(), STARTING_LUMENS).build());
            } catch (Horizon.Failed failed) {
                throw new Reply(REFUSED, "The wallet could not be opened: " + failed.getMessage());
            }
        }
        me.address = req.getAddress();
        return Wallet.BindAddressResp.getDefaultInstance();
    }

    private Message withdrawCentral(Call call) {
        Account me = call.me();
        unlock(me);
        if (me.address == null) {
            throw new Reply(REFUSED, "Bind a wallet first");
        }
        if (!horizon.trusts(me.address, ASSET_CODE, issuer.getAccountId())) {
            throw new Reply(REFUSED, "Your wallet does not hold " + ASSET_CODE + " yet");
        }
        if (me.central.signum() > 0) {
            try {
                horizon.submit(issuer, new PaymentOperation.Builder(me.address, asset(),
                        me.central.setScale(7, RoundingMode.DOWN).toPlainString()).build());
            } catch (Horizon.Failed failed) {
                throw new Reply(REFUSED, "The tokens could not be sent: " + failed.getMessage());
            }
            me.central = BigDecimal.ZERO;
        }
        return Wallet.WithdrawCentralTokenResp.getDefaultInstance();
    }

    private Message createQr(Call call) {
        Account me = call.me();
        if (me.address == null) {
            throw new Reply(REFUSED, "Bind a wallet first");
        }
        String qr = "mfun:" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        state().qrCodes.put(qr, new long[]{me.uid});
        return Wallet.GenQrCodeResp.newBuilder().setQrStr(qr).build();
    }

    private Message scanQr(Call call) throws Exception {
        call.me();
        String qr = call.body(Wallet.ScanQrCodeReq.class).getQrStr().trim();
        long[] owner = state().qrCodes.get(qr);
        if (owner != null) {
            Account account = state().users.get(owner[0]);
            return Wallet.ScanQrCodeResp.newBuilder().setAddr(account.address).setUid(account.uid).build();
        }
        try {
            KeyPair.fromAccountId(qr);
        } catch (RuntimeException e) {
            throw new Reply(REFUSED, "Not a wallet code");
        }
        Account account = byAddress(qr);
        return Wallet.ScanQrCodeResp.newBuilder().setAddr(qr).setUid(account == null ? 0 : account.uid).build();
    }

    private Account byAddress(String address) {
        for (Account account : state().users.values()) {
            if (address.equals(account.address)) {
                return account;
            }
        }
        return null;
    }

    /** The first payment on the ledger from one address to another of this many tokens that no report has claimed. */
    private String claim(String from, String to, BigDecimal tokens) {
        long stroops = tokens.setScale(7, RoundingMode.DOWN).movePointRight(7).longValueExact();
        for (Horizon.Tx tx : horizon.ledger().transactions.values()) {
            for (int i = 0; i < tx.payments.size(); i++) {
                Horizon.Payment payment = tx.payments.get(i);
                String id = tx.hash + "/" + i;
                if (payment.from.equals(from) && payment.to.equals(to) && payment.stroops == stroops
                        && ASSET_CODE.equals(payment.assetCode) && issuer.getAccountId().equals(payment.assetIssuer)
                        && !state().claimedPayments.contains(id)) {
                    state().claimedPayments.add(id);
                    return id;
                }
            }
        }
        return null;
    }

    private Message transfer(Call call) throws Exception {
        Account me = call.me();
        Transaction.TransferReq req = call.body(Transaction.TransferReq.class);
        if (!req.getFromAddr().equals(me.address)) {
            throw new Reply(REFUSED, "Not your wallet");
        }
        BigDecimal coins = BigDecimal.valueOf(req.getCoins());
        Account to = byAddress(req.getToAddr());
        String name = to != null ? to.name : req.getToAddr().substring(0, Math.min(6, req.getToAddr().length())) + "...";
        boolean onLedger = !req.getFailed() && claim(me.address, req.getToAddr(), coins) != null;
        record(me, Transaction.EventType.TYPE_TRANSFER_OUT, "Transfer to " + name, coins.negate(),
                onLedger ? "Success" : "Failed");
        if (onLedger && to != null) {
            record(to, Transaction.EventType.TYPE_TRANSFER_IN, "Transfer from " + me.name, coins, "Success");
        }
        return Transaction.TransferResp.getDefaultInstance();
    }

    /** An order paid in money (type 0), paid on the ledger to the cp address. */
    private Message trade(Call call) throws Exception {
        Account me = call.me();
        Transaction.TradeReq req = call.body(Transaction.TradeReq.class);
        BigDecimal coins = BigDecimal.valueOf(req.getCoins());
        if (state().paidOrders.containsKey(req.getOrderId())) {
            throw new Reply(REFUSED, "This order is paid already");
        }
        boolean paid = !req.getFailed() && req.getAddr().equals(me.address)
                && claim(me.address, cp.getAccountId(), coins) != null;
        record(me, Transaction.EventType.TYPE_TRADE, "Order " + req.getOrderId(), coins.negate(), paid ? "Paid" : "Failed");
        if (paid) {
            purchased(me, req.getOrderId());
        }
        return Transaction.TradeResp.getDefaultInstance();
    }

    /** An order paid in tokens (type 1): the transaction named must pay the official address. */
    private Message verifyPayment(Call call) throws Exception {
        Account me = call.me();
        CashCash.PaymentVerifyReq req = call.body(CashCash.PaymentVerifyReq.class);
        String order = String.valueOf(req.getOrderId());
        if (state().paidOrders.containsKey(order)) {
            throw new Reply(REFUSED, "This order is paid already");
        }
        Horizon.Tx tx = horizon.transaction(req.getTxHash().toLowerCase());
        if (tx == null || !tx.source.equals(me.address)) {
            throw new Reply(REFUSED, "No such payment from your wallet");
        }
        long due = BigDecimal.valueOf(req.getToken()).setScale(7, RoundingMode.UP).movePointRight(7).longValueExact();
        long paid = 0;
        for (int i = 0; i < tx.payments.size(); i++) {
            Horizon.Payment payment = tx.payments.get(i);
            if (payment.to.equals(official.getAccountId()) && ASSET_CODE.equals(payment.assetCode)
                    && issuer.getAccountId().equals(payment.assetIssuer)
                    && !state().claimedPayments.contains(tx.hash + "/" + i)) {
                paid += payment.stroops;
                state().claimedPayments.add(tx.hash + "/" + i);
            }
        }
        if (paid < due) {
            throw new Reply(REFUSED, "The payment does not cover the order");
        }
        record(me, Transaction.EventType.TYPE_TRADE, "Order " + order, BigDecimal.valueOf(paid, 7).negate(), "Paid");
        purchased(me, order);
        return CashCash.PaymentVerifyResp.getDefaultInstance();
    }

    /** The first purchase of a day finishes the buy task. */
    private void purchased(Account me, String order) {
        state().paidOrders.put(order, me.uid);
        if (!today().equals(me.lastPurchase)) {
            me.lastPurchase = today();
            reward(me, BigDecimal.valueOf(BUY_TOKENS), "Daily purchase task");
        }
    }

    private Message events(Call call) throws Exception {
        Account me = call.me();
        Transaction.MFunEventReq req = call.body(Transaction.MFunEventReq.class);
        List<Transaction.MFunEvent> list = new ArrayList<>();
        for (int i = me.events.size() - 1; i >= 0; i--) {
            Transaction.MFunEvent event = me.events.get(i);
            if (req.getType() == Transaction.EventType.TYPE_ALL || event.getType() == req.getType()) {
                list.add(event);
            }
        }
        return Transaction.MFunEventResp.newBuilder().addAllEvents(page(list, req.getOffset(), req.getLimit())).build();
    }

    // ---- tasks, ads, notices ----

    /** The sign-in days of the current run of seven: a missed day starts it again. */
    private int signDays(Account me) {
        if (me.lastSignIn == null || me.lastSignIn.isBefore(today().minusDays(1))
                || (me.signDays >= SIGN_IN_TOKENS.length && !me.lastSignIn.equals(today()))) {
            return 0;
        }
        return me.signDays;
    }

    private Message taskStatus(Call call) {
        Account me = call.me();
        Task.TaskStatusResp.Builder reply = Task.TaskStatusResp.newBuilder().setBuyToken(BUY_TOKENS)
                .setShareToken(SHARE_TOKENS);
        int days = signDays(me);
        for (int i = 0; i < SIGN_IN_TOKENS.length; i++) {
            reply.addSiginTokens(SIGN_IN_TOKENS[i]);
            reply.addTasks(Task.TaskStatus.newBuilder().setType(Task.TaskType.TYPE_SIGNIN).setDone(i < days));
        }
        reply.addTasks(Task.TaskStatus.newBuilder().setType(Task.TaskType.TYPE_BUY).setDone(today().equals(me.lastPurchase)));
        reply.addTasks(Task.TaskStatus.newBuilder().setType(Task.TaskType.TYPE_SHARE).setDone(today().equals(me.lastShare)));
        return reply.build();
    }

    private Message executeTask(Call call) throws Exception {
        Account me = call.me();
        Task.TaskType type = call.body(Task.ExecuteTaskReq.class).getType();
        int tokens;
        if (type == Task.TaskType.TYPE_SIGNIN) {
            if (today().equals(me.lastSignIn)) {
                throw new Reply(REFUSED, "You have signed in today");
            }
            me.signDays = signDays(me) + 1;
            me.lastSignIn = today();
            tokens = SIGN_IN_TOKENS[me.signDays - 1];
            reward(me, BigDecimal.valueOf(tokens), "Sign-in day " + me.signDays);
        } else if (type == Task.TaskType.TYPE_SHARE) {
            if (today().equals(me.lastShare)) {
                throw new Reply(REFUSED, "You have shared today");
            }
            me.lastShare = today();
            tokens = SHARE_TOKENS;
            reward(me, BigDecimal.valueOf(tokens), "Share task");
        } else {
            throw new Reply(REFUSED, "Pay for an order to finish this task");
        }
        return Task.ExecuteTaskResp.newBuilder().setToken(tokens).build();
    }

    private Message downloadReward(Call call) throws Exception {
        Account me = call.me();
        String app = call.body(CashReward.DownloadRewardReq.class).getAppId();
        if (me.downloads.contains(app)) {
            throw new Reply(REFUSED, "This download was rewarded already");
        }
        me.downloads.add(app);
        reward(me, DOWNLOAD_REWARD, "App download");
        return CashReward.DownloadRewardResp.newBuilder().setToken(DOWNLOAD_REWARD.doubleValue()).build();
    }

    private Message ads(Call call) {
        Account me = call.req.getCommon().hasSession() ? state().users.get(call.req.getCommon().getSession().getUid()) : null;
        AdAd.VideoAdvertisementResp.Builder reply = AdAd.VideoAdvertisementResp.newBuilder();
        for (Ad ad : state().ads) {
            reply.addVideoAds(ad.ad.toBuilder().setReaded(me != null && me.adsRewarded.contains(ad.ad.getVid())));
        }
        return reply.build();
    }

    private Message adReward(Call call) throws Exception {
        Account me = call.me();
        int vid = call.body(AdAd.ReadRewardReq.class).getVid();
        for (Ad ad : state().ads) {
            if (ad.ad.getVid() == vid) {
                if (me.adsRewarded.contains(vid)) {
                    throw new Reply(REFUSED, "This video was rewarded already");
                }
                me.adsRewarded.add(vid);
                reward(me, ad.reward, "Video: " + ad.ad.getAdTitle());
                return AdAd.ReadRewardResp.newBuilder().setToken(ad.reward.doubleValue()).build();
            }
        }
        throw new Reply(REFUSED, "No such video");
    }

    private Message notices(Call call) throws Exception {
        int since = call.body(NoticeOuterClass.NoticeReq.class).getLastNoticeTs();
        NoticeOuterClass.NoticeResp.Builder reply = NoticeOuterClass.NoticeResp.newBuilder();
        for (int i = state().notices.size() - 1; i >= 0; i--) {
            if (state().notices.get(i).getTs() > since) {
                reply.addNotices(state().notices.get(i));
            }
        }
        return reply.build();
    }

    // ---- CD keys (JSON) ----

    private JsonObject redeem(JsonObject req) throws Exception {
        JsonObject reply = new JsonObject();
        String code = req.has("code") ? req.get("code").getAsString().trim() : "";
        long uid = req.has("uid") ? req.get("uid").getAsLong() : 0;
        long ts = req.has("ts") ? req.get("ts").getAsLong() : 0;
        String signature = req.has("signature") ? req.get("signature").getAsString() : "";
        String expected = sha256("$" + req.get("code").getAsString() + ":" + uid + "/" + ts + "#"
                + (req.has("nonce") ? req.get("nonce").getAsLong() : 0) + "_");
        Account account = state().users.get(uid);
        CdKey key = state().cdKeys.get(code.toUpperCase());
        if (!expected.equalsIgnoreCase(signature)) {
            reply.addProperty("code", 401);
            reply.addProperty("message", "Bad signature");
        } else if (Math.abs(now() - ts) > 300) {
            reply.addProperty("code", 401);
            reply.addProperty("message", "The request has expired, please try again");
        } else if (account == null) {
            reply.addProperty("code", 401);
            reply.addProperty("message", "Please log in");
        } else if (key == null) {
            reply.addProperty("code", 404);
            reply.addProperty("message", "No such CD key");
        } else if (key.redeemedBy != 0) {
            reply.addProperty("code", 409);
            reply.addProperty("message", "This CD key has been redeemed already");
        } else {
            key.redeemedBy = uid;
            if (key.lockDays > 0) {
                account.locked.add(Wallet.LockedToken.newBuilder().setToken(key.tokens.doubleValue())
                        .setStartTm(now()).setTm(now() + key.lockDays * 86400L).build());
                record(account, Transaction.EventType.TYPE_CONFIRM, "CD key " + code.toUpperCase() + " (locked "
                        + key.lockDays + " days)", key.tokens, "Locked");
            } else {
                reward(account, key.tokens, "CD key " + code.toUpperCase());
            }
            reply.addProperty("code", 200);
            reply.addProperty("message", "success");
        }
        return reply;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- authors, and what tests and the start command do as other people ----

    /** A notice for every user, newest first in the lists; its time is now (after the one before). */
    public synchronized void notice(String title, String content, String link) {
        List<NoticeOuterClass.Notice> notices = state().notices;
        int ts = (int) now();
        if (!notices.isEmpty()) {
            ts = Math.max(ts, notices.get(notices.size() - 1).getTs() + 1);
        }
        notices.add(NoticeOuterClass.Notice.newBuilder().setTitle(title).setContent(content)
                .setLink(link == null ? "" : link).setTs(ts).build());
    }

    /** A video ad that rewards each user once; returns its id. */
    public synchronized int ad(String title, String videoUrl, String image, String content, String link, double reward) {
        Ad ad = new Ad();
        int vid = state().ads.size() + 1;
        ad.ad = AdAd.VideoAdvertisement.newBuilder().setVid(vid).setVurl(videoUrl).setAdTitle(title)
                .setAdImage(image == null ? "" : image).setAdCont(content == null ? "" : content)
                .setAdLink(link == null ? "" : link).build();
        ad.reward = BigDecimal.valueOf(reward);
        state().ads.add(ad);
        return vid;
    }

    /** A CD key worth tokens, redeemable once; with lockDays > 0 its tokens stay locked that long. */
    public synchronized void cdkey(String code, double tokens, int lockDays) {
        CdKey key = new CdKey();
        key.tokens = BigDecimal.valueOf(tokens);
        key.lockDays = lockDays;
        state().cdKeys.put(code.toUpperCase(), key);
    }

    /**
     * Puts in the "mfun" part of a content file: {"notices": [{title, content, link}], "ads":
     * [{title, video, image, content, link, reward}], "cdkeys": [{code, tokens, lockDays}]}.
     */
    public void load(File file) throws IOException {
        JsonObject content = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        if (content == null || !content.has("mfun")) {
            return;
        }
        JsonObject mfun = content.getAsJsonObject("mfun");
        for (JsonElement item : array(mfun, "notices")) {
            JsonObject notice = item.getAsJsonObject();
            notice(text(notice, "title"), text(notice, "content"), text(notice, "link"));
        }
        for (JsonElement item : array(mfun, "ads")) {
            JsonObject ad = item.getAsJsonObject();
            ad(text(ad, "title"), text(ad, "video"), text(ad, "image"), text(ad, "content"), text(ad, "link"),
                    ad.get("reward").getAsDouble());
        }
        for (JsonElement item : array(mfun, "cdkeys")) {
            JsonObject key = item.getAsJsonObject();
            cdkey(text(key, "code"), key.get("tokens").getAsDouble(), key.has("lockDays") ? key.get("lockDays").getAsInt() : 0);
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    /** Registers a user (as its sign-up would) with the password; returns the uid. */
    public synchronized long account(String name, String countryCode, String mobile, String password) throws Exception {
        return create(countryCode, mobile, md5(password), name).uid;
    }

    /**
     * A sign-up on another phone with an invitation code, as verifySmsCode registers it: the inviter
     * gets the friend and the reward. Returns the uid.
     */
    public synchronized long account(String name, String countryCode, String mobile, String password,
                                     String invitationCode) throws Exception {
        Account inviter = byInvitation(invitationCode);
        Account account = create(countryCode, mobile, md5(password), name);
        account.invitedBy = inviter.uid;
        inviter.friends.add(User.InvitationFriend.newBuilder().setName(ByteString.copyFromUtf8(name))
                .setToken(INVITE_REWARD.doubleValue()).setCreated(account.registered).build());
        reward(inviter, INVITE_REWARD, "Invited " + name);
        return account.uid;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The wallet a user set up on their own phone: a key pair from the seed, bound, opened on the
     * ledger and trusting the asset (the trust line signed with that key). Returns the address.
     */
    public synchronized String wallet(long uid, String secretSeed) throws Exception {
        KeyPair key = KeyPair.fromSecretSeed(secretSeed);
        Account account = state().users.get(uid);
        if (!horizon.exists(key.getAccountId())) {
            horizon.submit(official, new CreateAccountOperation.Builder(key.getAccountId(), STARTING_LUMENS).build());
        }
        if (!horizon.trusts(key.getAccountId(), ASSET_CODE, issuer.getAccountId())) {
            horizon.submit(key, new ChangeTrustOperation.Builder(ChangeTrustAsset.create(asset()), "10000000000").build());
        }
        account.address = key.getAccountId();
        return account.address;
    }

    /** The last code sent to the number ("+62", "812345678"), as its owner reads it. */
    public synchronized String smsCode(String countryCode, String mobile) {
        return state().lastCodes.get(countryCode + mobile);
    }

    /** Ends the user's session on the server (its next request answers code 5). */
    public synchronized void signOut(long uid) {
        state().users.get(uid).token = null;
    }

    /** Lets the user's session grow older than SESSION_DAYS (its next request answers code 6). */
    public synchronized void age(long uid) {
        state().users.get(uid).loginAt -= SESSION_DAYS * 86400L + 1;
    }

    /** The user's tokens on the ledger (the wallet's "free" tokens). */
    public synchronized double walletTokens(long uid) {
        return onLedger(state().users.get(uid).address).doubleValue();
    }

    public synchronized String address(long uid) {
        return state().users.get(uid).address;
    }
}
