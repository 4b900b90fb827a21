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
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Wallets;
import standin.live.LiveParty;
import standin.live.LiveUsers;

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value), with a stored signed-in user
 * (--user NAME, also signed in to the live module, with --coins N in its wallet) or none, and with another user live in a room
 * (--host NAME; "{host}" in an extra is its live uid), does the actions in order (type ID TEXT,
 * click ID-OR-TEXT, tap ID (a touch through the window), tapend ID (the icon at the end of a field), back, wait [SECONDS]; for the other side of a
 * live room: viewer NAME enters the user's room, say TEXT says a line there, end ends the other's live;
 * later SECONDS lets that much time pass on the app's clock at once), then prints the texts
 * of the top window (and the last toast, and what the other side heard in the room) and saves a
 * PNG of it under target/start/. Not part of the test run; ./start runs it alone.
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
        Intent intent = new Intent();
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
            } else if (args.get(i).equals("--extra")) {
                intent.putExtra(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else {
                throw new IllegalArgumentException("unknown option " + args.get(i));
            }
        }
        AppHost host = new AppHost();
        long uid = 0;
        if (user != null) {
            uid = host.signIn(user);
            host.signInLive(uid);
            Wallets.of(StandIns.api().store).addCoin(uid, coins);
        }
        LiveParty other = null;
        if (hostName != null) {
            other = LiveParty.create(hostName, 0).goLive(hostName + "'s live");
            for (String key : intent.getExtras() == null ? new ArrayList<String>() : new ArrayList<>(intent.getExtras().keySet())) {
                intent.putExtra(key, intent.getStringExtra(key).replace("{host}", other.uid()));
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
            System.out.println("[start] " + action + (action.equals("type") ? " " + args.get(i) + " " + args.get(i + 1)
                    : action.equals("back") || action.equals("end") || action.equals("wait") && (i >= args.size() || !args.get(i).matches("\\d+"))
                    ? "" : " " + args.get(i)));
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
                case "tap":
                    host.tap(args.get(i++));
                    break;
                case "tapend":
                    host.tapEnd(args.get(i++));
                    break;
                case "viewer":
                    other = LiveParty.create(args.get(i++), 0).enter(LiveUsers.of(StandIns.api().store).account(uid).getUid());
                    break;
                case "say":
                    other.say(args.get(i++));
                    break;
                case "end":
                    other.endLive();
                    break;
                case "later":
                    host.pass(Long.parseLong(args.get(i++)));
                    break;
                case "wait":
                    if (i < args.size() && args.get(i).matches("\\d+")) {
                        host.idle(Long.parseLong(args.get(i++)) * 1000);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            host.waitIdle();
        }
        System.out.println("[start] top: " + host.top().getClass().getName());
        for (String line : host.texts()) {
            System.out.println("  " + line);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] last toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (other != null) {
            System.out.println("[start] " + other.user.getNick() + " heard in the room:");
            for (String line : other.heard()) {
                System.out.println("  " + line);
            }
        }
        File png = host.screenshot(new File(System.getProperty("basedir", "."), "target/start/screen.png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
