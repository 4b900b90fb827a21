package com.quadara.elnolin.android.host;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.push.PushPeer;

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value), does the actions in order (type ID
 * TEXT, click ID-OR-TEXT, back, wait), then prints the texts of the top window and saves a PNG of
 * it under target/start/. Not part of the test run; ./start runs it alone.
 * --user NAME starts with a signed-in user; --peer NAME adds a second registered user, played
 * beside the app through the push server, whose uid stands for @peer in extras and actions; the
 * action peer-say TEXT has that user send the signed-in user a chat text, and what the peer
 * received is printed at the end; --group NAME gives the peer a group of that name (@group),
 * where peer-accept has the peer accept the join requests and peer-group-say TEXT chat;
 * peer-follow has the peer follow the signed-in user, peer-apply ask to join the group last
 * shared with it in chat. --contact NAME=NUMBER puts a person in the
 * device's address book; --media FILE puts an image file in the device's media. The notifications
 * shown are printed at the end; notification TEXT taps the one holding TEXT. The action open CLASS [KEY=VALUE]... starts an activity over
 * the current one, as another screen of the app would (a profile's chat button ...).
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
        Intent intent = new Intent();
        AppHost host = new AppHost();
        long user = 0;
        PushPeer peer = null;
        java.util.Map<String, String> names = new java.util.HashMap<>();
        int i = 0;
        for (; i < args.size() && args.get(i).startsWith("--"); i += 2) {
            String value = args.get(i + 1);
            for (java.util.Map.Entry<String, String> name : names.entrySet()) {
                value = value.replace(name.getKey(), name.getValue());
            }
            if (args.get(i).equals("--user")) {
                user = host.signIn(value);
            } else if (args.get(i).equals("--peer")) {
                peer = host.peer(value);
                names.put("@peer", peer.uid());
                System.out.println("[start] peer " + value + " uid " + peer.uid());
            } else if (args.get(i).equals("--media")) {
                host.addImage(new File(value));
            } else if (args.get(i).equals("--contact")) {
                host.addContact(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else if (args.get(i).equals("--group")) {
                String group = standin.api.GroupApi.of().create(Long.parseLong(peer.uid()), value,
                        "A group of " + value, "Friends").id;
                names.put("@group", group);
                System.out.println("[start] group " + value + " of the peer, id " + group);
            } else if (args.get(i).equals("--activity")) {
                activity = value.startsWith(".") ? "com.quadara.elnolin.android" + value : value;
            } else if (args.get(i).equals("--extra")) {
                intent.putExtra(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else {
                throw new IllegalArgumentException("unknown option " + args.get(i));
            }
        }
        if (activity == null) {
            host.launch();
        } else {
            host.launch(activity, intent);
        }
        host.waitIdle();
        while (i < args.size()) {
            String action = args.get(i++);
            for (int k = i; k < args.size(); k++) {
                for (java.util.Map.Entry<String, String> name : names.entrySet()) {
                    args.set(k, args.get(k).replace(name.getKey(), name.getValue()));
                }
            }
            System.out.println("[start] " + action + (action.equals("type") ? " " + args.get(i) + " " + args.get(i + 1)
                    : action.equals("click") ? " " + args.get(i) : ""));
            switch (action) {
                case "type":
                    host.type(args.get(i), args.get(i + 1));
                    i += 2;
                    break;
                case "click":
                    host.click(args.get(i++));
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    break;
                case "peer-accept":
                    // the peer, owner of @group, accepts the join requests waiting there
                    awaitOnline(host, user);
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
                    awaitOnline(host, user);
                    standin.api.ChatApi.of().follow(Long.parseLong(peer.uid()), user);
                    host.idle(1000);
                    break;
                case "peer-group-say":
                    awaitOnline(host, user);
                    peer.sayToGroup(names.get("@group"), args.get(i++));
                    host.idle(1000);
                    break;
                case "notification":
                    host.tapNotification(args.get(i++));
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
                case "peer-say":
                    awaitOnline(host, user);
                    peer.sayTo(String.valueOf(user), args.get(i++));
                    host.idle(1000);
                    break;
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            host.waitIdle();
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
        System.out.println("[start] top: " + host.top().getClass().getName());
        for (String line : host.texts()) {
            System.out.println("  " + line);
        }
        File png = host.screenshot(new File(System.getProperty("basedir", "."), "target/start/screen.png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    /** Waits (at most 15 s) until the app's push connection is up, so what the peer does reaches it live. */
    private static void awaitOnline(AppHost host, long user) {
        for (int t = 0; t < 30 && !standin.StandIns.push().isOnline(String.valueOf(user)); t++) {
            host.idle(500);
        }
    }
}
