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

import co.elnolin.commons.http.group.GroupInfoBean;

import standin.StandIns;
import standin.api.NearbyGroupApi;
import standin.api.Posts;

/**
 * The start command (./start, see README): runs the app from the launcher, or from an activity
 * named with --activity and string extras (--extra key=value), with a stored user signed in
 * (--user NAME, as after login; the last one named) and posts by other users stored as their
 * upload leaves them (--post "NAME: TEXT", each a little further from the device) and groups as
 * creating them leaves them (--group "OWNER: GROUP NAME", placed the same way), the signed-in user
 * following another (--follow NAME), comments and likes of other users on the newest post
 * (--comment "NAME: TEXT", --like NAME), does the
 * actions in order (type ID TEXT, click ID-OR-TEXT, back, wait, open CLASS: an activity started
 * over the app as a notification or a link would), then prints the texts of the top
 * window and saves a PNG of it under target/start/. Not part of the test run; ./start runs it
 * alone.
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
        List<String> users = new ArrayList<>();
        List<String> posts = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        List<String> follows = new ArrayList<>();
        List<String> comments = new ArrayList<>();
        List<String> likes = new ArrayList<>();
        int i = 0;
        for (; i < args.size() && args.get(i).startsWith("--"); i += 2) {
            String value = args.get(i + 1);
            if (args.get(i).equals("--activity")) {
                activity = value.startsWith(".") ? "com.quadara.elnolin.android" + value : value;
            } else if (args.get(i).equals("--extra")) {
                intent.putExtra(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
            } else if (args.get(i).equals("--user")) {
                users.add(value);
            } else if (args.get(i).equals("--post")) {
                posts.add(value);
            } else if (args.get(i).equals("--group")) {
                groups.add(value);
            } else if (args.get(i).equals("--follow")) {
                follows.add(value);
            } else if (args.get(i).equals("--comment")) {
                comments.add(value);
            } else if (args.get(i).equals("--like")) {
                likes.add(value);
            } else {
                throw new IllegalArgumentException("unknown option " + args.get(i));
            }
        }
        AppHost host = new AppHost();
        long me = 0;
        for (String user : users) {
            me = host.signIn(user);
        }
        for (int p = 0; p < posts.size(); p++) {
            String post = posts.get(p);
            Posts.of(StandIns.api().store).post(post.substring(0, post.indexOf(':')).trim(),
                    post.substring(post.indexOf(':') + 1).trim(), AppHost.LATITUDE + 0.01 * (p + 1), AppHost.LONGITUDE);
        }
        for (int g = 0; g < groups.size(); g++) {
            String group = groups.get(g);
            GroupInfoBean info = new GroupInfoBean();
            info.setName(group.substring(group.indexOf(':') + 1).trim());
            info.setLatitudeE6(String.valueOf(AppHost.LATITUDE + 0.01 * (g + 1)));
            info.setLongitudeE6(String.valueOf(AppHost.LONGITUDE));
            NearbyGroupApi.Groups.of(StandIns.api().store).create(
                    Posts.of(StandIns.api().store).user(group.substring(0, group.indexOf(':')).trim()).uid, info);
        }
        for (String comment : comments) {
            Posts.of(StandIns.api().store).comment(comment.substring(0, comment.indexOf(':')).trim(),
                    comment.substring(comment.indexOf(':') + 1).trim());
        }
        for (String like : likes) {
            Posts.of(StandIns.api().store).like(like);
        }
        for (String follow : follows) {
            Posts.of(StandIns.api().store).follow(me, Posts.of(StandIns.api().store).user(follow).uid);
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
                    : action.equals("click") || action.equals("open") ? " " + args.get(i) : ""));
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
                    host.launch(name.startsWith(".") ? "com.quadara.elnolin.android" + name : name, new Intent());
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
