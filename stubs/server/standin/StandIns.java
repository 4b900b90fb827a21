package standin;

import standin.api.AccountApi;
import standin.api.Accounts;
import standin.api.ApiServer;
import standin.api.LiveApi;
import standin.push.PushServer;

import java.io.IOException;

/**
 * Entry point of the stand-in servers, started by the start command and by the tests: the REST
 * API (ApiServer with its modules, for ServerManager's Retrofit 2 service and, under /api, the
 * legacy Retrofit 1 one) and the push directory with its chat server (PushServer), all on
 * loopback. One set per JVM, since the app keeps its Retrofit services in static fields; reset()
 * forgets all state between tests and keeps the addresses.
 * The app is pointed here by settings: the system property elnolin.api (read by ServerManager and
 * utils/entity/Build) and the SharedPref developer_hms (developerHms()).
 */
public final class StandIns {

    private static ApiServer api;
    private static PushServer push;

    private StandIns() {
    }

    /** Starts the servers once and sets elnolin.api; later calls do nothing. */
    public static synchronized void start() {
        if (api != null) {
            return;
        }
        try {
            ApiServer server = new ApiServer();
            // each module registers its routes; a later module may take AccountApi's profile views
            AccountApi account = AccountApi.register(server);
            LiveApi.register(server, account);
            server.start();
            PushServer pushServer = new PushServer(StandIns::signedIn);
            pushServer.start();
            api = server;
            push = pushServer;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        System.setProperty("elnolin.api", api.url());
        System.out.println("[standin] api " + api.url() + ", push directory " + push.directoryAddress());
    }

    /** Forgets every account, token, file, code and pending push; the servers keep running. */
    public static synchronized void reset() {
        if (api != null) {
            api.store.reset();
            push.reset();
        }
    }

    public static ApiServer api() {
        start();
        return api;
    }

    public static PushServer push() {
        start();
        return push;
    }

    /** The REST API's base, the value of elnolin.api. */
    public static String apiUrl() {
        return api().url();
    }

    /** "host:port" of the push directory, for the app's SharedPref developer_hms. */
    public static String developerHms() {
        return push().directoryAddress();
    }

    /**
     * The last verification code sent to a mobile number ("62 812345", "+62 812345") or an
     * email, as the user would read it from the SMS or mail (also printed to the console).
     */
    public static String smsCode(String account) {
        return Accounts.of(api().store).lastCode(account);
    }

    /**
     * Ends the user's sessions on the server (every token it holds) and sends the push logout
     * operation to its connections, as a server does when an account is signed out elsewhere.
     */
    public static void logout(long uid) {
        api().store.tokens.values().removeIf(owner -> owner == uid);
        push().logout(String.valueOf(uid));
    }

    /** A push login is accepted for a uid that holds a session token. */
    private static boolean signedIn(String uid) {
        try {
            return api.store.tokens.containsValue(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
