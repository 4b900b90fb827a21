package standin.api;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.Gift;
import co.elnolin.commons.http.Page;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.live.Ranking;
import co.elnolin.commons.http.live.Room;
import co.elnolin.commons.http.live.Streaming;
import co.elnolin.commons.http.wallet.Wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live rooms, gifts and rankings calls of the Retrofit 2
 * ElnolinService (request/v2: GetLiveListRequest, GetLiveRoomRequest, JoinLiveRequest,
 * StartLiveRequest, StopLiveRequest, SendGiftRequest, GiftSendRequest ...); the balance is WalletApi's.
 * Answers are worked out from the request and from the stored state: Lives (rooms, gifts sent),
 * Gifts (the shop), Wallets (coins, candies, charm) and Accounts (names, avatars, levels).
 * A gift costs the sender its price in coins times the quantity and adds five points of level
 * score per coin; the receiver's charm (popularity) goes up ten per coin, as the send dialog
 * tells the sender, and a live-room gift also gives the host those coins as candies, counted to
 * the room. Room media and chat are not here: they go through the Agora stand-ins (stubs/java).
 */
public class LiveApi {

    /** Level score per coin spent, and charm per coin received (GiftDialogFragment's figures). */
    static final int SCORE_PER_COIN = 5;
    static final int CHARM_PER_COIN = 10;

    private final ApiServer server;

    private LiveApi(ApiServer server) {
        this.server = server;
    }

    public static LiveApi register(ApiServer server, AccountApi account) {
        LiveApi api = new LiveApi(server);
        //----------------------Gifts--------------------------------//
        server.route("GET", "/live/gifts", api::liveGifts);
        server.route("POST", "/live/gifts/send", api::sendLiveGift);
        server.route("GET", "/account/gifts", api::profileGifts);
        server.route("POST", "/account/gifts/send", api::sendProfileGift);
        server.route("GET", "/account/gifts/history", api::giftFans);
        server.route("POST", "/api/getMyGiftList", api::myGifts);
        //----------------------Rooms--------------------------------//
        server.route("POST", "/live/rooms", api::rooms);
        server.route("GET", "/live/rooms/{id}", api::room);
        server.route("GET", "/live/rooms/mini/{uid}", api::mini);
        server.route("POST", "/live/rooms/join", api::join);
        server.route("POST", "/live/rooms/leave", api::leave);
        server.route("POST", "/live/rooms/like", api::like);
        server.route("PUT", "/live/rooms/seats", api::seats);
        //----------------------Streaming--------------------------------//
        server.route("POST", "/live/streaming/start", api::start);
        server.route("PUT", "/live/streaming/stop", api::stop);
        server.route("POST", "/live/streaming/resume", api::resume);
        //----------------------Rankings--------------------------------//
        server.route("POST", "/live/ranking/receiver", call -> api.ranking(call, false));
        server.route("POST", "/live/ranking/sender", call -> api.ranking(call, true));
        // a profile shows the wallet's figures (coins, candies, charm)
        account.views.add((viewer, profile) -> {
            Wallet wallet = Wallets.of(server.store).balance(profile.getUid());
            profile.setCoin(wallet.getCoin());
            profile.setCandy(wallet.getCandy());
            profile.setCandyRemaining(wallet.getCandyRemaining());
            profile.setPoint(wallet.getPoint());
            profile.setPopularity(wallet.getPopularity());
        });
        return api;
    }

    private Accounts accounts() {
        return Accounts.of(server.store);
    }

    private Lives lives() {
        return Lives.of(server.store);
    }

    private Wallets wallets() {
        return Wallets.of(server.store);
    }

    private Gifts gifts(ApiServer.Call call) {
        return Gifts.of(server.store, call.fileUrl(""));
    }

    private static ApiServer.Reply fail(ExceptionStatus status) {
        return AccountApi.fail(status);
    }

    //----------------------Gifts--------------------------------//
    private Object liveGifts(ApiServer.Call call) {
        call.me();
        return giftList(call, true);
    }

    private Object profileGifts(ApiServer.Call call) {
        call.me();
        return giftList(call, false);
    }

    private Gift.ListRsp giftList(ApiServer.Call call, boolean live) {
        List<Gift> list = new ArrayList<>();
        for (Gift gift : gifts(call).all()) {
            if ((live ? gift.getEnableLive() : gift.getEnableProfile()) == 1) {
                list.add(gift);
            }
        }
        Gift.ListRsp rsp = new Gift.ListRsp();
        rsp.setList(list);
        return rsp;
    }

