/*
 * Keeps a small Stellar ledger in the Store and serves it over HTTP on loopback. handle routes GET
 * /, GET /accounts/{id} and POST /transactions. The HTTP path and submit(KeyPair, ...) both end in
 * the synchronized submit(Transaction), which checks the envelope, runs each operation through
 * apply against copies taken by entry, and commits those copies to the ledger only when every
 * operation succeeds.
 */
package standin.mfun;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.stellar.sdk.AbstractTransaction;
import org.stellar.sdk.Asset;
import org.stellar.sdk.AssetTypeCreditAlphaNum;
import org.stellar.sdk.AssetTypeNative;
import org.stellar.sdk.ChangeTrustAsset;
import org.stellar.sdk.ChangeTrustOperation;
import org.stellar.sdk.CreateAccountOperation;
import org.stellar.sdk.KeyPair;
import org.stellar.sdk.MemoText;
import org.stellar.sdk.Network;
import org.stellar.sdk.Operation;
import org.stellar.sdk.PaymentOperation;
import org.stellar.sdk.TimeBounds;
import org.stellar.sdk.Transaction;
import org.stellar.sdk.xdr.DecoratedSignature;

import standin.api.Store;

/**
 * Stand-in for the Stellar Horizon server that the MFun SDK sends its token payments to
 * (EthUtils, at ServerPara.horizon_url): a ledger of accounts (sequence, lumens, trust lines)
 * on loopback that answers the three calls the SDK makes: GET / (the network passphrase, which
 * the SDK compares with the network it signed for), GET /accounts/{id} and POST /transactions.
 * A submitted transaction is decoded with the stellar-sdk, its sequence, time bounds and source
 * signature are checked, and its operations (create account, change trust, payment) are applied
 * all or none, as the network would; a refused one gets Horizon's 400 with its result codes. The
 * ledger lives in the REST stand-in's Store (StandIns.reset() empties it); MfunServer funds and
 * pays from its own accounts through the same submit().
 */
public class Horizon {

    /** The network the SDK signs for (EthUtils uses Network.PUBLIC). */
    static final Network NETWORK = Network.PUBLIC;
    private static final long STROOPS = 10_000_000L;
    private static final long MAX_LIMIT = Long.MAX_VALUE;
    private static final long BASE_RESERVE = STROOPS / 2;

    private final Store store;
    private final Gson gson = new Gson();
    private HttpServer server;

    /** One account's entry. Lines are keyed "CODE:ISSUER". */
    static class Account {
        final String id;
        long sequence;
        long lumens;
        final Map<String, long[]> lines = new LinkedHashMap<>(); // {balance, limit}

        Account(String id, long sequence, long lumens) {
            this.id = id;
            this.sequence = sequence;
            this.lumens = lumens;
        }

        Account copy() {
            Account copy = new Account(id, sequence, lumens);
            for (Map.Entry<String, long[]> line : lines.entrySet()) {
                copy.lines.put(line.getKey(), line.getValue().clone());
            }
            return copy;
        }
    }

    /** A payment made by an applied transaction, for the MFun server's checks. */
    public static class Payment {
        public String from;
        public String to;
        public String assetCode;
        public String assetIssuer;
        public long stroops;
    }

    /** An applied transaction. */
    public static class Tx {
        public String hash;
        public String source;
        public String memo;
        public long ledger;
        public final List<Payment> payments = new ArrayList<>();
    }

    /** The ledger's state, kept in the Store. */
    static class Ledger {
        final Map<String, Account> accounts = new LinkedHashMap<>();
        final Map<String, Tx> transactions = new LinkedHashMap<>();
        long ledger = 2;
    }

    /** A refused transaction: Horizon's result codes. */
    static class Failed extends Exception {
        final String tx;
        final List<String> ops;

        Failed(String tx, List<String> ops) {
            super(tx + " " + ops);
            this.tx = tx;
            this.ops = ops;
        }
    }

