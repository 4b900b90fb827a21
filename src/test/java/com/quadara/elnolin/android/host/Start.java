package com.quadara.elnolin.android.host;

import android.content.Intent;
import android.net.Uri;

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

import com.quadara.elnolin.android.utils.UtilsFactory;

import standin.StandIns;

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value), or from a VIEW intent for a link
 * (--view URI, resolved through the manifest), with a stored signed-in user (--user NAME, also
 * signed in to the live module) or none; --content FILE puts in what authors created
 * (StandIns.content). It does the actions in order (type ID TEXT, click ID-OR-TEXT, swipe ID DY, back, wait),
 * then prints the texts of the top window (and the last toast) and saves a PNG of it under
 * target/start/. Not part of the test run; ./start runs it alone.
 * --account NUMBER=PASSWORD registers an account on the stand-in first ("+62 812345678=secret1"),
 * as a sign-up on another phone would. More actions: ask (waits for the user's next actions in
 * target/start/more.txt, one per line, e.g. after reading an SMS code on the console), facebook
 * NAME (the user is signed in to Facebook on this device, see FacebookSignIn), logout (the server
 * ends the signed-in user's session and sends push op 2). A toast shown during an action is
 * printed.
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
        Intent intent = new Intent();
        List<File> content = new ArrayList<>();
        List<String> accounts = new ArrayList<>();
        File more = new File(System.getProperty("basedir", "."), "target/start/more.txt");
        more.delete();
        int i = 0;
        for (; i < args.size() && args.get(i).startsWith("--"); i += 2) {
            String value = args.get(i + 1);
            if (args.get(i).equals("--activity")) {
                activity = value.startsWith(".") ? "com.quadara.elnolin.android" + value : value;
            } else if (args.get(i).equals("--user")) {
                user = value;
            } else if (args.get(i).equals("--account")) {
                accounts.add(value);
            } else if (args.get(i).equals("--extra")) {
                intent.putExtra(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else if (args.get(i).equals("--view")) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(value));
            } else if (args.get(i).equals("--content")) {
                content.add(new File(System.getProperty("basedir", "."), value));
            } else {
                throw new IllegalArgumentException("unknown option " + args.get(i));
            }
        }
        AppHost host = new AppHost();
        for (String account : accounts) {
            String number = account.substring(0, account.lastIndexOf('='));
            long uid = host.account("Ayu", number, account.substring(account.lastIndexOf('=') + 1));
            System.out.println("[start] account " + number + " uid " + uid);
        }
        for (File authored : content) {
            StandIns.content(authored);
        }
        if (user != null) {
            long uid = host.signIn(user);
            host.signInLive(uid);
            System.out.println("[start] signed in as " + user + ", uid " + uid);
            host.waitIdle();
        }
        if (activity == null && intent.getData() != null) {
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
            System.out.println("[start] " + action + (action.equals("type") || action.equals("swipe")
                    ? " " + args.get(i) + " " + args.get(i + 1)
                    : action.equals("click") ? " " + args.get(i) : ""));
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
                case "wait":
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
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            host.waitIdle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        if (host.top() == null) {
            // a screen opened by name finished with nothing below it (its result went nowhere)
            System.out.println("[start] top: none, the last screen finished");
            return;
        }
        System.out.println("[start] top: " + host.top().getClass().getName());
        for (String line : host.texts()) {
            System.out.println("  " + line);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] last toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = host.screenshot(new File(System.getProperty("basedir", "."), "target/start/screen.png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
