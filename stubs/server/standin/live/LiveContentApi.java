package standin.live;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ixsatro.model.AddUp;
import com.ixsatro.model.AlbumInfo;
import com.ixsatro.model.AuthType;
import com.ixsatro.model.Comment;
import com.ixsatro.model.GoddessPhoto;
import com.ixsatro.model.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.api.Accounts;
import standin.api.ApiServer;

/**
 * Stand-in live API routes for the live module's content screens (com.ixsatro.ui): comments on an
 * item (/comment/get_comment_list, /comment/add), the users' album photos (/user/album_list,
 * /upload/save_album_data, /user/del_user_album) and all albums' photos as the goddess album
 * (/goddess/index), likes other than a live's (/up/add, after LiveRooms; following is LiveRooms') and
 * the video categories and user types (/cate/get_list, /user/get_user_type_list). Pages: limit is
 * the page (from 0), offset its size. Album photos are files the client uploaded to the cloud
 * store (Qiniu, not reachable here); save_album_data records the key it was stored under.
 */
public class LiveContentApi {

    /** The content is empty. */
    public static final int EMPTY_CONTENT = 12201;

    /** A like on an album photo (GoddessAlbumInfoActivity). */
    private static final String UP_PHOTO = "7";

    /** The server's video categories (/cate/get_list): id, name. */
    private static final String[][] CATES = {{"1", "Music"}, {"2", "Dance"}, {"3", "Games"}, {"4", "Talk"},
            {"5", "Outdoors"}};
    /** The user types an anchor can be verified as (/user/get_user_type_list): id, name. */
    private static final String[][] USER_TYPES = {{"1", "Singer"}, {"2", "Dancer"}, {"3", "Gamer"}, {"4", "Host"}};

    /** One comment: its author (live uid), text and time in seconds. */
    static class Note {
        String uid;
        String content;
        long time;
    }

    /** One album photo. */
    static class Photo {
        String id;
        String uid;
        String imageUrl;
        String title;
        String description;
    }

    /** Comments by "type/top_id" (newest first), photos (newest first), likes. */
    static class State {
        final Map<String, List<Note>> comments = new LinkedHashMap<>();
        final List<Photo> photos = new ArrayList<>();
        final Map<String, Set<String>> ups = new LinkedHashMap<>();
    }

    private final LiveApiServer server;

    private LiveContentApi(LiveApiServer server) {
        this.server = server;
    }

    public static void register(LiveApiServer server) {
        LiveContentApi api = new LiveContentApi(server);
        server.route("/comment/get_comment_list", api::comments);
        server.route("/comment/add", api::addComment);
        server.route("/user/album_list", api::albums);
        server.route("/upload/save_album_data", api::saveAlbum);
        server.route("/user/del_user_album", api::deleteAlbum);
        server.route("/goddess/index", api::goddessIndex);
        server.route("/up/add", api::addUp);
        server.route("/cate/get_list", call -> types(CATES));
        server.route("/user/get_user_type_list", call -> types(USER_TYPES));
    }

    /**
     * Puts a photo in the live user's album, as save_album_data does after the client's upload of
     * the file (which can't reach the cloud store here); returns its album id.
     */
    private static String addPhoto(standin.api.Store store, String uid, String imageUrl) {
        return add(store, uid, imageUrl, "", "").id;
    }

    /**
     * Puts in what other users created for a run (the start command's --content): "albums", each
     * {"user": NAME, "photos": [image files beside the content file]}, and "comments", each
     * {"user": NAME, "type", "top_id", "content"}. A user is an account of that name, made on
     * first use; its photos are served by the REST stand-in (/files/).
     */
    public static void load(ApiServer api, File file) throws IOException {
        JsonObject content = api.gson.fromJson(Files.readString(file.toPath()), JsonObject.class);
        Map<String, String> users = new LinkedHashMap<>();
        if (content.has("albums")) {
            for (JsonElement album : content.getAsJsonArray("albums")) {
                String uid = user(api, users, album.getAsJsonObject().get("user").getAsString());
                for (JsonElement photo : album.getAsJsonObject().getAsJsonArray("photos")) {
                    File image = new File(file.getParentFile(), photo.getAsString());
                    String id = api.store.putFile(Files.readAllBytes(image.toPath()), image.getName());
                    addPhoto(api.store, uid, api.url() + "/files/" + id);
                }
            }
        }
        if (content.has("comments")) {
            for (JsonElement element : content.getAsJsonArray("comments")) {
                JsonObject comment = element.getAsJsonObject();
                Note note = new Note();
                note.uid = user(api, users, comment.get("user").getAsString());
                note.content = comment.get("content").getAsString();
                note.time = System.currentTimeMillis() / 1000;
                api.store.module(State.class, State::new).comments.computeIfAbsent(
                        comment.get("type").getAsString() + "/" + comment.get("top_id").getAsString(),
                        k -> new ArrayList<>()).add(0, note);
            }
        }
    }

    /** The live uid of the content's user of this name, its account made on first use. */
    private static String user(ApiServer api, Map<String, String> users, String name) {
        return users.computeIfAbsent(name, k -> {
            Accounts.User account = Accounts.of(api.store).create();
            account.profile.setName(name);
            return LiveUsers.of(api.store).account(account.uid).getUid();
        });
    }

    private State state() {
        return server.store.module(State.class, State::new);
    }

