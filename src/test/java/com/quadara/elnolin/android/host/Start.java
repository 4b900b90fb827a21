package com.quadara.elnolin.android.host;

import android.content.Intent;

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

import standin.StandIns;
import standin.api.Accounts;
import standin.api.Wallets;

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value), for a stored user (--user NAME, with
 * what the account holds on the server: --set exp=N|anchor=true|coins=N) and with other users
 * streaming (--live NAME=TITLE, each a RoomMember), does the actions in order (type ID
 * TEXT, click ID-OR-TEXT, keyboard on|off, back, wait), then prints the texts of the top window and saves a PNG of
 * it under target/start/. Not part of the test run; ./start runs it alone.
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
        List<String> sets = new ArrayList<>();
        List<String> lives = new ArrayList<>();
        Intent intent = new Intent();
        int i = 0;
        for (; i < args.size() && args.get(i).startsWith("--"); i += 2) {
            String value = args.get(i + 1);
            if (args.get(i).equals("--activity")) {
                activity = value.startsWith(".") ? "com.quadara.elnolin.android" + value : value;
            } else if (args.get(i).equals("--user")) {
                user = value;
            } else if (args.get(i).equals("--set")) {
                sets.add(value);
            } else if (args.get(i).equals("--live")) {
                lives.add(value);
            } else if (args.get(i).equals("--extra")) {
                intent.putExtra(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else {
                throw new IllegalArgumentException("unknown option " + args.get(i));
            }
        }
        AppHost host = new AppHost();
        List<RoomMember> members = new ArrayList<>();
        for (String live : lives) {
            // another user streaming now: NAME=TITLE
            int eq = live.indexOf('=');
            members.add(new RoomMember(live.substring(0, eq)).goLive(live.substring(eq + 1), Room.LiveType.LIVE));
        }
        if (user != null) {
            long uid = host.signIn(user);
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
                } else {
                    throw new IllegalArgumentException("unknown --set " + key);
                }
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
                    : action.equals("click") || action.equals("keyboard") ? " " + args.get(i) : ""));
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
                case "keyboard":
                    host.keyboard(args.get(i++).equals("on"));
                    break;
                case "wait":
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
        File png = host.screenshot(new File(System.getProperty("basedir", "."), "target/start/screen.png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
