package standin.api;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.account.Profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadara.elnolin.commons.http.entity.ForgotPassword;
import com.quadara.elnolin.commons.http.entity.People2;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;
import com.quadara.elnolin.commons.http.entity.RegisterPush;
import com.quadara.elnolin.commons.http.entity.SocialLogin;
import com.quadara.elnolin.commons.http.entity.UpdateProfile;

/**
 * Stand-in for the account and profile calls of the legacy Retrofit 1 ElnolinServiceV1, whose
 * base is Build.getHttpServer() ("<elnolin.api>/api"), so its routes live under /api. They share
 * Accounts and the rules of AccountApi; replies are the legacy entity classes, whose fields are
 * read and written by name (Fields) where the class has no accessor for the server's side.
 */
class AccountApiV1 {

    private final AccountApi api;

    private AccountApiV1(AccountApi api) {
        this.api = api;
    }

    static void register(ApiServer server, AccountApi api) {
        AccountApiV1 v1 = new AccountApiV1(api);
        //----------------------Account--------------------------------//
        server.route("POST", "/api/checkSocialId", v1::checkSocialId);
        server.route("POST", "/api/sms/send", v1::sendSms);
        server.route("POST", "/api/sms/validate", v1::validateSms);
        server.route("POST", "/api/sendEmailVerification", v1::sendEmail);
        server.route("POST", "/api/verifyEmail", v1::verifyEmail);
        server.route("POST", "/api/account/password/forgot", v1::forgotPassword);
        server.route("POST", "/api/registerGCM", v1::registerGcm);
        //----------------------Profile--------------------------------//
        server.route("GET", "/api/profile/extend", v1::getProfile);
        server.route("PUT", "/api/profile/extend", v1::updateProfile);
        server.route("PUT", "/api/profile/avatar", v1::setImageProfile);
    }

    /** The code answers whether the social uid has an account; nothing else is read. */
    private Object checkSocialId(ApiServer.Call call) {
        SocialLogin.Request req = call.json(SocialLogin.Request.class);
        String socialUid = Fields.get(req, "socialUid");
        if (AccountApi.blank(socialUid)) {
            throw AccountApi.fail(ExceptionStatus.SOCIAL_UID_REQUIRED);
        }
        if (api.accounts().bySocial(socialUid) == null) {
            throw AccountApi.fail(ExceptionStatus.USER_NOT_FOUND);
        }
        return new SocialLogin.Response();
    }

    //----------------------SMS and mail codes--------------------------------//
    private Object sendSms(ApiServer.Call call) {
        PhoneVerification.GenerateRequest req = call.json(PhoneVerification.GenerateRequest.class);
        PhoneVerification.Target target = Fields.get(req, "target");
        if (target == null) {
            throw AccountApi.invalid("target can't be null");
        }
        String reference = api.sendCode(number(req), target == PhoneVerification.Target.FORGOT_PASSWORD);
        return Fields.set(new PhoneVerification.GenerateResponse(), "referenceCode", reference);
    }

    private Object validateSms(ApiServer.Call call) {
        PhoneVerification.ValidateRequest req = call.json(PhoneVerification.ValidateRequest.class);
        boolean valid = api.validateCode(call, number(req), Fields.get(req, "referenceCode"),
                Fields.get(req, "verificationCode"), Fields.get(req, "target") == PhoneVerification.Target.BINDING);
        return Fields.set(new PhoneVerification.ValidateResponse(), "valid", valid);
    }

    /** The legacy calls send the country code and the number apart. */
    private static String number(Object req) {
        String country = Fields.get(req, "countryCode");
        String phone = Fields.get(req, "phoneNumber");
        return phone == null ? null : (country == null ? "" : country) + " " + phone;
    }

    /** Mails a code to a registered address (the forgot-password flow). */
    private Object sendEmail(ApiServer.Call call) {
        String email = email(call);
        Accounts accounts = api.accounts();
        if (accounts.byEmail(email) == null) {
            throw AccountApi.fail(ExceptionStatus.USER_NOT_FOUND);
        }
        String reference = accounts.sendCode(email.trim().toLowerCase(), "mail");
        return Fields.set(new PhoneVerification.GenerateResponse(), "referenceCode", reference);
    }

    private Object verifyEmail(ApiServer.Call call) {
        PhoneVerification.ValidateRequest req = call.json(PhoneVerification.ValidateRequest.class);
        boolean valid = api.accounts().checkCode(Fields.get(req, "referenceCode"), email(call).trim().toLowerCase(),
                Fields.get(req, "verificationCode"));
        return Fields.set(new PhoneVerification.ValidateResponse(), "valid", valid);
    }

