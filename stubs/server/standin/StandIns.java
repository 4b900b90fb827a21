package standin;

import standin.api.AccountApi;
import standin.api.BackgroundApi;
import standin.api.Accounts;
import standin.api.ApiServer;
import standin.api.ChatApi;
import standin.api.GroupApi;
import standin.api.Groups;
import standin.api.ProfileApi;
import standin.api.NearbyGroupApi;
import standin.api.PlacesApi;
import standin.api.ContactsApi;
import standin.api.VisitorApi;
import standin.api.PostApi;
import standin.api.PostCreateApi;
import standin.api.LiveApi;
import standin.api.WalletApi;
import standin.live.LiveApiServer;
import standin.live.LiveGiftApi;
import standin.live.LiveRooms;
import standin.live.LiveAnchorApi;
import standin.live.LiveCloudStore;
import standin.live.LiveContentApi;
import standin.live.LiveMoneyApi;
import standin.live.LiveProfileApi;
import standin.live.LiveUsers;
import standin.live.LiveWalletApi;
import standin.api.GameApi;
import standin.mfun.Horizon;
import standin.mfun.MfunServer;
import standin.push.PushServer;
import standin.xmpp.Prosody;

import java.io.File;
import java.io.IOException;

/**
 * Entry point of the stand-in servers, started by the start command and by the tests: the REST
 * API (ApiServer with its modules, for ServerManager's Retrofit 2 service and, under /api, the
 * legacy Retrofit 1 one), the live module's API (LiveApiServer, sharing the REST API's store), the
 * live rooms' chat (Prosody: Debian's prosody as a child process, whose address the live API hands out), the push directory with
 * its chat server (PushServer) and the MFun SDK's API with the Stellar ledger it pays on
 * (MfunServer, Horizon), all on loopback. One set per JVM, since
 * the app keeps its Retrofit services in static fields; reset() forgets all state between tests
 * and keeps the addresses.
 * The app is pointed here by settings: the system properties elnolin.api (read by ServerManager and
 * utils/entity/Build), elnolin.live and elnolin.upload (com.ixsatro.config.Constants), mfun.api and mfun.cdkey
 * (com.mirotor.mfun.sdk.request.ServerManager) and the SharedPref developer_hms (developerHms()).
 */
public final class StandIns {

    private static ApiServer api;
    private static PushServer push;
    private static LiveApiServer live;
    private static Prosody xmpp;
    private static MfunServer mfun;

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
            ProfileApi.register(server, account);
            PostApi.register(server, account);
            NearbyGroupApi.register(server);
            PlacesApi.register(server);
            ContactsApi.register(server);
            VisitorApi.register(server, account);
            LiveApi.register(server, account);
            BackgroundApi.register(server);
            WalletApi.register(server);
            Prosody prosody = new Prosody();
            prosody.start();
            xmpp = prosody;
            GroupApi.register(server);
            ChatApi.register(server);
            LiveApiServer liveServer = new LiveApiServer(server.store);
            LiveUsers.register(liveServer);
            LiveWalletApi.register(liveServer);
            // after LiveUsers: takes /user/detail_info and simple_info, adding the profile fields
            LiveProfileApi.register(liveServer);
            LiveMoneyApi.register(liveServer);
            LiveContentApi.register(liveServer);
            LiveAnchorApi.register(liveServer);
            LiveCloudStore.register(liveServer, server);
            LiveRooms.register(liveServer, prosody);
            LiveGiftApi.register(liveServer);
            liveServer.start();
            live = liveServer;
            PostCreateApi.register(server);
            PushServer pushServer = new PushServer(StandIns::signedIn);
            pushServer.setGroupMembers(group -> Groups.of(server.store).memberIds(group));
            GameApi.register(server, account, pushServer);
            server.start();
            pushServer.start();
            api = server;
            push = pushServer;
            Horizon horizon = new Horizon(server.store);
            horizon.start();
            mfun = new MfunServer(server.store, horizon);
            mfun.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        System.setProperty("elnolin.api", api.url());
        System.setProperty("elnolin.live", live.url());
        // the place picker's nearby places (utils.GoogleMapLocation)
        System.setProperty("elnolin.places", api.url() + "/places/nearby");
        // the live module's photo uploads (com.ixsatro.config.Constants.UPLOAD_HOST): LiveCloudStore
        System.setProperty("elnolin.upload", api.url().substring("http://".length()) + LiveCloudStore.UP_PATH);
        // the MFun SDK's API and its CD-key host (read by com.mirotor.mfun.sdk.request.ServerManager)
        System.setProperty("mfun.api", mfun.url());
        System.setProperty("mfun.cdkey", mfun.url());
        System.out.println("[standin] api " + api.url() + ", live " + live.url() + ", xmpp " + xmpp.host() + ":"
                + xmpp.port() + ", push directory " + push.directoryAddress());
    }

    /** Forgets every account, token, file, code and pending push; the servers keep running. */
    public static synchronized void reset() {
        if (api != null) {
            api.store.reset();
            push.reset();
            xmpp.reset();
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

    /** The live module's API (its state is in api().store); its base is the value of elnolin.live. */
    public static LiveApiServer live() {
        start();
        return live;
    }

    /** The live rooms' chat server (its accounts and rooms are made by the live API). */
    public static Prosody xmpp() {
        start();
        return xmpp;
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

    /**
     * Puts in what authors created for a run (quizzes, games, events, challenge questions, the
     * splash image; the live module's albums and comments of other users): the content file of
     * the start command's --content (GameApi.Author.load, LiveContentApi.load).
     */
    public static void content(File file) throws IOException {
        GameApi.of(api().store).load(api(), file);
        mfun().load(file);
        LiveContentApi.load(api(), file);
        PlacesApi.load(api(), file);
    }

    /** The MFun SDK's API (and CD-key host), with its Stellar ledger; its state is in api().store. */
    public static MfunServer mfun() {
        start();
        return mfun;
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
