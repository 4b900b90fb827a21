package com.quadara.elnolin.android.host;

import android.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.live.Room;
import co.elnolin.commons.http.live.Streaming;
import co.elnolin.commons.utils.AuthorizationUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.server.ElnolinService;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandIns;
import standin.api.Accounts;
import standin.api.Wallets;

/**
 * Another user of a live room, played as a second client in this process: a stand-in account
 * with its own session, which calls the stand-in API with its own signed headers (the app's
 * ElnolinService interface on a Retrofit of its own), and which sits in the room's video and chat
 * channels through the public API of the Agora stand-ins (stubs/java/io/agora), speaking the
 * room's message format (live.utils.LiveMessage JSON) as the app does. It keeps the chat lines
 * that reach it. Tests and the start command use it to play a room's host or its viewers.
 */
public class RoomMember {

    private static final String ROOM_PREFIX = "elnolin_live_";
    private static final long WAIT_SECONDS = 10;

    public final long uid;
    public final int lid;
    public final String name;
    private final String token;
    private final ElnolinService service;
    private final Gson gson = new Gson();
    private final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private RtcEngine rtc;
    private RtmClient rtm;
    private RtmChannel channel;
    private String roomId;

    /** A new account with this name (as after registering), signed in on its own client. */
    public RoomMember(String name) {
        Accounts accounts = Accounts.of(StandIns.api().store);
        Accounts.User user = accounts.create();
        user.profile.setName(name);
        user.profile.setGender(Gender.MALE);
        user.profile.setBirthday("1994-04-04");
        user.profile.setNid(String.valueOf(user.uid));
        this.uid = user.uid;
        this.lid = user.profile.getLid();
        this.name = name;
        this.token = accounts.issueToken(uid);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            AuthorizationUtils.getAuthorizationHeaders(token, uid).forEach(request::addHeader);
            return chain.proceed(request.build());
        }).build();
        service = new Retrofit.Builder().baseUrl(StandIns.apiUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ElnolinService.class);
    }

    /** The account's stored profile, as the stand-in holds it. */
    public Accounts.User account() {
        return Accounts.of(StandIns.api().store).user(uid);
    }

    /** Coins bought earlier (the wallet's balance). */
    public RoomMember coins(int coins) {
        Wallets.of(StandIns.api().store).addCoin(uid, coins);
        return this;
    }

    // ---- REST, as the app's requests send them ----

    /** Starts streaming as the app's go-live does, then sits in the room's channels as its host. */
    public RoomMember goLive(String title, Room.LiveType type) {
        Streaming.StartReq req = new Streaming.StartReq();
        req.setTitle(title);
        req.setType(type);
        check(call(() -> service.startLive(req).execute()));
        enter(lid);
        if (type != Room.LiveType.LIVE) {
            // the host app keeps the room's kind and seats in the chat channel's attributes
            JsonObject seats = new JsonObject();
            seats.addProperty("type", type.toString());
            seats.add("users", new com.google.gson.JsonArray());
            CountDownLatch done = new CountDownLatch(1);
            rtm.addOrUpdateChannelAttributes(roomId,
                    Collections.singletonList(new RtmChannelAttribute("key_seats", seats.toString())),
                    new io.agora.rtm.ChannelAttributeOptions(false), latch(done));
            await(done);
        }
        return this;
    }

    /** Ends the stream; answers its figures. Leaves the channels, as the host app does. */
    public Streaming.StopRsp endLive() {
        Response<DataResponse<Streaming.StopRsp>> response = call(() -> service.stopLive().execute());
        check(response);
        say(5, null);
        exit();
        return response.body().getData();
    }

    /** Comes into a host's room as a viewer: the join call, then the room's channels. */
    public RoomMember watch(long hostUid, int hostLid) {
        Room.JoinReq req = new Room.JoinReq();
        req.setAnchorId(hostUid);
        check(call(() -> service.joinRoom(req).execute()));
        enter(hostLid);
        return this;
    }

    public void leave(long hostUid) {
        Room.LeaveReq req = new Room.LeaveReq();
        req.setAnchorId(hostUid);
        check(call(() -> service.leaveLive(req).execute()));
        exit();
    }

    public void like(long hostUid, int amount) {
        Room.LikeReq req = new Room.LikeReq();
        req.setAnchorId(hostUid);
        req.setAmount(amount);
        check(call(() -> service.likeLive(req).execute()));
        say(6, null);
    }

    /** Sends a live-room gift to the host and, when the server takes it, tells the room it sits in. */
    public int sendGift(long hostUid, int giftId) {
        Gift.SendReq req = new Gift.SendReq();
        req.setId(giftId);
        req.setTarget(hostUid);
        Response<DataResponse<Gift.SendRsp>> response = call(() -> service.sendGift(req).execute());
        if (response.body().getCode() == 0 && channel != null) {
            Map<String, String> data = new HashMap<>();
            data.put("key_gift_id", String.valueOf(giftId));
            say(4, data);
        }
        return response.body().getCode();
    }

    // ---- the room's channels ----

    /** Joins the room's video channel and its chat channel, then tells the room it came. */
    private void enter(int hostLid) {
        Application app = RuntimeEnvironment.getApplication();
        roomId = ROOM_PREFIX + hostLid;
        try {
            rtc = RtcEngine.create(app, app.getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
            });
            rtm = RtmClient.createInstance(app, app.getString(R.string.agora_app_id), new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
                }

                @Override
                public void onTokenExpired() {
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        rtc.joinChannel(null, roomId, null, lid);
        CountDownLatch login = new CountDownLatch(1);
        rtm.login(null, String.valueOf(lid), latch(login));
        await(login);
        channel = rtm.createChannel(roomId, new RtmChannelListener() {
            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                received.add(JsonParser.parseString(message.getText()).getAsJsonObject());
            }

            @Override
            public void onMemberCountUpdated(int count) {
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
            }

            @Override
            public void onMemberJoined(RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        CountDownLatch joined = new CountDownLatch(1);
        channel.join(latch(joined));
        await(joined);
        say(2, null);
    }

    private void exit() {
        if (channel != null) {
            CountDownLatch left = new CountDownLatch(1);
            channel.leave(latch(left));
            await(left);
            channel.release();
            channel = null;
            rtm.logout(null);
        }
        if (rtc != null) {
            rtc.leaveChannel();
        }
    }

    /** A chat line to the room. */
    public void say(String text) {
        Map<String, String> data = new HashMap<>();
        data.put("key_text", text);
        say(1, data);
    }

    /** A room message of a LiveMessage type, sent as this user. */
    private void say(int type, Map<String, String> data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("uid", String.valueOf(uid));
        message.put("name", name);
        message.put("level", 1);
        message.put("avatarUrl", account().profile.getAvatar());
        message.put("type", type);
        message.put("lid", String.valueOf(lid));
        message.put("msgData", data == null ? new HashMap<>() : data);
        RtmMessage rtmMessage = rtm.createMessage();
        rtmMessage.setText(gson.toJson(message));
        CountDownLatch sent = new CountDownLatch(1);
        channel.sendMessage(rtmMessage, latch(sent));
        await(sent);
    }

    /** The chat lines (type 1) that reached this member from the room, in order. */
    public List<String> chat() {
        List<String> lines = new ArrayList<>();
        synchronized (received) {
            for (JsonObject message : received) {
                if (message.get("type").getAsInt() == 1) {
                    lines.add(message.getAsJsonObject("msgData").get("key_text").getAsString());
                }
            }
        }
        return lines;
    }

    /** The room messages of one LiveMessage type that reached this member, as their senders' names. */
    public List<String> from(int type) {
        List<String> names = new ArrayList<>();
        synchronized (received) {
            for (JsonObject message : received) {
                if (message.get("type").getAsInt() == type) {
                    names.add(message.get("name").getAsString());
                }
            }
        }
        return names;
    }

    // ---- plumbing ----

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T call(Io<T> io) {
        try {
            return io.run();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void check(Response<? extends StatusResponse> response) {
        if (response.body() == null || response.body().getCode() != 0) {
            throw new IllegalStateException("stand-in refused: " + response.code() + " "
                    + (response.body() == null ? "" : response.body().getCode() + " " + response.body().getMessage()));
        }
    }

    private static <T> ResultCallback<T> latch(CountDownLatch latch) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                latch.countDown();
            }

            @Override
            public void onFailure(ErrorInfo error) {
                throw new IllegalStateException("rtm: " + error.getErrorCode() + " " + error.getErrorDescription());
            }
        };
    }

    private static void await(CountDownLatch latch) {
        try {
            if (!latch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                throw new IllegalStateException("rtm did not answer");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
