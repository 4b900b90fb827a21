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

import standin.StandIns;

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value), or from a VIEW intent for a link
 * (--view URI, resolved through the manifest), with a stored signed-in user (--user NAME, also
 * signed in to the live module) or none; --content FILE puts in what authors created
 * (StandIns.content). It does the actions in order (type ID TEXT, click ID-OR-TEXT, back, wait),
 * then prints the texts of the top window (and the last toast) and saves a PNG of it under
 * target/start/. Not part of the test run; ./start runs it alone.
 * With --user and an MFun SDK screen, the user also has an MFun account, signed in as the SDK's
 * login does (AppHost.signInMfun). More actions: ask (waits for the user's next actions in
 * target/start/more.txt, one per line, e.g. after reading an SMS code on the console),
 * mfun-signout (the MFun server ends the signed-in MFun session, as a login on another phone does,
 * and five seconds pass), mfun-pay ORDER NAME TOKENS (the host app has the SDK pay an order in
 * tokens: MfunSdk.paymentToken). A toast shown during an action is printed.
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
        File more = new File(System.getProperty("basedir", "."), "target/start/more.txt");
        more.delete();
        int i = 0;
        for (; i < args.size() && args.get(i).startsWith("--"); i += 2) {
            String value = args.get(i + 1);
            if (args.get(i).equals("--activity")) {
                activity = value.startsWith(".") ? "com.quadara.elnolin.android" + value : value;
            } else if (args.get(i).equals("--user")) {
                user = value;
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
        for (File authored : content) {
            StandIns.content(authored);
        }
        if (user != null) {
            long uid = host.signIn(user);
            host.signInLive(uid);
            System.out.println("[start] signed in as " + user + ", uid " + uid);
            host.waitIdle();
        }
        if (user != null && activity != null && activity.startsWith("com.mirotor.mfun.sdk.")) {
            System.out.println("[start] MFun user " + host.signInMfun(user));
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
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            host.waitIdle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
            }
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