    /** EmailSentRequest.Request / EmailVerificationRequest.Request add "email" to their bodies. */
    private static String email(ApiServer.Call call) {
        JsonElement email = call.json(JsonObject.class).get("email");
        if (email == null || email.isJsonNull() || AccountApi.blank(email.getAsString())) {
            throw AccountApi.fail(ExceptionStatus.EMAIL_REQUIRED);
        }
        return email.getAsString();
    }

    /** Either an email or a country code with a number names the account. */
    private Object forgotPassword(ApiServer.Call call) {
        ForgotPassword.Request req = call.json(ForgotPassword.Request.class);
        Accounts accounts = api.accounts();
        String email = Fields.get(req, "email");
        Accounts.User user = AccountApi.blank(email) ? accounts.byMobile(number(req)) : accounts.byEmail(email);
        String account = user == null ? null : AccountApi.blank(email) ? user.mobile : user.email;
        api.setPassword(accounts, user, account, Fields.get(req, "referenceCode"), Fields.get(req, "verificationCode"),
                Fields.get(req, "password"));
        return new ForgotPassword.Response();
    }

    /** Keeps the device's push (FCM) id with the signed-in account. */
    private Object registerGcm(ApiServer.Call call) {
        RegisterPush.Request req = call.json(RegisterPush.Request.class);
        api.accounts().user(call.me()).pushId = req.getPushId();
        return new RegisterPush.Response();
    }

    //----------------------Profile--------------------------------//
    private Object getProfile(ApiServer.Call call) {
        long me = call.me();
        return people(me, call.query.get("uid"));
    }

    /** Only the fields sent (non-null) change; bkgImgid is always sent, 0 clearing it. */
    private Object updateProfile(ApiServer.Call call) {
        UpdateProfile.Request req = call.json(UpdateProfile.Request.class);
        long me = call.me();
        Accounts.User user = api.accounts().user(me);
        synchronized (api.accounts()) {
            if (req.getName() != null) {
                if (AccountApi.blank(req.getName())) {
                    throw AccountApi.fail(ExceptionStatus.NAME_REQUIRED);
                }
                user.profile.setName(req.getName());
            }
            if (req.getBirthDate() != null) {
                user.profile.setBirthday(req.getBirthDate());
            }
            if (req.getGender() != null) {
                user.profile.setGender(req.getGender());
            }
            if (req.getAboutMe() != null) {
                user.profile.setBio(req.getAboutMe());
            }
            if (req.getTags() != null) {
                user.tags = req.getTags();
            }
            user.bkgImgid = Math.max(req.getBkgImgid(), 0);
        }
        return people(me, String.valueOf(me));
    }

    /** The legacy form (a field pictureId) of setting the avatar to one of the user's photos. */
    private Object setImageProfile(ApiServer.Call call) {
        String pictureId = call.query.get("pictureId");
        if (AccountApi.blank(pictureId)) {
            throw AccountApi.fail(ExceptionStatus.MEDIA_NOT_FOUND);
        }
        api.setAvatar(api.accounts().user(call.me()), pictureId);
        return null;
    }

    /** The legacy profile view, made from the same profile AccountApi answers. */
    private People2 people(long viewer, String uid) {
        Profile.Extend extend = api.profile(viewer, uid);
        Accounts.User user = api.accounts().user(extend.getUid());
        People2 people = new People2();
        Fields.set(people, "uid", String.valueOf(extend.getUid()));
        Fields.set(people, "nid", extend.getNid());
        people.setName(extend.getName());
        Fields.set(people, "profileImageURL", extend.getAvatar());
        people.setGender(extend.getGender());
        people.setBirthDate(extend.getBirthday());
        people.setAboutMe(extend.getBio());
        people.setTags(user.tags);
        Fields.set(people, "score", extend.getExp());
        Fields.set(people, "followerNum", extend.getFollowerAmount());
        Fields.set(people, "followingNum", extend.getFollowingAmount());
        Fields.set(people, "postCount", extend.getPostAmount());
        Fields.set(people, "popularity", extend.getPopularity());
        Fields.set(people, "distance", extend.getDistance());
        people.setLastActiveTime(extend.getLastActiveTime());
        people.setBkgImgid(user.bkgImgid);
        Fields.set(people, "liked", extend.isFollowed());
        Fields.set(people, "likedYou", extend.isFollowedMe());
        Fields.set(people, "anchor", extend.isAnchor() ? 1 : 0);
        Fields.set(people, "kuplayId", (long) extend.getLid());
        return people;
    }
}