    /** The live uid of the signed-in caller, known to LiveUsers, else the call is refused (401). */
    private String me(LiveApiServer.Call call) {
        String uid = call.me();
        if (LiveUsers.of(server.store).yUid(uid) == 0) {
            throw new LiveApiServer.Reply(LiveApiServer.UNAUTHORIZED, "unknown user");
        }
        return uid;
    }

    private static int number(String text, int empty) {
        try {
            return text.isEmpty() ? empty : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "not a number: " + text);
        }
    }

    private static <T> ArrayList<T> page(LiveApiServer.Call call, List<T> all) {
        int page = number(call.param("limit"), 0);
        int size = Math.max(1, number(call.param("offset"), 20));
        ArrayList<T> list = new ArrayList<>();
        for (int i = page * size; i >= 0 && i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private synchronized Object comments(LiveApiServer.Call call) {
        me(call);
        List<Note> notes = state().comments.getOrDefault(call.required("type") + "/" + call.required("top_id"),
                new ArrayList<>());
        ArrayList<Comment> list = new ArrayList<>();
        for (Note note : page(call, notes)) {
            list.add(comment(note));
        }
        return list;
    }

    /** The comment with its author as the author's profile shows it now. */
    private Comment comment(Note note) {
        User author = LiveProfileApi.user(server, note.uid);
        Comment comment = new Comment();
        comment.setNick(author.getNick());
        comment.setSex(author.getSex());
        comment.setHead_image_url(author.getHead_image_url());
        comment.setContent(note.content);
        comment.setAdd_time(String.valueOf(note.time));
        return comment;
    }

    private synchronized Object addComment(LiveApiServer.Call call) {
        Note note = new Note();
        note.uid = me(call);
        note.content = call.param("content").trim();
        if (note.content.isEmpty()) {
            throw new LiveApiServer.Reply(EMPTY_CONTENT, "empty comment");
        }
        note.time = System.currentTimeMillis() / 1000;
        state().comments.computeIfAbsent(call.required("type") + "/" + call.required("top_id"),
                k -> new ArrayList<>()).add(0, note);
        return comment(note);
    }

    private static Photo add(standin.api.Store store, String uid, String imageUrl, String title, String description) {
        State state = store.module(State.class, State::new);
        Photo photo = new Photo();
        photo.id = String.valueOf(store.nextId());
        photo.uid = uid;
        photo.imageUrl = imageUrl;
        photo.title = title;
        photo.description = description;
        state.photos.add(0, photo);
        return photo;
    }

    private int ups(String type, String id) {
        Set<String> users = state().ups.get(type + "/" + id);
        return users == null ? 0 : users.size();
    }

    private AlbumInfo album(Photo photo) {
        AlbumInfo info = new AlbumInfo();
        info.setAlbum_id(photo.id);
        info.setImage_url(photo.imageUrl);
        info.setDescription(photo.description);
        info.setUp_count(String.valueOf(ups(UP_PHOTO, photo.id)));
        return info;
    }

    private synchronized Object albums(LiveApiServer.Call call) {
        me(call);
        String uid = call.required("uid");
        List<AlbumInfo> all = new ArrayList<>();
        for (Photo photo : state().photos) {
            if (photo.uid.equals(uid)) {
                all.add(album(photo));
            }
        }
        return page(call, all);
    }

    /** The file stored under key (by the client's upload) joins the caller's album. */
    private synchronized Object saveAlbum(LiveApiServer.Call call) {
        String key = call.required("key");
        return album(add(server.store, me(call), key, call.param("title"), call.param("description")));
    }

    /** Only the owner can delete a photo. */
    private synchronized Object deleteAlbum(LiveApiServer.Call call) {
        String uid = me(call);
        String id = call.required("album_id");
        if (!state().photos.removeIf(photo -> photo.id.equals(id) && photo.uid.equals(uid))) {
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no photo " + id + " of yours");
        }
        return null;
    }

    /** Every album's photos, the most liked first, then the newest. */
    private synchronized Object goddessIndex(LiveApiServer.Call call) {
        me(call);
        List<GoddessPhoto> all = new ArrayList<>();
        for (Photo photo : state().photos) {
            GoddessPhoto goddess = new GoddessPhoto();
            goddess.setId(photo.id);
            goddess.setAnchor_id(photo.uid);
            goddess.setImage_url(photo.imageUrl);
            goddess.setUp_count(String.valueOf(ups(UP_PHOTO, photo.id)));
            all.add(goddess);
        }
        all.sort((a, b) -> Integer.parseInt(b.getUp_count()) - Integer.parseInt(a.getUp_count()));
        return page(call, all);
    }

    /** A user likes an item once; the answer is the item's like count. */
    private synchronized Object addUp(LiveApiServer.Call call) {
        String uid = me(call);
        String type = call.required("type");
        String id = call.required("top_id");
        if (UP_PHOTO.equals(type) && state().photos.stream().noneMatch(photo -> photo.id.equals(id))) {
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "no photo " + id);
        }
        state().ups.computeIfAbsent(type + "/" + id, k -> new LinkedHashSet<>()).add(uid);
        AddUp up = new AddUp();
        up.setUp_count(String.valueOf(ups(type, id)));
        return up;
    }

    private static ArrayList<AuthType> types(String[][] rows) {
        ArrayList<AuthType> list = new ArrayList<>();
        for (String[] row : rows) {
            AuthType type = new AuthType();
            type.setId(row[0]);
            type.setName(row[1]);
            list.add(type);
        }
        return list;
    }
}
