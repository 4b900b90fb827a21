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

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value), does the actions in order (type ID
 * TEXT, click ID-OR-TEXT, back, wait), then prints the texts of the top window and saves a PNG of
 * it under target/start/. Not part of the test run; ./start runs it alone.
 * --user NAME starts with a signed-in user; --other NAME adds another registered user, whose uid
 * stands for @NAME in later extras and actions; --follower NAME adds one who follows the signed-in
 * user. The action open CLASS [KEY=VALUE]... starts an activity over the current one, as another
 * screen of the app would (a list row opening a profile ...); dialog CLASS shows a dialog that no
 * screen of the tree shows (a DialogFragment) over the top screen.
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
        java.util.Map<String, String> names = new java.util.HashMap<>();
        int i = 0;
        for (; i < args.size() && args.get(i).startsWith("--"); i += 2) {
            String value = args.get(i + 1);
            for (java.util.Map.Entry<String, String> name : names.entrySet()) {
                value = value.replace(name.getKey(), name.getValue());
            }
            if (args.get(i).equals("--user")) {
                user = host.signIn(value);
            } else if (args.get(i).equals("--other") || args.get(i).equals("--follower")) {
                long other = host.user(value);
                if (args.get(i).equals("--follower")) {
                    standin.api.ProfileApi.of().follow(other, user);
                }
                names.put("@" + value, String.valueOf(other));
                System.out.println("[start] " + args.get(i).substring(2) + " " + value + " uid " + other);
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
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            host.waitIdle();
        }
        // the toasts shown on the way, oldest first
        for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("[start] toast: " + org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.Shadows.shadowOf(toast), "text"));
        }
        // what went outside the app (a chooser, another app), with the text it carries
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
        File png = host.screenshot(new File(System.getProperty("basedir", "."), "target/start/screen.png"));
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
