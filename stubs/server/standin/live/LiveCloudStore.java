package standin.live;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ixsatro.model.QiNiuToken;

import standin.api.ApiServer;

/**
 * Stand-in for the live module's cloud store (Qiniu, not reachable here): the live API hands out
 * an upload token for a key (/upload/get_img_token), and the store's form upload (POST of token,
 * key and file, as the Qiniu SDK's FormUploader sends it; the setting elnolin.upload names its up
 * host, ApiServer's /cloud) keeps the file under that key when the token is one issued for it,
 * answering {key, hash}. Files are served back by ApiServer under /files/KEY, which the token's
 * domain_prefix "." domain names (the client builds http://PREFIX.DOMAIN/KEY).
 */
public class LiveCloudStore {

    /** Issued upload tokens: the key each one may store. */
    static class State {
        final Map<String, String> tokens = new ConcurrentHashMap<>();
    }

    /** The up host path on ApiServer. */
    public static final String UP_PATH = "/cloud";

    private final ApiServer api;

    private LiveCloudStore(ApiServer api) {
        this.api = api;
    }

    public static void register(LiveApiServer live, ApiServer api) {
        LiveCloudStore store = new LiveCloudStore(api);
        live.route("/upload/get_img_token", store::token);
        api.route("POST", UP_PATH, store::upload);
    }

    private State state() {
        return api.store.module(State.class, State::new);
    }

    /** A token for the caller to store one file under key, and where stored files are served. */
    private Object token(LiveApiServer.Call call) {
        LiveUsers.of(api.store).user(call.me());
        String key = call.required("key");
        String scope = "live:" + key;
        String policy = "{\"scope\":\"" + scope + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        Base64.Encoder base64 = Base64.getUrlEncoder();
        String token = "standin:" + base64.encodeToString(sha1((call.me() + scope).getBytes(StandardCharsets.UTF_8)))
                + ":" + base64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        state().tokens.put(token, key);
        // http://PREFIX.DOMAIN/KEY is the file's address under ApiServer's /files/
        String files = api.url().substring("http://".length()) + "/files";
        int dot = files.substring(0, files.indexOf(':')).lastIndexOf('.');
        QiNiuToken answer = new QiNiuToken();
        answer.setUp_token(token);
        answer.setDomain_prefix(files.substring(0, dot));
        answer.setDomain(files.substring(dot + 1));
        return answer;
    }

    /** The form upload: the file is kept under the key its token was issued for. */
    private Object upload(ApiServer.Call call) {
        ApiServer.Part token = call.parts.get("token");
        ApiServer.Part key = call.parts.get("key");
        ApiServer.Part file = call.parts.get("file");
        String allowed = token == null ? null : state().tokens.get(token.text());
        if (allowed == null || key == null || !allowed.equals(key.text()) || file == null || file.data.length == 0) {
            return new ApiServer.Raw("application/json", "{\"error\":\"bad token, key or file\"}".getBytes(StandardCharsets.UTF_8));
        }
        api.store.files.put(allowed, file.data);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("key", allowed);
        answer.put("hash", Base64.getUrlEncoder().encodeToString(sha1(file.data)));
        return new ApiServer.Raw("application/json", api.gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