    private Object sendLiveGift(ApiServer.Call call) {
        Gift.SendRsp rsp = new Gift.SendRsp();
        rsp.setCombo(send(call, call.json(Gift.SendReq.class), true));
        return rsp;
    }

    private Object sendProfileGift(ApiServer.Call call) {
        Gift.SendReq req = call.json(Gift.SendReq.class);
        send(call, req, false);
        // the receiver hears of it (push type 80: a gift message in their chat with the sender)
        Gift gift = gifts(call).gift(req.getId());
        ChatApi.tell(server, req.getTarget(), 80, call.me(), null, "gift_name", gift.getName(),
                "image_url", gift.getImage(), "coins", gift.getPrice() * req.getQuantity());
        return null;
    }

    /** Who sent uid gifts (its fans), the most coins first, a page at a time (FansListRequest). */
    private Object giftFans(ApiServer.Call call) {
        call.me();
        java.util.Map<Long, Long> coins = new java.util.LinkedHashMap<>();
        for (Lives.Sent sent : lives().received(Long.parseLong(call.query.get("uid")))) {
            coins.merge(sent.sender, (long) sent.coins, Long::sum);
        }
        List<Long> fans = new ArrayList<>(coins.keySet());
        fans.sort((a, b) -> Long.compare(coins.get(b), coins.get(a)));
        Page page = new Page();
        page.setPageSize(Integer.parseInt(call.query.get("pageSize")));
        page.setPageNumber(Integer.parseInt(call.query.get("pageNumber")));
        List<Profile.Brief> list = new ArrayList<>();
        for (long fan : page(fans, page)) {
            list.add(server.gson.fromJson(server.gson.toJson(accounts().user(fan).profile), Profile.Brief.class));
        }
        Gift.HistoryRsp rsp = new Gift.HistoryRsp();
        rsp.setList(list);
        rsp.setHasMore(page.getPageNumber() * page.getPageSize() < fans.size());
        return rsp;
    }

    /** The gifts the caller received, newest first, from offset (MyGiftListRequest, legacy API). */
    private Object myGifts(ApiServer.Call call) {
        long me = call.me();
        com.quadara.elnolin.android.request.MyGiftListRequest.Request req =
                call.json(com.quadara.elnolin.android.request.MyGiftListRequest.Request.class);
        List<Lives.Sent> all = lives().received(me);
        com.quadara.elnolin.android.request.MyGiftListRequest.Response rsp =
                new com.quadara.elnolin.android.request.MyGiftListRequest.Response();
        rsp.totalGiftNum = all.size();
        rsp.hasMore = req.offset + req.limit < all.size();
        rsp.giftList = new ArrayList<>();
        for (Lives.Sent sent : all.subList(Math.min(req.offset, all.size()), Math.min(req.offset + req.limit, all.size()))) {
            com.quadara.elnolin.android.request.MyGiftListRequest.Response.MyGift gift =
                    new com.quadara.elnolin.android.request.MyGiftListRequest.Response.MyGift();
            Gift shop = gifts(call).gift(sent.giftId);
            Profile.Extend sender = accounts().user(sent.sender).profile;
            gift.giftId = sent.giftId;
            gift.name = shop.getName();
            gift.url = shop.getIcon();
            gift.coins = sent.coins;
            gift.senderUid = sent.sender;
            gift.senderName = sender.getName();
            gift.avatar = sender.getAvatar();
            gift.createdTimestamp = sent.time / 1000;
            rsp.giftList.add(gift);
        }
        return rsp;
    }

