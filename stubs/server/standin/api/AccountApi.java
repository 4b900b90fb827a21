package standin.api;

import co.elnolin.commons.enums.Client;
import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.enums.MediaUsage;
import co.elnolin.commons.http.Sys;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.sms.Sms;
import co.elnolin.commons.utils.AuthorizationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for the account, SMS, profile, media-upload and setting calls of the Retrofit 2
 * ElnolinService (request/v2/*, login/*, base/BaseLoginFacebookActivity). Everything is worked
 * out from the request and from Accounts, the stored state; replies are the app's own DTOs.
 * The legacy Retrofit 1 routes of the same area are in AccountApiV1.
 */
public class AccountApi {

    /**
     * Wrong or spent verification code at register or forgot password. The app's ExceptionStatus
     * names no code for it (the app checks codes first through /sms/validate, which answers
     * valid=false), so the legacy table's INVALID_PARAMETER stands here.
     */
    static final int INVALID_PARAMETER =
            com.quadara.elnolin.commons.constant.ExceptionStatus.INVALID_PARAMETER.getCode();

    private final ApiServer server;
    /**
     * Called on every profile a caller reads (viewer uid, a copy of the profile), so other
     * modules can fill what they keep (follow counts and flags, coins ...). Kept here, not in
     * Accounts, so it outlives Store.reset().
     */
    public final List<BiConsumer<Long, Profile.Extend>> views = new CopyOnWriteArrayList<>();

    /**
     * Called on every /sys/setting answer (the call, the setting map), so other modules can add
     * their entries (the splash image ...). Kept here so it outlives Store.reset().
     */
    public final List<BiConsumer<ApiServer.Call, java.util.Map<String, String>>> settings = new CopyOnWriteArrayList<>();

    AccountApi(ApiServer server) {
        this.server = server;
    }

    public static AccountApi register(ApiServer server) {
        AccountApi api = new AccountApi(server);
        //----------------------Account--------------------------------//
        server.route("POST", "/account/register", api::register);
        server.route("POST", "/account/login", api::login);
        server.route("POST", "/account/logout", api::logout);
        server.route("POST", "/account/password/forgot", api::forgotPassword);
        server.route("PUT", "/account/password/change", api::changePassword);
        server.route("POST", "/account/signin", api::signin);
        //----------------------SMS--------------------------------//
        server.route("POST", "/sms/send", api::sendSms);
        server.route("POST", "/sms/validate", api::validateSms);
        //----------------------Profile--------------------------------//
        server.route("GET", "/profile/extend", api::getProfile);
        server.route("PUT", "/profile/extend", api::updateProfile);
        server.route("POST", "/profile/mini", api::getProfileMini);
        server.route("PUT", "/profile/avatar", api::updateAvatar);
        server.route("DELETE", "/profile/photo", api::deletePhoto);
        //----------------------Media--------------------------------//
        server.route("POST", "/media/upload", api::uploadMedia);
        // the legacy Retrofit 1 service's form (UploadMediaRequest, UploadChatMediaRequest)
        server.route("POST", "/api/media/upload", api::uploadMedia);
        //----------------------Sys--------------------------------//
        server.route("GET", "/sys/setting", api::getSetting);
        AccountApiV1.register(server, api);
        return api;
    }

    Accounts accounts() {
        return Accounts.of(server.store);
    }

    static ApiServer.Reply fail(ExceptionStatus status) {
        return new ApiServer.Reply(status.getCode(), status.name());
    }

    static ApiServer.Reply invalid(String what) {
        return new ApiServer.Reply(INVALID_PARAMETER, what);
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    //----------------------Account--------------------------------//
    /**
     * MOBILE needs the code sent to that number (reference + code) and a password; FACEBOOK
     * registers the social uid it is sent, or signs in the account already holding it.
     */
    private Object register(ApiServer.Call call) {
        Account.RegisterReq req = call.json(Account.RegisterReq.class);
        if (req.getAccountType() == null) {
            throw fail(ExceptionStatus.USER_TYPE_REQUIRED);
        }
        if (blank(req.getName())) {
            throw fail(ExceptionStatus.NAME_REQUIRED);
        }
        if (req.getBirthday() == null) {
            throw fail(ExceptionStatus.BIRTH_DATE_REQUIRED);
        }
        if (req.getGender() == null) {
            throw fail(ExceptionStatus.GENDER_REQUIRED);
        }
        Accounts accounts = accounts();
        Accounts.User user;
        synchronized (accounts) {
            switch (req.getAccountType()) {
                case FACEBOOK:
                    if (blank(req.getSocialUid())) {
                        throw fail(ExceptionStatus.SOCIAL_UID_REQUIRED);
                    }
                    user = accounts.bySocial(req.getSocialUid());
                    if (user == null) {
                        user = create(accounts, req, call);
                        accounts.setSocial(user, req.getSocialUid());
                        user.profile.setAvatar(req.getSocialAvatarUrl());
                    }
                    break;
                case MOBILE:
                    if (blank(req.getMobile())) {
                        throw invalid("mobile can't be null");
                    }
                    if (blank(req.getPassword())) {
                        throw fail(ExceptionStatus.PASSWORD_REQUIRED);
                    }
                    String mobile = Accounts.mobile(req.getMobile());
                    if (accounts.byMobile(mobile) != null) {
                        throw fail(ExceptionStatus.ALREADY_REGISTERED);
                    }
                    if (!accounts.checkCode(req.getReferenceCode(), mobile, req.getVerificationCode())) {
                        throw invalid("VERIFICATION_CODE_INVALID");
                    }
                    accounts.useCode(req.getReferenceCode());
                    user = create(accounts, req, call);
                    accounts.setMobile(user, mobile);
                    break;
                default:
                    // RegisterReq carries no email, so no account registers by email
                    throw fail(ExceptionStatus.EMAIL_REQUIRED);
            }
        }
        Account.RegisterRsp rsp = new Account.RegisterRsp();
        rsp.setUid(user.uid);
        rsp.setToken(accounts.issueToken(user.uid));
        return rsp;
    }

    private Accounts.User create(Accounts accounts, Account.RegisterReq req, ApiServer.Call call) {
        Accounts.User user = accounts.create();
        user.passwordHash = Accounts.hash(req.getPassword());
        Profile.Extend profile = user.profile;
        profile.setName(req.getName());
        profile.setGender(req.getGender());
        profile.setBirthday(req.getBirthday());
        // the Elnolin id starts as the uid; the user may change it once
        profile.setNid(String.valueOf(user.uid));
        long now = System.currentTimeMillis();
        profile.setRegisteredTime(now);
        profile.setLastActiveTime(now);
        try {
            profile.setClient(Client.valueOf(call.header(AuthorizationUtils.HEADER_CLIENT)));
        } catch (IllegalArgumentException ignored) {
        }
        try {
            profile.setVersion(Integer.parseInt(call.header(AuthorizationUtils.HEADER_VERSION)));
        } catch (NumberFormatException ignored) {
        }
        return user;
    }

    private Object login(ApiServer.Call call) {
        Account.LoginReq req = call.json(Account.LoginReq.class);
        if (req.getAccountType() == null) {
            throw fail(ExceptionStatus.USER_TYPE_REQUIRED);
        }
        Accounts accounts = accounts();
        Accounts.User user;
        if (req.getAccountType() == co.elnolin.commons.enums.AccountType.FACEBOOK) {
            if (blank(req.getSocialUid())) {
                throw fail(ExceptionStatus.SOCIAL_UID_REQUIRED);
            }
            user = accounts.bySocial(req.getSocialUid());
            if (user == null) {
                throw fail(ExceptionStatus.FACEBOOK_NOT_REGISTER);
            }
        } else {
            user = req.getAccountType() == co.elnolin.commons.enums.AccountType.MOBILE
                    ? accounts.byMobile(req.getMobile()) : accounts.byEmail(req.getEmail());
            if (user == null || !Accounts.hash(req.getPassword()).equals(user.passwordHash)) {
                throw fail(ExceptionStatus.ACCOUNT_OR_PASSWORD_INVALID);
            }
        }
        user.profile.setLastActiveTime(System.currentTimeMillis());
        Account.LoginRsp rsp = new Account.LoginRsp();
        rsp.setUid(user.uid);
        rsp.setToken(accounts.issueToken(user.uid));
        return rsp;
    }

    /** Ends the session of the token the call was signed with. */
    private Object logout(ApiServer.Call call) {
        call.me();
        String authorization = call.header(AuthorizationUtils.HEADER_AUTHORIZATION);
        server.store.tokens.remove(authorization.substring(0, authorization.indexOf(':')));
        return null;
    }

    private Object forgotPassword(ApiServer.Call call) {
        Account.ForgotPasswordReq req = call.json(Account.ForgotPasswordReq.class);
        Accounts accounts = accounts();
        if (req.getAccountType() == null) {
            throw fail(ExceptionStatus.USER_TYPE_REQUIRED);
        }
        if (blank(req.getAccountName())) {
            throw invalid("accountName can't be null");
        }
        boolean mobile = req.getAccountType() == co.elnolin.commons.enums.AccountType.MOBILE;
        Accounts.User user = mobile ? accounts.byMobile(req.getAccountName()) : accounts.byEmail(req.getAccountName());
        String account = user == null ? null : mobile ? user.mobile : user.email;
        setPassword(accounts, user, account, req.getReferenceCode(), req.getVerificationCode(), req.getNewPassword());
        return null;
    }

    /** Shared by both forgot-password calls: the code sent to the account sets a new password. */
    void setPassword(Accounts accounts, Accounts.User user, String account, String reference, String code,
                     String password) {
        if (user == null) {
            throw fail(ExceptionStatus.USER_NOT_FOUND);
        }
        if (blank(password)) {
            throw fail(ExceptionStatus.PASSWORD_REQUIRED);
        }
        if (!accounts.checkCode(reference, account, code)) {
            throw invalid("VERIFICATION_CODE_INVALID");
        }
        accounts.useCode(reference);
        user.passwordHash = Accounts.hash(password);
    }

    private Object changePassword(ApiServer.Call call) {
        Account.ChangePasswordReq req = call.json(Account.ChangePasswordReq.class);
        Accounts.User user = accounts().user(call.me());
        if (!Accounts.hash(req.getOldPassword()).equals(user.passwordHash)) {
            throw fail(ExceptionStatus.PASSWORD_CURRENT_INVALID);
        }
        if (blank(req.getNewPassword())) {
            throw fail(ExceptionStatus.PASSWORD_REQUIRED);
        }
        user.passwordHash = Accounts.hash(req.getNewPassword());
        return null;
    }

    /** The daily "active" call: stamps the user's last active time. */
    private Object signin(ApiServer.Call call) {
        accounts().user(call.me()).profile.setLastActiveTime(System.currentTimeMillis());
        return null;
    }

    //----------------------SMS--------------------------------//
    private Object sendSms(ApiServer.Call call) {
        Sms.SendReq req = call.json(Sms.SendReq.class);
        if (blank(req.getMobile()) || req.getTarget() == null) {
            throw invalid("mobile and target can't be null");
        }
        Sms.SendRsp rsp = new Sms.SendRsp();
        rsp.setReferenceCode(sendCode(req.getMobile(), req.getTarget() == Sms.Target.FORGOT_PASSWORD));
        return rsp;
    }

    /**
     * Shared by both SMS calls. A code for registering or binding goes only to a free number; a
     * code for a new password only to a registered one.
     */
    String sendCode(String number, boolean forgotPassword) {
        Accounts accounts = accounts();
        String mobile = Accounts.mobile(number);
        boolean registered = accounts.byMobile(mobile) != null;
        if (forgotPassword && !registered) {
            throw fail(ExceptionStatus.USER_NOT_FOUND);
        }
        if (!forgotPassword && registered) {
            throw fail(ExceptionStatus.ALREADY_REGISTERED);
        }
        return accounts.sendCode(mobile, "SMS");
    }

    private Object validateSms(ApiServer.Call call) {
        Sms.ValidateReq req = call.json(Sms.ValidateReq.class);
        Sms.ValidateRsp rsp = new Sms.ValidateRsp();
        rsp.setValid(validateCode(call, req.getMobile(), req.getReferenceCode(), req.getVerificationCode(),
                req.getTarget() == Sms.Target.BINDING));
        return rsp;
    }

    /**
     * Shared by both SMS calls: true when the code is the one sent to that number. A valid code
     * for binding gives the number to the signed-in caller.
     */
    boolean validateCode(ApiServer.Call call, String number, String reference, String code, boolean binding) {
        if (blank(number)) {
            throw invalid("mobile can't be null");
        }
        Accounts accounts = accounts();
        String mobile = Accounts.mobile(number);
        boolean valid = accounts.checkCode(reference, mobile, code);
        if (valid && binding && call.uid != 0) {
            synchronized (accounts) {
                Accounts.User holder = accounts.byMobile(mobile);
                if (holder != null && holder.uid != call.uid) {
                    throw fail(ExceptionStatus.ALREADY_REGISTERED);
                }
                accounts.setMobile(accounts.user(call.uid), mobile);
                accounts.useCode(reference);
            }
        }
        return valid;
    }

    //----------------------Profile--------------------------------//
    private Object getProfile(ApiServer.Call call) {
        long me = call.me();
        return profile(me, call.query.get("uid"));
    }

    /** A copy of the stored profile, as the views of other modules complete it for the viewer. */
    Profile.Extend profile(long viewer, String uid) {
        Accounts.User user;
        try {
            user = accounts().user(Long.parseLong(uid == null ? String.valueOf(viewer) : uid));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) {
            throw fail(ExceptionStatus.USER_NOT_FOUND);
        }
        Profile.Extend copy = server.gson.fromJson(server.gson.toJson(user.profile), Profile.Extend.class);
        for (BiConsumer<Long, Profile.Extend> view : views) {
            view.accept(viewer, copy);
        }
        return copy;
    }

    /** Only the fields sent (non-null) change; the Elnolin id may change once and must be free. */
    private Object updateProfile(ApiServer.Call call) {
        Profile.ExtendReq req = call.json(Profile.ExtendReq.class);
        Accounts accounts = accounts();
        Accounts.User user = accounts.user(call.me());
        synchronized (accounts) {
            if (req.getNid() != null && !req.getNid().equals(user.profile.getNid())) {
                if (blank(req.getNid())) {
                    throw fail(ExceptionStatus.ELNOLIN_ID_INVALID);
                }
                if (user.profile.getNidTimes() > 0) {
                    throw fail(ExceptionStatus.CHANGE_NID_LIMIT);
                }
                if (accounts.byNid(req.getNid()) != null) {
                    throw fail(ExceptionStatus.ELNOLIN_ID_ALREADY_EXIST);
                }
                user.profile.setNid(req.getNid());
                user.profile.setNidTimes(user.profile.getNidTimes() + 1);
            }
            if (req.getName() != null) {
                if (blank(req.getName())) {
                    throw fail(ExceptionStatus.NAME_REQUIRED);
                }
                user.profile.setName(req.getName());
            }
            if (req.getBirthday() != null) {
                user.profile.setBirthday(req.getBirthday());
            }
            if (req.getBio() != null) {
                user.profile.setBio(req.getBio());
            }
            if (req.getGender() != null) {
                user.profile.setGender(req.getGender());
            }
        }
        return null;
    }

    private Object getProfileMini(ApiServer.Call call) {
        call.me();
        Profile.BatchMiniReq req = call.json(Profile.BatchMiniReq.class);
        List<Profile.Mini> list = new ArrayList<>();
        if (req.getUidList() != null) {
            for (Long uid : req.getUidList()) {
                Profile.Mini mini = uid == null ? null : accounts().mini(uid);
                if (mini != null) {
                    list.add(mini);
                }
            }
        }
        Profile.BatchMiniRsp rsp = new Profile.BatchMiniRsp();
        rsp.setMiniList(list);
        return rsp;
    }

    private Object updateAvatar(ApiServer.Call call) {
        Profile.UpdateAvatarReq req = call.json(Profile.UpdateAvatarReq.class);
        setAvatar(accounts().user(call.me()), String.valueOf(req.getAvatarId()));
        return null;
    }

    /** The avatar is one of the user's own photos, named by its media id. */
    void setAvatar(Accounts.User user, String mediaId) {
        for (Media.Response photo : user.profile.getPhotos()) {
            if (photo.getId().equals(mediaId)) {
                user.profile.setAvatar(photo.getPath());
                return;
            }
        }
        throw fail(ExceptionStatus.MEDIA_NOT_FOUND);
    }

    private Object deletePhoto(ApiServer.Call call) {
        Profile.DeletePhotoReq req = call.json(Profile.DeletePhotoReq.class);
        Accounts.User user = accounts().user(call.me());
        String id = String.valueOf(req.getId());
        if (!user.profile.getPhotos().removeIf(photo -> photo.getId().equals(id))) {
            throw fail(ExceptionStatus.MEDIA_NOT_FOUND);
        }
        return null;
    }

    //----------------------Media--------------------------------//
    /**
     * Keeps the file (served back under /files/, the cdn_url of /sys/setting) and answers its
     * media id and path. A PROFILE upload joins the user's photos.
     */
    private Object uploadMedia(ApiServer.Call call) {
        Accounts.User user = accounts().user(call.me());
        ApiServer.Part file = call.parts.get("file");
        if (file == null && !call.files.isEmpty()) {
            file = call.files.get(0);
        }
        if (file == null || file.data.length == 0) {
            throw fail(ExceptionStatus.MEDIA_UNSUPPORTED);
        }
        String path = server.store.putFile(file.data, file.fileName);
        int dot = path.indexOf('.');
        String id = dot < 0 ? path : path.substring(0, dot);
        ApiServer.Part metadata = call.parts.get("metadata");
        Media.Response media = new Media.Response(id, path, dot < 0 ? "" : path.substring(dot),
                metadata == null ? null : metadata.text());
        accounts().media.put(id, media);
        ApiServer.Part usage = call.parts.get("media_usage");
        // Retrofit 1 sends a String part as JSON, in quotes
        if (MediaUsage.from(usage == null ? null : usage.text().replace("\"", "").trim()) == MediaUsage.PROFILE) {
            user.profile.getPhotos().add(new Media.Response(id, path, media.getPathSuffix(), media.getMetadata()));
        }
        // the legacy reply (entity Media.Response) names the path url
        com.google.gson.JsonObject reply = server.gson.toJsonTree(media).getAsJsonObject();
        reply.addProperty("url", path);
        return reply;
    }

    //----------------------Sys--------------------------------//
    /** cdn_url points picture paths (relative media paths) at this server's /files/. */
    private Object getSetting(ApiServer.Call call) {
        HashMap<String, String> setting = new HashMap<>();
        setting.put("cdn_url", call.fileUrl(""));
        settings.forEach(hook -> hook.accept(call, setting));
        Sys.SettingRsp rsp = new Sys.SettingRsp();
        rsp.setSetting(setting);
        return rsp;
    }
}
