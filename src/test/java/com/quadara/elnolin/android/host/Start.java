package com.quadara.elnolin.android.host;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import co.elnolin.commons.http.live.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.quadara.elnolin.android.utils.UtilsFactory;

import standin.StandIns;
import standin.api.Wallets;
import standin.live.LiveParty;
import standin.live.LiveUsers;


import standin.api.Posts;
import standin.push.PushPeer;
import standin.api.Accounts;
import standin.api.Wallets;

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value; key=class:NAME puts a class, key=int:N a number,
 * key=new:CLASS(A,B,...) an object made with those strings), or from a VIEW intent for a link
 * (--view URI, resolved through the manifest), with a stored signed-in user (--user NAME, also
 * signed in to the live module) or none; --content FILE puts in what authors created
 * (StandIns.content); --set exp=N|anchor=true|coins=N sets what the signed-in user's account
 * holds on the server, --live NAME=TITLE[:TYPE] has another user streaming (a RoomMember), --gift
 * NAME=HOST:GIFT_ID has another user send a gift in that room (after its --live). It does the
 * actions in order (type ID TEXT, click ID-OR-TEXT, keyboard on|off, swipe ID DY, back, wait), then prints the texts of the top window (and the last toast) and saves a PNG of it under
 * target/start/. Not part of the test run; ./start runs it alone.
 * --account NUMBER=PASSWORD registers an account on the stand-in first ("+62 812345678=secret1"),
 * as a sign-up on another phone would. More actions: ask (waits for the user's next actions in
 * target/start/more.txt, one per line, e.g. after reading an SMS code on the console), facebook
 * NAME (the user is signed in to Facebook on this device, see FacebookSignIn), logout (the server
 * ends the signed-in user's session and sends push op 2). A toast shown during an action is
 * printed.
 * Money: --set candy=N gives the user candy to withdraw; --date YYYY-MM-DD has the device's clock show that day.
 * --other NAME adds another registered user, whose uid stands for @NAME in extras and later
 * actions; --follower NAME adds one who follows the signed-in user. The action open CLASS
 * [KEY=VALUE]... starts an activity over the current one, as another screen of the app would (a
 * list row opening a profile ...); dialog CLASS shows a dialog that no screen of the tree shows
 * (a DialogFragment) over the top screen. What the app sends outside itself (a chooser, another
 * app) is printed.
 * Live rooms: --coins N gives the --user coins; --host NAME has another user live in a room
 * ("{host}" in an extra is its live uid). Actions tap ID (a touch through the window), tapend ID
 * (the icon at the end of a field), wait [SECONDS]; for the other side of a live room: viewer NAME
 * enters the user's room, say TEXT says a line there, end ends the other's live; later SECONDS lets
 * that much time pass on the app's clock at once. What the other side heard is printed.
 * Feed content, stored in the order given as the app's own calls leave it: --post "NAME: TEXT"
 * (another user's post, each a little further from the device), --group "OWNER: GROUP NAME"
 * (placed the same way), --follow NAME (the signed-in user follows another), --comment
 * "NAME: TEXT" and --like NAME (on the newest post so far).
 * --peer NAME adds a second registered user, played beside the app through the push server, whose
 * uid stands for @peer in extras and actions; the action peer-say TEXT has that user send the
 * signed-in user a chat text, and what the peer received is printed at the end; --group NAME gives
 * the peer a group of that name (@group; a NAME without a colon), where peer-accept has the peer accept the join requests
 * and peer-group-say TEXT chat; peer-challenge TYPE has the peer start a challenge game of that
 * type (MY_5_SECRETS, HAVE_YOU_EVER, MATCH7_YES_NO ...) against the signed-in user; peer-follow has the peer follow the signed-in user, peer-visit open their profile, peer-apply ask
 * to join the group last shared with it in chat; peer-like and peer-comment TEXT have it like or
 * comment on the newest post. --contact NAME=NUMBER puts a person in the
 * device's address book; --media FILE puts an image file in the device's media. The
 * notifications shown are printed at the end; notification TEXT taps the one holding TEXT, dismiss
 * TEXT swipes it away. With several --peer, @NAME stands for each one's uid and the action peer NAME picks
 * the one that acts next.
 * With --user and an MFun SDK screen, the user also has an MFun account, signed in as the SDK's
 * login does (AppHost.signInMfun). More actions: mfun-signout (the MFun server ends the signed-in
 * MFun session, as a login on another phone does, and five seconds pass), mfun-pay ORDER NAME TOKENS (the host app has the SDK pay an order in
 * tokens: MfunSdk.paymentToken).
 * For posts and media: --video FILE,SECONDS,IMAGE puts a video file in the device's media (its
 * length and first frame as the device's decoder reads them), --exp N gives the --user experience
 * points, --location LAT,LNG gives the device a position fix; the action camera FILE has the open
 * camera see that picture; --send FILE (once or more) has another app share those images
 * (ACTION_SEND, or ACTION_SEND_MULTIPLE for several, with EXTRA_STREAM); the action hold ID SECONDS
 * presses a view that long (the record button).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String file = System.getProperty("start.args");
        List<String> args = file == null ? new ArrayList<>()
                : new ArrayList<>(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
        args.removeIf(String::isEmpty);
        String activity = null;
        String user = null;
        String hostName = null;
        int coins = 0;
        String location = null;
        List<String> videos = new ArrayList<>();
        List<String> sends = new ArrayList<>();
        int exp = -1;
        List<String> sets = new ArrayList<>();
        List<String> lives = new ArrayList<>();
        Intent intent = new Intent();
        List<String[]> feed = new ArrayList<>();
        List<File> content = new ArrayList<>();
        List<String> accounts = new ArrayList<>();
        List<String> others = new ArrayList<>();
        List<String[]> device = new ArrayList<>();
        java.util.Map<String, String> names = new java.util.HashMap<>();
        File more = new File(System.getProperty("basedir", "."), "target/start/more.txt");
        more.delete();
        int i = 0;
        for (; i < args.size() && args.get(i).startsWith("--"); i += 2) {
            String value = args.get(i + 1);
            if (args.get(i).equals("--activity")) {
                activity = value.startsWith(".") ? "com.quadara.elnolin.android" + value : value;
            } else if (args.get(i).equals("--user")) {
                user = value;
            } else if (args.get(i).equals("--host")) {
                hostName = value;
            } else if (args.get(i).equals("--coins")) {
                coins = Integer.parseInt(value);
            } else if (args.get(i).equals("--location")) {
                location = value;
            } else if (args.get(i).equals("--video")) {
                videos.add(value);
            } else if (args.get(i).equals("--send")) {
                sends.add(value);
            } else if (args.get(i).equals("--exp")) {
                exp = Integer.parseInt(value);
            } else if (args.get(i).equals("--date")) {
                // the device's clock shows this day (YYYY-MM-DD, within 24 days of today): its time zone is set that far off
                long days = java.time.LocalDate.parse(value).toEpochDay() - java.time.LocalDate.now().toEpochDay();
                java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(Math.toIntExact(
                        java.util.TimeZone.getDefault().getRawOffset() + days * 86400000L), "Device"));
            } else if (args.get(i).equals("--other") || args.get(i).equals("--follower")) {
                others.add(args.get(i).substring(2) + " " + value);
            } else if (args.get(i).equals("--set")) {
                sets.add(value);
            } else if (args.get(i).equals("--live") || args.get(i).equals("--gift")) {
                lives.add(args.get(i).equals("--gift") ? "gift " + value : value);
            } else if (args.get(i).equals("--account")) {
                accounts.add(value);
            } else if (args.get(i).equals("--extra") && value.contains("=class:")) {
                // a class as the extra (CommonActivity's fragment_class)
                intent.putExtra(value.substring(0, value.indexOf('=')), Class.forName(value.substring(value.indexOf("=class:") + 7)));
            } else if (args.get(i).equals("--extra") && value.contains("=int:")) {
                intent.putExtra(value.substring(0, value.indexOf('=')), Integer.parseInt(value.substring(value.indexOf("=int:") + 5)));
            } else if (args.get(i).equals("--extra") && value.contains("=new:")) {
                // an object made from strings, as an SDK hands it: KEY=new:CLASS(A,B,...) (LanreVan's PayEntry)
                String made = value.substring(value.indexOf("=new:") + 5);
                String[] params = made.substring(made.indexOf('(') + 1, made.lastIndexOf(')')).split(",", -1);
                Class<?>[] types = new Class<?>[params.length];
                java.util.Arrays.fill(types, String.class);
                intent.putExtra(value.substring(0, value.indexOf('=')), (java.io.Serializable) Class.forName(
                        made.substring(0, made.indexOf('('))).getConstructor(types).newInstance((Object[]) params));
            } else if (args.get(i).equals("--extra")) {
                intent.putExtra(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else if (args.get(i).equals("--view")) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(value));
            } else if (args.get(i).matches("--(peer|media|contact)") || args.get(i).equals("--group") && !value.contains(":")) {
                device.add(new String[]{args.get(i), value});
            } else if (args.get(i).equals("--content")) {
                content.add(new File(System.getProperty("basedir", "."), value));
            } else if (args.get(i).matches("--(post|group|follow|comment|like)")) {
                feed.add(new String[]{args.get(i), value});
            } else {
                throw new IllegalArgumentException("unknown option " + args.get(i));
            }
        }
        AppHost host = new AppHost();
        long me = 0;
        List<RoomMember> members = new ArrayList<>();
        for (String live : lives) {
            if (live.startsWith("gift ")) {
                // another user, with 1000 coins, comes into a --live room and sends a gift: NAME=HOST:GIFT_ID
                String[] gift = live.substring(5).split("[=:]");
                RoomMember room = members.stream().filter(m -> m.name.equals(gift[1])).findFirst().get();
                int code = new RoomMember(gift[0]).coins(1000).watch(room.uid, room.lid)
                        .sendGift(room.uid, Integer.parseInt(gift[2]));
                System.out.println("[start] " + gift[0] + " sent gift " + gift[2] + " to " + gift[1] + ": code " + code);
                continue;
            }
            // another user streaming now: NAME=TITLE, or NAME=TITLE:TYPE (LIVE, AUDIO_LIVE, MULTI_GUEST_LIVE)
            int eq = live.indexOf('=');
            String[] title = live.substring(eq + 1).split(":(?=(LIVE|AUDIO_LIVE|MULTI_GUEST_LIVE)$)");
            members.add(new RoomMember(live.substring(0, eq)).goLive(title[0],
                    title.length > 1 ? Room.LiveType.valueOf(title[1]) : Room.LiveType.LIVE));
        }
        // the other side of an app's live room that end and say act on: the last --live host, or a viewer
        RoomMember member = members.isEmpty() ? null : members.get(members.size() - 1);
        for (String account : accounts) {
            String number = account.substring(0, account.lastIndexOf('='));
            long account_uid = host.account("Ayu", number, account.substring(account.lastIndexOf('=') + 1));
            System.out.println("[start] account " + number + " uid " + account_uid);
        }
        for (File authored : content) {
            StandIns.content(authored);
        }
        if (user != null) {
            long uid = host.signIn(user);
            me = uid;
            if (exp >= 0) {
                standin.api.Accounts.of(StandIns.api().store).user(uid).profile.setExp(exp);
            }
            host.signInLive(uid);
            Wallets.of(StandIns.api().store).addCoin(uid, coins);
            System.out.println("[start] signed in as " + user + ", uid " + uid);
            for (String set : sets) {
                // what the account holds on the server: exp=N (level score), anchor=true, coins=N
                String key = set.substring(0, set.indexOf('='));
                String value = set.substring(set.indexOf('=') + 1);
                Accounts.User account = Accounts.of(StandIns.api().store).user(uid);
                if (key.equals("exp")) {
                    account.profile.setExp(Integer.parseInt(value));
                } else if (key.equals("anchor")) {
                    account.profile.setAnchor(Boolean.parseBoolean(value));
                } else if (key.equals("coins")) {
                    Wallets.of(StandIns.api().store).addCoin(uid, Integer.parseInt(value));
                } else if (key.equals("candy")) {
                    Wallets.of(StandIns.api().store).addCandy(uid, Integer.parseInt(value));
                } else {
                    throw new IllegalArgumentException("unknown --set " + key);
                }
            }
            host.waitIdle();
        }
        Posts store = Posts.of(StandIns.api().store);
        int posts = 0;
        int groups = 0;
        for (String[] option : feed) {
            String value = option[1];
            String name = value.contains(":") ? value.substring(0, value.indexOf(':')).trim() : value.trim();
            String text = value.substring(value.indexOf(':') + 1).trim();
            if (option[0].equals("--post")) {
                store.post(name, text, AppHost.LATITUDE + 0.01 * ++posts, AppHost.LONGITUDE);
            } else if (option[0].equals("--group")) {
                standin.api.Groups.Entry group = standin.api.GroupApi.of().create(store.user(name).uid, text,
                        "A group of " + text, "Friends");
                group.latitude = String.valueOf(AppHost.LATITUDE + 0.01 * ++groups);
                group.longitude = String.valueOf(AppHost.LONGITUDE);
            } else if (option[0].equals("--comment")) {
                store.comment(name, text);
            } else if (option[0].equals("--like")) {
                store.like(name);
            } else {
                store.follow(me, store.user(name).uid);
            }
        }
        LiveParty party = null;
        if (hostName != null) {
            party = LiveParty.create(hostName, 0).goLive(hostName + "'s live");
            for (String key : intent.getExtras() == null ? new ArrayList<String>() : new ArrayList<>(intent.getExtras().keySet())) {
                intent.putExtra(key, intent.getStringExtra(key).replace("{host}", party.uid()));
            }
        }
        if (location != null) {
            host.locate(Double.parseDouble(location.split(",")[0]), Double.parseDouble(location.split(",")[1]));
        }
        for (String video : videos) {
            String[] v = video.split(",");
            host.addVideo(new File(v[0]), Integer.parseInt(v[1]) * 1000,
                    android.graphics.BitmapFactory.decodeFile(v[2]));
        }
        for (String other : others) {
            String kind = other.substring(0, other.indexOf(' '));
            String value = other.substring(other.indexOf(' ') + 1);
            long uid = host.user(value);
            if (kind.equals("follower")) {
                standin.api.ProfileApi.of().follow(uid, Long.parseLong(UtilsFactory.accountUtils().getUid()));
            }
            names.put("@" + value, String.valueOf(uid));
            System.out.println("[start] " + kind + " " + value + " uid " + uid);
        }
        PushPeer peer = null;
        java.util.Map<String, PushPeer> peers = new java.util.HashMap<>();
        for (String[] option : device) {
            String value = option[1];
            if (option[0].equals("--peer")) {
                peer = host.peer(value);
                peers.put(value, peer);
                names.put("@peer", peer.uid());
                names.put("@" + value, peer.uid());
                System.out.println("[start] peer " + value + " uid " + peer.uid());
            } else if (option[0].equals("--media")) {
                host.addImage(new File(value));
            } else if (option[0].equals("--contact")) {
                host.addContact(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else {
                String group = standin.api.GroupApi.of().create(Long.parseLong(peer.uid()), value,
                        "A group of " + value, "Friends").id;
                names.put("@group", group);
                System.out.println("[start] group " + value + " of the peer, id " + group);
            }
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                if (!(intent.getExtras().get(key) instanceof String)) {
                    continue;
                }
                String value = intent.getStringExtra(key);
                for (java.util.Map.Entry<String, String> name : names.entrySet()) {
                    value = value.replace(name.getKey(), name.getValue());
                }
                intent.putExtra(key, value);
            }
        }
        if (!sends.isEmpty()) {
            // another app shares these images: ACTION_SEND (one) or ACTION_SEND_MULTIPLE, resolved through the manifest
            ArrayList<Uri> streams = new ArrayList<>();
            for (String send : sends) {
                streams.add(host.addImage(new File(send)));
            }
            intent.setType(streams.size() == 1 ? "image/jpeg" : "image/*");
            if (streams.size() == 1) {
                intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, streams.get(0));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            }
        }
        if (user != null && activity != null && activity.startsWith("com.mirotor.mfun.sdk.")) {
            System.out.println("[start] MFun user " + host.signInMfun(user));
        }
        if (activity == null && (intent.getData() != null || !sends.isEmpty())) {
            host.start(intent);
        } else if (activity == null) {
            host.launch();
        } else {
            host.launch(activity, intent);
        }
        host.waitIdle();
        int toasts = ShadowToast.shownToastCount();
        while (i < args.size()) {
            String action = args.get(i++);
            for (int k = i; k < args.size(); k++) {
                for (java.util.Map.Entry<String, String> name : names.entrySet()) {
                    args.set(k, args.get(k).replace(name.getKey(), name.getValue()));
                }
            }
            System.out.println("[start] " + action + (action.equals("type") || action.equals("swipe") ? " " + args.get(i) + " " + args.get(i + 1)
                    : i >= args.size() || action.equals("back") || action.equals("end") || action.equals("wait") && (i >= args.size() || !args.get(i).matches("\\d+"))
                    ? "" : " " + args.get(i)));
            switch (action) {
                case "type":
                    host.type(args.get(i), args.get(i + 1));
                    i += 2;
                    break;
                case "click":
                    host.click(args.get(i++));
                    break;
                case "swipe":
                    host.swipe(args.get(i), Integer.parseInt(args.get(i + 1)));
                    i += 2;
                    break;
                case "back":
                    host.back();
                    break;
                case "tap":
                    host.tap(args.get(i++));
                    break;
                case "hold":
                    // a press of that many seconds (the record button)
                    host.hold(args.get(i), Long.parseLong(args.get(i + 1)) * 1000);
                    i += 2;
                    break;
                case "tapend":
                    host.tapEnd(args.get(i++));
                    break;
                case "viewer":
                    if (standin.api.Lives.of(StandIns.api().store).living(me) != null) {
                        // the user hosts a room of the app's own live: the viewer comes in there
                        member = new RoomMember(args.get(i++)).watch(me, Accounts.of(StandIns.api().store).user(me).profile.getLid());
                        break;
                    }
                    party = LiveParty.create(args.get(i++), 0).enter(LiveUsers.of(StandIns.api().store).account(me).getUid());
                    break;
                case "say":
                    if (party == null) {
                        member.say(args.get(i++));
                        break;
                    }
                    party.say(args.get(i++));
                    break;
                case "end":
                    if (party == null) {
                        member.endLive();
                        break;
                    }
                    party.endLive();
                    break;
                case "later":
                    host.pass(Long.parseLong(args.get(i++)));
                    break;
                case "keyboard":
                    host.keyboard(args.get(i++).equals("on"));
                    break;
                case "wait":
                    if (i < args.size() && args.get(i).matches("\\d+")) {
                        host.idle(Long.parseLong(args.get(i++)) * 1000);
                    }
                    break;
                case "camera":
                    host.showCamera(new File(args.get(i++)));
                    break;
                case "open":
                    String name = args.get(i++);
                    Intent open = new Intent();
                    for (; i < args.size() && args.get(i).matches("\\w+=.*"); i++) {
                        open.putExtra(args.get(i).substring(0, args.get(i).indexOf('=')),
                                args.get(i).substring(args.get(i).indexOf('=') + 1));
                    }
                    host.launch(name.startsWith(".") ? "com.quadara.elnolin.android" + name : name, open);
                    break;
                case "dialog":
                    // a dialog that no screen of the tree shows (DeveloperCheckDialog), over the top screen
                    String dialog = args.get(i++);
                    ((androidx.fragment.app.DialogFragment) Class.forName(dialog.startsWith(".")
                            ? "com.quadara.elnolin.android" + dialog : dialog).newInstance()).show(
                            ((androidx.fragment.app.FragmentActivity) host.top()).getSupportFragmentManager(), "start");
                    break;
                case "ask":
                    System.out.println("[start] waiting for the next actions in " + more);
                    for (long end = System.currentTimeMillis() + 600000; !more.exists(); ) {
                        if (System.currentTimeMillis() > end) {
                            throw new IllegalStateException("no " + more);
                        }
                        host.idle(500);
                    }
                    host.idle(500);
                    List<String> added = Files.readAllLines(more.toPath(), StandardCharsets.UTF_8);
                    added.removeIf(String::isEmpty);
                    args.addAll(i, added);
                    more.delete();
                    break;
                case "peer-accept":
                    // the peer, owner of @group, accepts the join requests waiting there
                    awaitOnline(host, me);
                    standin.api.Groups.Entry group = standin.api.Groups.of(standin.StandIns.api().store)
                            .get(names.get("@group"));
                    for (Long applicant : new ArrayList<>(group.requests.keySet())) {
                        co.elnolin.commons.http.group.GroupOperationBean accept = new co.elnolin.commons.http.group.GroupOperationBean();
                        accept.setGroup_id(group.id);
                        accept.setRequest_uid(applicant);
                        standin.api.GroupApi.of().answer(Long.parseLong(peer.uid()), accept, true);
                    }
                    host.idle(1000);
                    break;
                case "peer-apply":
                    // the peer asks to join the group last shared with it in chat (dict type 70)
                    String shared = null;
                    for (com.elnolin.push.common.protobuffer.PushMessageProtos.PushMessage m : peer.received()) {
                        if (m.getDict().contains("\"70\"")) {
                            shared = new com.google.gson.Gson().fromJson(m.getDict(), java.util.Map.class)
                                    .get("groupID").toString();
                        }
                    }
                    standin.api.GroupApi.of().apply(Long.parseLong(peer.uid()), shared);
                    host.idle(1000);
                    break;
                case "peer-follow":
                    awaitOnline(host, me);
                    standin.api.ChatApi.of().follow(Long.parseLong(peer.uid()), me);
                    host.idle(1000);
                    break;
                case "peer-visit":
                    standin.api.VisitorApi.of().visit(Long.parseLong(peer.uid()), me);
                    break;
                case "peer-like":
                case "peer-comment":
                    // the peer likes (or comments TEXT on) the newest post, as its app's post screen does
                    awaitOnline(host, me);
                    Posts.Stored mine = Posts.of(StandIns.api().store).newestFirst().get(0);
                    java.util.Map<String, Object> body = new java.util.HashMap<>(java.util.Map.of("pid", mine.post.getPid(),
                            "type", mine.post.getType().getCode(), "imageUrl", mine.post.getImageList().isEmpty() ? "" : mine.post.getImageList().get(0)));
                    if (action.equals("peer-comment")) {
                        body.put("content", new com.google.gson.Gson().toJson(java.util.Map.of("content", args.get(i++))));
                    }
                    System.out.println("[start] " + host.call(Long.parseLong(peer.uid()), action.equals("peer-like") ? "/posts/like" : "/posts/comments", body));
                    host.idle(1000);
                    break;
                case "peer-group-say":
                    awaitOnline(host, me);
                    peer.sayToGroup(names.get("@group"), args.get(i++));
                    host.idle(1000);
                    break;
                case "peer-challenge":
                    // the peer's app starts a challenge of this type against the signed-in user,
                    // answering the first authored questions (as many as the game plays) with their first option (push code 10)
                    awaitOnline(host, me);
                    com.quadara.elnolin.android.request.ChallengeStartQuestionRequest.Request challenge =
                            new com.quadara.elnolin.android.request.ChallengeStartQuestionRequest.Request();
                    challenge.challengeeUid = me;
                    challenge.type = com.quadara.elnolin.android.utils.entity.ChallengeUtils.ChallengeType.valueOf(args.get(i++));
                    challenge.answerList = new ArrayList<>();
                    for (com.quadara.elnolin.android.cache.ChallengeCache.QuestionItem question
                            : new java.util.TreeMap<>(standin.api.GameApi.of(StandIns.api().store).questions).values()) {
                        com.quadara.elnolin.android.cache.ChallengeCache.QuestionItem answer =
                                new com.quadara.elnolin.android.cache.ChallengeCache.QuestionItem();
                        answer.id = question.id;
                        answer.subject = question.subject;
                        answer.optionList = java.util.List.of(question.optionList.get(0));
                        challenge.answerList.add(answer);
                    }
                    // as many questions as the game plays: seven for Match7, five for the others
                    int played = challenge.type.name().startsWith("MATCH7") ? 7 : 5;
                    challenge.answerList = new ArrayList<>(challenge.answerList.subList(0, Math.min(played, challenge.answerList.size())));
                    System.out.println("[start] " + host.call(Long.parseLong(peer.uid()), "/api/startChoiceQuestionChallenge", challenge));
                    host.idle(1000);
                    break;
                case "peer-say":
                    awaitOnline(host, me);
                    peer.sayTo(String.valueOf(me), args.get(i++));
                    host.idle(1000);
                    break;
                case "notification":
                    host.tapNotification(args.get(i++));
                    break;
                case "dismiss":
                    host.dismissNotification(args.get(i++));
                    break;
                case "peer":
                    // the peer of that name (one of the --peer) acts in the next peer-* actions
                    peer = peers.get(args.get(i++));
                    break;
                case "mfun-pay":
                    // the host app asks the MFun SDK to pay an order in tokens (as its web pages do)
                    com.mirotor.mfun.sdk.MfunSdk.paymentToken(host.top(), "MFN", args.get(i + 2), null, args.get(i + 1), args.get(i));
                    i += 3;
                    break;
                case "mfun-signout":
                    // the MFun user signs in on another phone, which ends this one's session; a while passes
                    StandIns.mfun().signOut(com.mirotor.mfun.sdk.eth.UserPresenter.getInstance().getServerParam().getUid());
                    host.idle(5000);
                    break;
                case "mfun-friend":
                    // a friend signs up on their own phone with the signed-in user's invitation code and
                    // sets up a wallet there; @NAME stands for its address in later actions
                    String friend = args.get(i++);
                    long friendUid = StandIns.mfun().account(friend, "+62", "8129000" + names.size(), "password1",
                            com.mirotor.mfun.sdk.eth.UserPresenter.getInstance().getServerParam().getInvitationCode());
                    names.put("@" + friend, StandIns.mfun().wallet(friendUid,
                            new String(org.stellar.sdk.KeyPair.random().getSecretSeed())));
                    System.out.println("[start] MFun friend " + friend + " wallet " + names.get("@" + friend));
                    break;
                case "facebook":
                    System.out.println("[start] Facebook id " + FacebookSignIn.signIn(args.get(i++)));
                    break;
                case "logout":
                    String signedIn = UtilsFactory.accountUtils().getUid();
                    // once the app's push connection is up, which op 2 goes to
                    for (int t = 0; t < 30 && !StandIns.push().isOnline(signedIn); t++) {
                        host.idle(500);
                    }
                    StandIns.logout(Long.parseLong(signedIn));
                    host.idle(1000);
                    break;
                case "gift-from":
                    // another user (--other or --peer NAME), with 1000 coins, sends the signed-in user a profile gift
                    long giver = Long.parseLong(names.get("@" + args.get(i++)));
                    standin.api.Wallets.of(StandIns.api().store).addCoin(giver, 1000);
                    co.elnolin.commons.http.Gift.SendReq gift = new co.elnolin.commons.http.Gift.SendReq();
                    gift.setId(Integer.parseInt(args.get(i++)));
                    gift.setTarget(Long.parseLong(UtilsFactory.accountUtils().getUid()));
                    awaitOnline(host, Long.parseLong(UtilsFactory.accountUtils().getUid()));
                    System.out.println("[start] " + host.call(giver, "/account/gifts/send", gift));
                    host.idle(1000);
                    break;
                case "crash":
                    // an uncaught exception on the app's main thread: as on a device, the looper's
                    // thread ends and the exception goes to the thread's uncaught exception handler
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                        throw new IllegalStateException("crash from ./start");
                    });
                    try {
                        host.idle(100);
                    } catch (IllegalStateException e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            host.waitIdle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        // what went outside the app (a chooser, another app), with what it carries
        for (Intent out : host.outside) {
            Intent inner = out.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner != null ? inner : out;
            System.out.println("[start] outside: " + out.getAction() + " " + shown.getAction() + " "
                    + (shown.getData() != null ? shown.getData() : shown.getStringExtra(Intent.EXTRA_TEXT))
                    + (shown.getExtras() != null ? " " + new java.util.TreeSet<>(shown.getExtras().keySet()) + " " + shown.getExtras().get(Intent.EXTRA_STREAM) : ""));
        }
        if (peer != null) {
            host.idle(1000);
            System.out.println("[start] peer received:");
            peer.received().forEach(m -> System.out.println("  " + m.getMyUserID() + " -> "
                    + (m.getOp() == 10 ? "group " + m.getGroupID() : m.getUserID()) + ": "
                    + (m.hasDict() ? m.getDict() + " " : "") + m.getContent()));
        }
        if (!host.notifications().isEmpty()) {
            System.out.println("[start] notifications:");
            host.notifications().forEach(n -> System.out.println("  " + n));
        }
        if (host.top() == null) {
            // the app closed its last screen (a screen that only hands over to another app)
            System.out.println("[start] top: none");
            return;
        }
        System.out.println("[start] top: " + host.top().getClass().getName());
        for (String line : host.texts()) {
            System.out.println("  " + line);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] last toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (party != null) {
            System.out.println("[start] " + party.user.getNick() + " heard in the room:");
            for (String line : party.heard()) {
                System.out.println("  " + line);
            }
        }
        if (member != null && party == null) {
            System.out.println("[start] " + member.name + " heard in the room:");
            member.chat().forEach(line -> System.out.println("  " + line));
        }
        File png = host.screenshot(new File(System.getProperty("basedir", "."), "target/start/screen.png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    /** Waits (at most 15 s) until the app's push connection is up, so what the peer does reaches it live. */
    private static void awaitOnline(AppHost host, long user) {
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(user)); t++) {
            host.idle(500);
        }
    }
}