    /**
     * Shared by both sends: the gift must be in the shop for that place, the receiver another
     * user (in a live room: the host of a live room), and the sender must hold the coins.
     * Returns how many times in a row the sender has now sent it to the receiver.
     */
    private long send(ApiServer.Call call, Gift.SendReq req, boolean live) {
        long me = call.me();
        Gift gift = gifts(call).gift(req.getId());
        if (gift == null || (live ? gift.getEnableLive() : gift.getEnableProfile()) != 1) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        if (req.getQuantity() < 1) {
            throw AccountApi.invalid("quantity must be at least 1");
        }
        long target = req.getTarget();
        if (target == me || accounts().user(target) == null) {
            throw fail(ExceptionStatus.USER_NOT_FOUND);
        }
        Lives lives = lives();
        synchronized (lives) {
            Lives.Live room = live ? lives.living(target) : null;
            if (live && room == null) {
                throw fail(ExceptionStatus.NO_SUCH_ITEM);
            }
            int coins = gift.getPrice() * req.getQuantity();
            if (!wallets().spend(me, coins)) {
                throw fail(ExceptionStatus.PAY_COIN_NOT_ENOUGH);
            }
            wallets().addPopularity(target, coins * CHARM_PER_COIN);
            if (live) {
                wallets().addCandy(target, coins);
                room.candyAmount += coins;
            }
            Profile.Extend sender = accounts().user(me).profile;
            synchronized (accounts()) {
                sender.setExp(sender.getExp() + coins * SCORE_PER_COIN);
            }
            Lives.Sent sent = new Lives.Sent();
            sent.sender = me;
            sent.receiver = target;
            sent.giftId = gift.getId();
            sent.quantity = req.getQuantity();
            sent.coins = coins;
            sent.time = System.currentTimeMillis();
            sent.live = live;
            lives.record(sent);
            return lives.combo(me, target, gift.getId());
        }
    }

    //----------------------Rooms--------------------------------//
    /** The live rooms, a page at a time (pageNumber from 1; no page size means all). */
    private Object rooms(ApiServer.Call call) {
        call.me();
        Room.ListReq req = call.json(Room.ListReq.class);
        List<Room> list = new ArrayList<>();
        for (Lives.Live live : page(lives().living(), req)) {
            list.add(room(live));
        }
        Room.ListRsp rsp = new Room.ListRsp();
        rsp.setList(list);
        return rsp;
    }