    public Horizon(Store store) {
        this.store = store;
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

    Ledger ledger() {
        return store.module(Ledger.class, Ledger::new);
    }

    // ---- what the MFun server asks of the ledger ----

    /** Creates an account that no transaction made (the genesis accounts of a fresh ledger). */
    synchronized void genesis(String id, long lumens) {
        Ledger ledger = ledger();
        if (!ledger.accounts.containsKey(id)) {
            ledger.accounts.put(id, new Account(id, ledger.ledger << 32, lumens));
        }
    }

    synchronized boolean exists(String id) {
        return ledger().accounts.containsKey(id);
    }

    synchronized boolean trusts(String id, String code, String issuer) {
        Account account = ledger().accounts.get(id);
        return account != null && (id.equals(issuer) || account.lines.containsKey(code + ":" + issuer));
    }

    /** The account's balance of the asset, in stroops (0 without an account or a trust line). */
    synchronized long balance(String id, String code, String issuer) {
        Account account = ledger().accounts.get(id);
        long[] line = account == null ? null : account.lines.get(code + ":" + issuer);
        return line == null ? 0 : line[0];
    }

    synchronized Tx transaction(String hash) {
        return ledger().transactions.get(hash);
    }

    /** Signs a transaction of the given operations with the source's key and submits it. */
    Tx submit(KeyPair source, Operation... operations) throws Failed {
        Account account;
        synchronized (this) {
            account = ledger().accounts.get(source.getAccountId());
        }
        if (account == null) {
            throw new Failed("tx_no_source_account", new ArrayList<>());
        }
        org.stellar.sdk.Account builder = new org.stellar.sdk.Account(source.getAccountId(), account.sequence);
        Transaction.Builder tx = new Transaction.Builder(builder, NETWORK);
        tx.setBaseFee(Transaction.MIN_BASE_FEE).setTimeout(300);
        for (Operation operation : operations) {
            tx.addOperation(operation);
        }
        Transaction transaction = tx.build();
        transaction.sign(source);
        return submit(transaction);
    }

    static String amount(long stroops) {
        return BigDecimal.valueOf(stroops, 7).toPlainString();
    }

    static long stroops(String amount) {
        return new BigDecimal(amount).movePointRight(7).longValueExact();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && (path.equals("/") || path.isEmpty())) {
                JsonObject root = new JsonObject();
                root.addProperty("network_passphrase", NETWORK.getNetworkPassphrase());
                root.addProperty("history_latest_ledger", ledger().ledger);
                send(exchange, 200, root);
            } else if (method.equals("GET") && path.startsWith("/accounts/")) {
                JsonObject account = account(path.substring("/accounts/".length()));
                if (account == null) {
                    send(exchange, 404, problem(404, "Resource Missing"));
                } else {
                    send(exchange, 200, account);
                }
            } else if (method.equals("POST") && path.equals("/transactions")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String envelope = null;
                for (String field : body.split("&")) {
                    if (field.startsWith("tx=")) {
                        envelope = URLDecoder.decode(field.substring(3), "UTF-8");
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("envelope_xdr", envelope);
                try {
                    AbstractTransaction decoded = AbstractTransaction.fromEnvelopeXdr(envelope, NETWORK);
                    if (!(decoded instanceof Transaction)) {
                        throw new Failed("tx_not_supported", new ArrayList<>());
                    }
                    Tx tx = submit((Transaction) decoded);
                    reply.addProperty("hash", tx.hash);
                    reply.addProperty("ledger", tx.ledger);
                    send(exchange, 200, reply);
                } catch (Failed failed) {
                    JsonObject problem = problem(400, "Transaction Failed");
                    JsonObject extras = new JsonObject();
                    extras.addProperty("envelope_xdr", envelope);
                    JsonObject codes = new JsonObject();
                    codes.addProperty("transaction", failed.tx);
                    JsonArray ops = new JsonArray();
                    failed.ops.forEach(ops::add);
                    codes.add("operations", ops);
                    extras.add("result_codes", codes);
                    problem.add("extras", extras);
                    send(exchange, 400, problem);
                } catch (IOException | RuntimeException malformed) {
                    send(exchange, 400, problem(400, "Transaction Malformed"));
                }
            } else {
                send(exchange, 404, problem(404, "Resource Missing"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, problem(500, "Internal Server Error"));
        }
    }

    private synchronized JsonObject account(String id) {
        Account account = ledger().accounts.get(id);
        if (account == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("account_id", id);
        json.addProperty("sequence", String.valueOf(account.sequence));
        json.addProperty("subentry_count", account.lines.size());
        JsonArray balances = new JsonArray();
        for (Map.Entry<String, long[]> line : account.lines.entrySet()) {
            String[] asset = line.getKey().split(":");
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", amount(line.getValue()[0]));
            balance.addProperty("limit", amount(line.getValue()[1]));
            balance.addProperty("asset_type", asset[0].length() <= 4 ? "credit_alphanum4" : "credit_alphanum12");
            balance.addProperty("asset_code", asset[0]);
            balance.addProperty("asset_issuer", asset[1]);
            balances.add(balance);
        }
        JsonObject lumens = new JsonObject();
        lumens.addProperty("balance", amount(account.lumens));
        lumens.addProperty("asset_type", "native");
        balances.add(lumens);
        json.add("balances", balances);
        // Every account reports exactly one signer, its own key with weight 1. Real Horizon lists
        // the account's configured signers and thresholds, which this ledger does not keep.
        JsonObject signer = new JsonObject();
        signer.addProperty("key", id);
        signer.addProperty("weight", 1);
        signer.addProperty("type", "ed25519_public_key");
        JsonArray signers = new JsonArray();
        signers.add(signer);
        json.add("signers", signers);
        return json;
    }

    private static JsonObject problem(int status, String title) {
        JsonObject problem = new JsonObject();
        problem.addProperty("status", status);
        problem.addProperty("title", title);
        return problem;
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] data = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/hal+json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- applying a transaction ----

    /** Checks the transaction and applies all of its operations, or none. */
    synchronized Tx submit(Transaction transaction) throws Failed {
        Ledger ledger = ledger();
        Account source = ledger.accounts.get(transaction.getSourceAccount());
        if (source == null) {
            throw new Failed("tx_no_source_account", new ArrayList<>());
        }
        if (transaction.getSequenceNumber() != source.sequence + 1) {
            throw new Failed("tx_bad_seq", new ArrayList<>());
        }
        TimeBounds bounds = transaction.getTimeBounds();
        long now = System.currentTimeMillis() / 1000;
        if (bounds != null && bounds.getMaxTime().signum() > 0 && bounds.getMaxTime().longValue() < now) {
            throw new Failed("tx_too_late", new ArrayList<>());
        }
        if (bounds != null && bounds.getMinTime().longValue() > now) {
            throw new Failed("tx_too_early", new ArrayList<>());
        }
        // Only the transaction source's signature is checked here. The Stellar network also
        // requires signatures meeting the thresholds of every operation's own source account,
        // which this stub never checks.
        if (!signed(transaction, source.id)) {
            throw new Failed("tx_bad_auth", new ArrayList<>());
        }
        if (source.lumens - transaction.getFee() < reserve(source)) {
            throw new Failed("tx_insufficient_balance", new ArrayList<>());
        }
        // the operations work on copies, which replace the entries only when all of them passed
        Map<String, Account> touched = new LinkedHashMap<>();
        Tx tx = new Tx();
        List<String> results = new ArrayList<>();
        boolean failed = false;
        for (Operation operation : transaction.getOperations()) {
            String from = operation.getSourceAccount() != null ? operation.getSourceAccount() : source.id;
            String result = apply(ledger, touched, operation, from, tx);
            results.add(result);
            failed |= !result.equals("op_success");
        }
        // In this stub a failed transaction leaves the source's fee and sequence untouched. On the
        // Stellar network, a transaction that fails with tx_failed still consumes its sequence
        // number and is charged its fee.
        if (failed) {
            throw new Failed("tx_failed", results);
        }
        ledger.accounts.putAll(touched);
        Account paying = ledger.accounts.get(source.id);
        paying.sequence = transaction.getSequenceNumber();
        paying.lumens -= transaction.getFee();
        tx.hash = transaction.hashHex().toLowerCase();
        tx.source = source.id;
        tx.memo = transaction.getMemo() instanceof MemoText ? ((MemoText) transaction.getMemo()).getText() : null;
        // Each applied transaction closes a ledger of its own here. The network closes ledgers on
        // a schedule and groups many transactions into each one.
        tx.ledger = ++ledger.ledger;
        ledger.transactions.put(tx.hash, tx);
        return tx;
    }

    private static boolean signed(Transaction transaction, String accountId) {
        KeyPair key = KeyPair.fromAccountId(accountId);
        byte[] hash = transaction.hash();
        for (DecoratedSignature signature : transaction.getSignatures()) {
            if (Arrays.equals(signature.getHint().getSignatureHint(), key.getSignatureHint().getSignatureHint())
                    && key.verify(hash, signature.getSignature().getSignature())) {
                return true;
            }
        }
        return false;
    }

    private static long reserve(Account account) {
        return (2 + account.lines.size()) * BASE_RESERVE;
    }

    private static Account entry(Ledger ledger, Map<String, Account> touched, String id) {
        Account account = touched.get(id);
        if (account == null && ledger.accounts.containsKey(id)) {
            account = ledger.accounts.get(id).copy();
            touched.put(id, account);
        }
        return account;
    }

    private static String apply(Ledger ledger, Map<String, Account> touched, Operation operation, String from, Tx tx) {
        Account source = entry(ledger, touched, from);
        if (source == null) {
            return "op_no_source_account";
        }
        if (operation instanceof CreateAccountOperation) {
            CreateAccountOperation create = (CreateAccountOperation) operation;
            long starting = stroops(create.getStartingBalance());
            if (entry(ledger, touched, create.getDestination()) != null) {
                return "op_already_exists";
            }
            if (starting < 2 * BASE_RESERVE) {
                return "op_low_reserve";
            }
            if (source.lumens - starting < reserve(source)) {
                return "op_underfunded";
            }
            source.lumens -= starting;
            touched.put(create.getDestination(), new Account(create.getDestination(), ledger.ledger << 32, starting));
            return "op_success";
        }
        if (operation instanceof ChangeTrustOperation) {
            ChangeTrustOperation trust = (ChangeTrustOperation) operation;
            ChangeTrustAsset asset = trust.getAsset();
            if (!(asset instanceof ChangeTrustAsset.Wrapper)
                    || !(((ChangeTrustAsset.Wrapper) asset).getAsset() instanceof AssetTypeCreditAlphaNum)) {
                return "op_malformed";
            }
            AssetTypeCreditAlphaNum credit = (AssetTypeCreditAlphaNum) ((ChangeTrustAsset.Wrapper) asset).getAsset();
            if (credit.getIssuer().equals(from)) {
                return "op_self_not_allowed";
            }
            if (entry(ledger, touched, credit.getIssuer()) == null) {
                return "op_no_issuer";
            }
            String key = credit.getCode() + ":" + credit.getIssuer();
            long limit = stroops(trust.getLimit());
            long[] line = source.lines.get(key);
            if (limit == 0) {
                if (line != null && line[0] > 0) {
                    return "op_invalid_limit";
                }
                source.lines.remove(key);
            } else if (line != null) {
                if (limit < line[0]) {
                    return "op_invalid_limit";
                }
                line[1] = limit;
            } else {
                if (source.lumens < reserve(source) + BASE_RESERVE) {
                    return "op_low_reserve";
                }
                source.lines.put(key, new long[]{0, Math.min(limit, MAX_LIMIT)});
            }
            return "op_success";
        }
        if (operation instanceof PaymentOperation) {
            PaymentOperation payment = (PaymentOperation) operation;
            long amount = stroops(payment.getAmount());
            Account destination = entry(ledger, touched, payment.getDestination());
            if (amount <= 0) {
                return "op_malformed";
            }
            if (destination == null) {
                return "op_no_destination";
            }
            Asset asset = payment.getAsset();
            Payment made = new Payment();
            made.from = from;
            made.to = destination.id;
            made.stroops = amount;
            if (asset instanceof AssetTypeNative) {
                if (source.lumens - amount < reserve(source)) {
                    return "op_underfunded";
                }
                source.lumens -= amount;
                destination.lumens += amount;
                made.assetCode = "XLM";
            } else {
                AssetTypeCreditAlphaNum credit = (AssetTypeCreditAlphaNum) asset;
                String key = credit.getCode() + ":" + credit.getIssuer();
                boolean issuing = from.equals(credit.getIssuer());
                boolean returning = destination.id.equals(credit.getIssuer());
                long[] sent = source.lines.get(key);
                long[] received = destination.lines.get(key);
                if (!issuing && sent == null) {
                    return "op_src_no_trust";
                }
                if (!returning && received == null) {
                    return "op_no_trust";
                }
                if (!issuing && sent[0] < amount) {
                    return "op_underfunded";
                }
                if (!returning && received[1] - received[0] < amount) {
                    return "op_line_full";
                }
                if (!issuing) {
                    sent[0] -= amount;
                }
                if (!returning) {
                    received[0] += amount;
                }
                made.assetCode = credit.getCode();
                made.assetIssuer = credit.getIssuer();
            }
            tx.payments.add(made);
            return "op_success";
        }
        return "op_not_supported";
    }
}
