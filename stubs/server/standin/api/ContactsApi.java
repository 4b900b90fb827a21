package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the address-book sync (POST /contact/sync, request.ContactsSyncRequest): of the
 * numbers sent, those registered to another user answer with that user, in followingList when the
 * caller follows them and in unfollowingList otherwise. Each carries the number as sent, encrypted
 * as the app decrypts it (DES, the key the app names, Base64).
 */
public class ContactsApi {

    public static void register(ApiServer server) {
        server.route("POST", "/contact/sync", call -> sync(server, call));
    }

    private static Object sync(ApiServer server, ApiServer.Call call) throws Exception {
        long me = call.me();
        List<Map<String, String>> following = new ArrayList<>();
        List<Map<String, String>> unfollowing = new ArrayList<>();
        JsonObject req = call.json(JsonObject.class);
        if (req.has("encryptedPhoneList")) {
            for (JsonElement number : req.getAsJsonArray("encryptedPhoneList")) {
                Accounts.User user = Accounts.of(server.store).byMobile(number.getAsString());
                if (user == null || user.uid == me) {
                    continue;
                }
                Map<String, String> phoneUser = new LinkedHashMap<>();
                phoneUser.put("encryptedPhone", encrypt(number.getAsString()));
                phoneUser.put("name", user.profile.getName());
                phoneUser.put("uid", String.valueOf(user.uid));
                phoneUser.put("avatar", user.profile.getAvatar());
                (ProfileApi.of().state().follows(me, user.uid) ? following : unfollowing).add(phoneUser);
            }
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("followingList", following);
        rsp.put("unfollowingList", unfollowing);
        return rsp;
    }

    private static String encrypt(String number) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(number.getBytes(StandardCharsets.UTF_8)));
    }
}