    static <T> List<T> page(List<T> all, Page page) {
        if (page == null || page.getPageSize() <= 0) {
            return all;
        }
        int from = (Math.max(1, page.getPageNumber()) - 1) * page.getPageSize();
        return from >= all.size() ? new ArrayList<>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + page.getPageSize())));
    }

    /** The app names the room by its host's uid (LiveActivity: GetLiveRoomRequest.setRoomId(hostUid)). */
    private Object room(ApiServer.Call call) {
        call.me();
        Room.InfoRsp rsp = new Room.InfoRsp();
        rsp.setRoom(room(hostRoom(call.params.get("id"))));
        return rsp;
    }

    private Object mini(ApiServer.Call call) {
        call.me();
        Lives.Live live = hostRoom(call.params.get("uid"));
        Room.MiniRsp rsp = new Room.MiniRsp();
        synchronized (lives()) {
            rsp.setViewerAmount(live.viewers.size());
            rsp.setLikeAmount(live.likeAmount);
            rsp.setShareAmount(live.shareAmount);
            rsp.setCandyAmount(live.candyAmount);
            rsp.setSeats(live.seats);
        }
        return rsp;
    }

    private Lives.Live hostRoom(String uid) {
        Lives.Live live;
        try {
            live = lives().room(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            live = null;
        }
        if (live == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        return live;
    }

    /** The room as the app's Room DTO, with its host's name and avatar. */
    private Room room(Lives.Live live) {
        Profile.Extend host = accounts().user(live.uid).profile;
        Room room = new Room();
        synchronized (lives()) {
            room.setId(live.id);
            room.setUid(live.uid);
            room.setLid(host.getLid());
            room.setName(host.getName());
            room.setAvatar(host.getAvatar());
            room.setTitle(live.title);
            room.setType(live.type);
            room.setIsLive(live.living ? Room.LiveStatus.LIVING : Room.LiveStatus.NOT_LIVING);
            room.setViewerAmount(live.viewers.size());
            room.setLikeAmount(live.likeAmount);
            room.setShareAmount(live.shareAmount);
            room.setCandyAmount(live.candyAmount);
            room.setSeats(live.seats);
            room.setDuration(live.duration(System.currentTimeMillis()));
        }
        return room;
    }

    /** A viewer comes into a live room (its host can't be its viewer). */
    private Object join(ApiServer.Call call) {
        long me = call.me();
        Room.JoinReq req = call.json(Room.JoinReq.class);
        Lives lives = lives();
        synchronized (lives) {
            Lives.Live live = lives.living(req.getAnchorId());
            if (live == null) {
                throw fail(ExceptionStatus.NO_SUCH_ITEM);
            }
            if (live.uid != me) {
                live.viewers.add(me);
                live.visitors.add(me);
            }
        }
        return null;
    }

    private Object leave(ApiServer.Call call) {
        long me = call.me();
        Room.LeaveReq req = call.json(Room.LeaveReq.class);
        Lives lives = lives();
        synchronized (lives) {
            Lives.Live live = lives.room(req.getAnchorId());
            if (live != null) {
                live.viewers.remove(me);
            }
        }
        return null;
    }

    /** Likes count while the room is live; only a positive amount adds. */
    private Object like(ApiServer.Call call) {
        call.me();
        Room.LikeReq req = call.json(Room.LikeReq.class);
        Lives lives = lives();
        synchronized (lives) {
            Lives.Live live = lives.living(req.getAnchorId());
            if (live == null) {
                throw fail(ExceptionStatus.NO_SUCH_ITEM);
            }
            if (req.getAmount() > 0) {
                live.likeAmount += req.getAmount();
            }
        }
        return null;
    }

    /** The host's live room keeps the seats (a JSON text the app makes) as sent. */
    private Object seats(ApiServer.Call call) {
        long me = call.me();
        Room.JoinSeatReq req = call.json(Room.JoinSeatReq.class);
        if (req.getSeats() == null) {
            throw AccountApi.invalid("seats cannot be null");
        }
        Lives lives = lives();
        synchronized (lives) {
            Lives.Live live = lives.living(me);
            if (live == null) {
                throw fail(ExceptionStatus.NO_SUCH_ITEM);
            }
            live.seats = req.getSeats();
        }
        return null;
    }

    //----------------------Streaming--------------------------------//
    private Object start(ApiServer.Call call) {
        long me = call.me();
        Streaming.StartReq req = call.json(Streaming.StartReq.class);
        if (req.getTitle() == null) {
            throw AccountApi.invalid("title cannot be null");
        }
        if (req.getType() == null) {
            throw AccountApi.invalid("type cannot be null");
        }
        lives().start(me, server.store.nextId(), req.getTitle(), req.getType(), System.currentTimeMillis());
        return null;
    }

    /** Ends the caller's stream and answers its figures: time, who came, likes, shares, candies. */
    private Object stop(ApiServer.Call call) {
        long me = call.me();
        Lives lives = lives();
        synchronized (lives) {
            Lives.Live live = lives.stop(me, System.currentTimeMillis());
            if (live == null) {
                throw fail(ExceptionStatus.NO_SUCH_ITEM);
            }
            Streaming.StopRsp rsp = new Streaming.StopRsp();
            rsp.setDuration(live.duration(live.stopTime));
            rsp.setViewerAmount(live.visitors.size());
            rsp.setLikeAmount(live.likeAmount);
            rsp.setShareAmount(live.shareAmount);
            rsp.setCandyAmount(live.candyAmount);
            return rsp;
        }
    }

    /** The caller's last stream goes on, in the same room with its figures. */
    private Object resume(ApiServer.Call call) {
        long me = call.me();
        Lives lives = lives();
        synchronized (lives) {
            Lives.Live live = lives.room(me);
            if (live == null) {
                throw fail(ExceptionStatus.NO_SUCH_ITEM);
            }
            live.living = true;
            live.stopTime = 0;
        }
        return null;
    }

    //----------------------Rankings--------------------------------//
    private Object ranking(ApiServer.Call call, boolean bySender) {
        call.me();
        Page page;
        co.elnolin.commons.enums.LiveRankingScope scope;
        if (bySender) {
            Ranking.SenderReq req = call.json(Ranking.SenderReq.class);
            page = req;
            scope = req.getScope();
        } else {
            Ranking.ReceiverReq req = call.json(Ranking.ReceiverReq.class);
            page = req;
            scope = req.getScope();
        }
        if (scope == null) {
            throw AccountApi.invalid("scope cannot be null");
        }
        List<Ranking> list = new ArrayList<>();
        for (long[] row : page(lives().ranking(scope, bySender, System.currentTimeMillis()), page)) {
            Profile.Mini mini = accounts().mini(row[0]);
            Ranking ranking = new Ranking();
            ranking.setUid(row[0]);
            if (mini != null) {
                ranking.setLid(mini.getLid());
                ranking.setName(mini.getName());
                ranking.setAvatar(mini.getAvatar());
            }
            ranking.setAmount((int) row[1]);
            list.add(ranking);
        }
        if (bySender) {
            Ranking.SenderRsp rsp = new Ranking.SenderRsp();
            rsp.setList(list);
            return rsp;
        }
        Ranking.ReceiverRsp rsp = new Ranking.ReceiverRsp();
        rsp.setList(list);
        return rsp;
    }
}
