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
 * --other NAME adds another registered user, whose uid stands for @NAME in extras and later
 * actions; --follower NAME adds one who follows the signed-in user. The action open CLASS
 * [KEY=VALUE]... starts an activity over the current one, as another screen of the app would (a
 * list row opening a profile ...); dialog CLASS shows a dialog that no screen of the tree shows
 * (a DialogFragment) over the top screen. What the app sends outside itself (a chooser, another
 * app) is printed.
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
        List<String> others = new ArrayList<>();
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
            } else if (args.get(i).equals("--other") || args.get(i).equals("--follower")) {
                others.add(args.get(i).substring(2) + " " + value);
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
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                String value = intent.getStringExtra(key);
                for (java.util.Map.Entry<String, String> name : names.entrySet()) {
                    value = value.replace(name.getKey(), name.getValue());
                }
                intent.putExtra(key, value);
            }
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
            for (int k = i; k < args.size(); k++) {
                for (java.util.Map.Entry<String, String> name : names.entrySet()) {
                    args.set(k, args.get(k).replace(name.getKey(), name.getValue()));
                }
            }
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
        // what went outside the app (a chooser, another app), with what it carries
        for (Intent out : host.outside) {
            Intent inner = out.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner != null ? inner : out;
            System.out.println("[start] outside: " + out.getAction() + " " + shown.getAction() + " "
                    + (shown.getData() != null ? shown.getData() : shown.getStringExtra(Intent.EXTRA_TEXT))
                    + (shown.getExtras() != null ? " " + new java.util.TreeSet<>(shown.getExtras().keySet()) + " " + shown.getExtras().get(Intent.EXTRA_STREAM) : ""));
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
        File png = host.screenshot(new File(System.getProperty("basedir", "."), "target/start/screen.png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
