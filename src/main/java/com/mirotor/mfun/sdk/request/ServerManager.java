/*
 * Wraps a protobuf-over-HTTP API plus a separate JSON CD-key endpoint in static, blocking calls
 * that return the decoded server reply or throw IOException. Each public request method reads the
 * stored country code and mobile number, takes the current time in seconds, signs it, and wraps
 * that signature together with device info in a Common header. It then packs its own request
 * message into a ServiceReq addressed by module and command number and hands that to a private
 * wrapper. The wrapper runs the matching Retrofit call synchronously and turns a missing body into
 * an exception. Login and registration store the mobile, country and token that later calls use to
 * sign. setApplication must run before any call that builds device info or reads the app secret.
 */
package com.mirotor.mfun.sdk.request;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.mfun.proto.ad.AdAd;
import com.quadara.mfun.proto.api.Service;
import com.quadara.mfun.proto.cash.CashCash;
import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Para;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.hb.Hb;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.session.CommonOuterClass;
import com.quadara.mfun.proto.sms.Sms;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.user.User;
import com.quadara.mfun.proto.wallet.Wallet;
import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.mirotor.mfun.sdk.Bean.CDkeyBean;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.common.DeviceUtils;
import com.mirotor.mfun.sdk.common.MD5;
import com.mirotor.mfun.sdk.common.SHA;
import com.mirotor.mfun.sdk.eth.UserPresenter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

/**
 * Stateless apart from static fields, so every member is called statically and every network
 * method blocks the calling thread until the reply arrives or the connection fails.
 */
public class ServerManager {

    private static int NONCE;
    /**
     * Retrofit proxy for the protobuf service; the static block below assigns it.
     */
    static IApiServer iMfoundServer = null;
    /**
     * Cached device description shared by every request header; it is rebuilt only when it is
     * still null or when createMobileInfo is called with forceUpdate set to true.
     */
    static CommonOuterClass.MobileInfo mobileInfo;
    /**
     * Second Retrofit proxy over the same interface but bound to the JSON CD-key host; in this
     * class only exchangeCdkeyRequest goes through it.
     */
    static IApiServer iMfunCDkeyServer = null;

    /**
     * Public coordinates copied into MobileInfo only when that message is built, so changing them
     * later has no effect until createMobileInfo(true) runs.
     */
    public static double lon;
    public static double lat;
    /**
     * Application context used for locale, app id, app key, device agent and app secret lookups;
     * it stays null until setApplication runs, and any method that dereferences it fails before
     * then.
     */
    private static Context mApplicationContext;
    /**
     * The context is taken from the Application itself so that a short-lived context is not held
     * for the life of the process.
     */
    public static void setApplication(Application application) {
        mApplicationContext = application.getApplicationContext();
    }

   static {
        // Both proxies are built when the class loads, before setApplication can run; their
        // builders do not touch the context. This block must stay below the field declarations,
        // because the `= null` initializers run in text order and would otherwise wipe these
        // assignments.
        iMfoundServer = createServer();
        iMfunCDkeyServer = createKeyServer();
    }

   /**
    * Builds the protobuf-speaking proxy: request messages are serialized with
    * ProtoConverterFactory and reply messages are parsed with it. The RxJava adapter is
    * registered, but the calls in this class use plain execute().
    */
   static IApiServer createServer() {
       OkHttpClient.Builder builder = new OkHttpClient.Builder();
       // Lets OkHttp retry silently after a dropped connection; a request may then reach the
       // server more than once, and every signature here hashes the same ts for both the timestamp
       // and the nonce.
       builder.retryOnConnectionFailure(true);
       builder.connectTimeout(15, TimeUnit.SECONDS);
       HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
       // BASIC logs only the request and response lines with sizes, not headers or bodies, so
       // signatures and tokens do not appear in the log.
       logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
       builder.addInterceptor(logging);
       OkHttpClient okHttpClient = builder.build();
       // The setting mfun.api points the SDK at another server (a stand-in on this machine).
       Retrofit retrofit = new Retrofit.Builder()
               .baseUrl(System.getProperty("mfun.api", "http://api.service.example:8084"))
               .client(okHttpClient)
               .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
               .addConverterFactory(ProtoConverterFactory.create())
               .build();
       // A single proxy serves every protobuf endpoint; the interface method chosen by each
       // private wrapper fixes the URL path.
       return  retrofit.create(IApiServer.class);
   }

    /**
     * Same client setup as createServer, but bodies are converted with Gson, so the CD-key request
     * bean travels as JSON and the reply is parsed from JSON.
     */
    static IApiServer createKeyServer(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logging);
        OkHttpClient okHttpClient = builder.build();
        // The setting mfun.cdkey points the CD-key exchange at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mfun.cdkey", "http://203.0.113.10:8008"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // This proxy is built from the same interface as the protobuf one, so calling a protobuf
        // method on it would send the message through Gson instead.
        return  retrofit.create(IApiServer.class);
    }

    /**
     * Returns the shared device header, building it on first use or when forced. The locale is
     * read on every call but is only used when the message is rebuilt. Example: after lat changes
     * from 0 to 10.5, createMobileInfo(false) still returns a message with lat 0 until some call
     * passes true.
     */
    public static CommonOuterClass.MobileInfo createMobileInfo(boolean forceUpdate) {
        Locale locale;
        // Android N and later expose a locale list, and its first entry is the preferred one;
        // earlier releases only offer the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mApplicationContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = mApplicationContext.getResources().getConfiguration().locale;
        }
        // The unlocked check skips the lock once the message exists; the second check inside the
        // lock stops two threads that both saw null from building it twice.
        if (ServerManager.mobileInfo == null || forceUpdate) {
            synchronized (ServerManager.class) {
                if (ServerManager.mobileInfo == null || forceUpdate) {
                    ServerManager.mobileInfo = CommonOuterClass.MobileInfo.newBuilder()
                            .setAppId(DeviceUtils.getAppId(mApplicationContext))
                            .setOsType(0)
                            .setOsVer(Build.VERSION.RELEASE)
                            .setSdkVer(1)
                            .setAppKey(DeviceUtils.getAppKey(mApplicationContext))
                            .setLanguage(locale.getLanguage())
                            .setLat(lat)
                            .setLon(lon)
                            .setModel(DeviceUtils.getDeviceModel())
                            .setBrand(DeviceUtils.getDeviceBrand())
                            .setDeviceId(DeviceUtils.createDeviceAgent(mApplicationContext))
                            .build();
                }
            }
        }
        return ServerManager.mobileInfo;
    }

    /**
     * Builds the Common header. The device part is always present, while the session part is added
     * only when a non-empty token is stored, so a first login or an SMS request before any login
     * goes out with device info only. The uid is 0 when UserPresenter holds no login reply.
     */
    private static CommonOuterClass.Common createSessionInfoCommon(String signature ,int ts ,String countryCode,String mobile){
        User.LoginResp loginResp = UserPresenter.getInstance().getServerParam();
        long uid = loginResp == null ?0:loginResp.getUid();
        CommonOuterClass.Common.Builder commonbuilder = CommonOuterClass.Common.newBuilder()
                .setMobile(createMobileInfo(false));
        // Only the token's presence is checked here; the signature argument must already have been
        // computed by the caller with the same ts, countryCode and mobile.
        if (!TextUtils.isEmpty(DataUtils.get("token",String.class))){
            commonbuilder.setSession(CommonOuterClass.SessionInfo.newBuilder()
                    .setUid(uid)
                    .setCountryCode(countryCode)
                    .setMobile(mobile)
                    .setTs(ts)
                    .setNonce(ts)
                    .setSignature(signature)
                    .build());
        }
        return commonbuilder.build();
    }

    /**
     * Hashes the code, uid and ts with SHA-256 and uses no app secret. Example: code ABC, uid 42,
     * ts 1000 hashes the text $ABC:42/1000#1000_.
     */
    private synchronized static String createCdkeySignature(String code ,long uid, int ts){
        return SHA.getSHA256StrJava("$"+code+":"+uid+"/"+ts+"#"+ts+"_");
    }

    /**
     * Session signature binding the app secret, the phone and the stored token to the time. With
     * secret S, country 44, mobile 123, token T and ts 1000 it hashes _S$44123:T/1000#1000_. When
     * no token is stored, Java concatenation inserts the text null in place of T.
     */
    private synchronized static String createSessionSignature(String countryCode, String mobile, int ts) {
        String token = DataUtils.get("token",String.class);
        return SHA.getSHA256StrJava("_"+DeviceUtils.getAppSecret(mApplicationContext)+"$"+countryCode+mobile+":"+token+"/"+ts+"#"+ts+"_");
    }

    /**
     * The password passed here is already the MD5 value made in login. With secret S, country 44,
     * mobile 123, hash H and ts 1000 the hashed text is _S:44123:H:1000:1000_.
     */
    private synchronized static String createLoginSignature(String countryCode, String mobile,String password,int ts){
        return SHA.getSHA256StrJava("_"+DeviceUtils.getAppSecret(mApplicationContext)+":"+countryCode+mobile+":"+password+":"+ts+":"+ts+"_");
    }

    /**
     * Same layout as the login signature, with the operation number in place of the password.
     * Example: secret S, country 44, mobile 123, op 2 and ts 1000 give _S:44123:2:1000:1000_.
     */
    private synchronized static String createSmsSignature(String countryCode, String mobile,int opType,int ts){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("_").append(DeviceUtils.getAppSecret(mApplicationContext))
                .append(":")
                .append(countryCode)
                .append(mobile)
                .append(":")
                .append(opType)
                .append(":")
                .append(ts)
                .append(":")
                .append(ts)
                .append("_");
        Log.e("sdklog", "createSmsSignature: ");
        return SHA.getSHA256StrJava(stringBuilder.toString());
    }

    /**
     * 登录
     * @param countryCode 国家区号
     * @param mobile 手机号
     * @param password 密码
     * @return 信息
     * @throws IOException
     */
    public static User.LoginResp login(String countryCode, String mobile,String password) throws IOException {
        // Whole seconds since the epoch narrowed to int; for example 1,234,567 ms becomes 1234.
        // The same value serves as both timestamp and nonce, here and in every other request.
        int ts = (int) (System.currentTimeMillis()/1000L);
        // Only the MD5 form of the password is signed and sent; the plain text never leaves this
        // method.
        String encryptPassword = MD5.getMD5(password);
        // One signature is used twice: inside the LoginReq and in the Common header, where it is
        // attached only if an earlier token is already stored.
        String loginSignature = createLoginSignature(countryCode,mobile,encryptPassword,ts);

        User.LoginResp loginResp = loginRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.USER)
                .setCmdIdx(User.CmdType.LOGIN.getNumber())
                .setCommon(createSessionInfoCommon(loginSignature,ts,countryCode,mobile))
                .setReq(Any.pack(User.LoginReq.newBuilder()
                        .setCountryCode(countryCode)
                        .setMobile(mobile)
                        .setEncryptedPasswd(encryptPassword)
                        .setSignature(loginSignature)
                        .setTs(ts)
                        .setNonce(ts)
                        .build()))
                .build());
        // Storing mobile, country and token here is what lets every later session-signed call
        // work; until this succeeds those calls read null values from DataUtils.
        if (loginResp != null){
            DataUtils.put("mobile",mobile);
            DataUtils.put("country",countryCode);
            DataUtils.put("token",loginResp.getToken());
        }
        return loginResp;
    }

    /**
     * 发送验证码
     * @param countryCode 国家区号
     * @param mobile 手机号
     * @param operateType 操作类型
     * @return
     * @throws IOException
     */
    public static Sms.SmsResp sendSms(String countryCode, String mobile,int operateType) throws IOException {
        // Usable before login, because the SMS signature needs only the app secret, the phone and
        // the operation, not a token.
        int ts = (int) (System.currentTimeMillis()/1000L);

        String smsSign = createSmsSignature(countryCode,mobile,operateType,ts);

        Sms.SmsResp smsResp = requestSms(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.SMS)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(smsSign,ts,countryCode,mobile))
                .setReq(Any.pack(Sms.SmsReq.newBuilder()
                        .setCountryCode(countryCode)
                        .setMobile(mobile)
                        .setNonce(ts)
                        .setOp(Sms.OpType.forNumber(operateType))
                        .setSignature(smsSign)
                        .setTs(ts)
                        .build()))
                .build());
        return smsResp;
    }

    /**
     * 校验验证码
     * @param smsCode 验证码
     * @param smsId 验证码ID
     * @param opType 操作类型
     * @return
     * @throws IOException
     */
    public static Sms.VerifySmsResp verifySms(int smsCode, int smsId, int opType) throws IOException {
        // Unlike sendSms, verification reads the phone from storage and signs with the token, so
        // it needs a prior login or registration.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        String smsSign = createSessionSignature(countryCode,mobile,ts);
        Sms.VerifySmsResp verifySmsResp = verifyPaySmsCode(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.SMS)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(smsSign,ts,countryCode,mobile))
                .setReq(Any.pack(Sms.VerifySmsReq.newBuilder().setSmsCode(smsCode).setSmsId(smsId).setOp(Sms.OpType.forNumber(opType)).build()))
                .build());
        return verifySmsResp;
    }

    /**
     * 注册和忘记密码得到验证码后调这里
     * @param countryCode
     * @param mobile
     * @param password
     * @param smsId
     * @param smsCode
     * @param nickname
     * @param invitationCode
     * @return
     */
    public static User.RegisterForgetPasswdResp registerForgetPasswd(String countryCode,String mobile,String password,int smsId,int smsCode,String nickname,String invitationCode) throws IOException {
        // Protobuf setters reject null strings with NullPointerException, so a missing invitation
        // code is sent as an empty string.
        if (invitationCode == null) invitationCode = "";
        int ts = (int)(System.currentTimeMillis()/1000L);
        // Signed like an SMS request with operation 0, and the request also carries op 0; the SMS
        // id and code from sendSms prove control of the phone.
        String smsSign = createSmsSignature(countryCode,mobile,0,ts);
        User.RegisterForgetPasswdResp registerForgetPasswdResp = registerForgetpassword(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.USER)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(smsSign,ts,countryCode,mobile))
                .setReq(Any.pack(User.RegisterForgetPasswdReq.newBuilder()
                        .setSmsCode(smsCode)
                        .setSmsId(smsId)
                        .setOp(0)
                        .setUsername(ByteString.copyFromUtf8(nickname))
                        .setEncryptedPasswd(MD5.getMD5(password))
                        .setCountryCode(countryCode)
                        .setMobile(mobile)
                        .setInvitationCode(invitationCode)
                        .build()))
                .build());
        // On success the same three values as in login are stored, so a newly registered user can
        // make session calls at once.
        if (registerForgetPasswdResp != null){
            DataUtils.put("mobile",mobile);
            DataUtils.put("country",countryCode);
            DataUtils.put("token",registerForgetPasswdResp.getToken());
        }
        return registerForgetPasswdResp;
    }

    /**
     * 心跳
     * @return
     * @throws IOException
     */
    public static Hb.HeartbeatResp sendHB() throws IOException {
        // Sends an empty heartbeat body; the session header alone identifies the caller.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        String smsSign = createSessionSignature(countryCode,mobile,ts);
        Hb.HeartbeatResp heartbeatResp = heartbeatRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.HB)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(smsSign,ts,countryCode,mobile))
                .setReq(Any.pack(Hb.HeartbeatReq.newBuilder()
                        .build()))
                .build());
        return heartbeatResp;
    }

    /**
     * 确认领取矿币
     * @param cids
     * @return
     * @throws IOException
     */
    public static Mining.TokenReceivedConfirmResp tokenReceivedConfirm(List<Long> cids) throws IOException {
        // Confirms the given cids in one MINING command 1 request; an empty list is still sent,
        // just with no ids.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        String smsSign = createSessionSignature(countryCode,mobile,ts);

        Mining.TokenReceivedConfirmResp tokenReceivedConfirmResp = tokenReceivedRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.MINING)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(smsSign,ts,countryCode,mobile).toBuilder())
                .setReq(Any.pack(Mining.TokenReceivedConfirmReq.newBuilder()
                        .addAllCids(cids)
                        .setTag("NONE")
                        .build()))
                .build());
        return tokenReceivedConfirmResp;
    }

    /**
     * 获取矿工排行
     * @return
     * @throws IOException
     */
    public static Mining.MiningRankResp miningRank() throws IOException {
        // The logged-in flag comes from UserPresenter and is sent separately from whether a
        // session header is attached, which depends only on the stored token.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        final Mining.MiningRankResp miningRankResp = miningRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.MINING)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Mining.MiningRankReq.newBuilder()
                        .setLogined(UserPresenter.getInstance().isLogin())
                        .setTag("NONE")
                        .build()))
                .build());
        return miningRankResp;
    }

    /**
     * Forwards caller-made ServiceReq bytes unchanged and returns the raw reply body as text. A
     * body that does not parse as a ServiceReq throws InvalidProtocolBufferException, which is an
     * IOException.
     */
    public static String commonRequest(byte[] body) throws IOException{
        Service.ServiceReq req = Service.ServiceReq.parseFrom(body);
        // req2 is only built so that its serialized size can be logged below; the request actually
        // sent is the parsed one.
        Service.ServiceReq req2 = Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.MINING)
                .setCmdIdx(0)
                .setReq(Any.pack(Mining.MiningRankReq.newBuilder()
                        .setTag("NONE")
                        .setLogined(UserPresenter.getInstance().isLogin())
                        .build()))
                .build();
        Log.e("tag", "commonRequest= \n"+req2.toByteArray().length);
        return commonResponse(req);
    }

    /**
     * Exposes the same signed header the request methods build, for callers that assemble their
     * own ServiceReq, for example to pass through commonRequest.
     */
    public static CommonOuterClass.Common getCommonSession() {
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        return createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile);
    }

    /***
     * @param offset
     * @param limit
     * @param type
     * @return
     * @throws IOException
     */
    public static Transaction.MFunEventResp eventRequest(int offset,int limit,Transaction.EventType type) throws IOException{
        // Returns one page of events of the given type; offset and limit are passed through
        // without checks, and the uid falls back to 0 without a login reply.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        User.LoginResp loginResp = UserPresenter.getInstance().getServerParam();
        long uid = loginResp == null ?0:loginResp.getUid();
        final Transaction.MFunEventResp eventResp = transactionEventRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.TRANSACTION)
                .setCmdIdx(2)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Transaction.MFunEventReq.newBuilder()
                        .setUid(uid)
                        .setType(type)
                        .setLimit(limit)
                        .setOffset(offset)
                        .build()))
                .build());
        return eventResp;
    }

    /**
     * 转账
     * @param fromAddr 转出方地址
     * @param toAddr 接受方地址
     * @param toUid 接受者uid
     * @param coins 数量
     * @param state 转账是否成功
     * @param value 备注
     * @return
     * @throws IOException
     */
    public static Transaction.TransferResp transferRequest(String fromAddr,String toAddr,long toUid,double coins,boolean state,String value) throws IOException{
        // The boolean is inverted into the failed field, so passing true reports a successful
        // transfer and value is sent as the reason text.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        final Transaction.TransferResp transferResp = transferRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.TRANSACTION)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Transaction.TransferReq.newBuilder()
                        .setFromAddr(fromAddr)
                        .setToAddr(toAddr)
                        .setToUid(toUid)
                        .setCoins(coins)
                        .setFailed(!state)
                        .setReason(value)
                        .build()))
                .build());
        return transferResp;
    }

    /**
     * 点卡交易
     * @param orderId 订单号
     * @param coins 数量
     * @param serviceName 产品
     * @param price 价格
     * @param state 交易状态
     * @param desc 说明状态的消息体
     * @return
     * @throws IOException
     */
    public static Transaction.TradeResp tradeRequest(String orderId,String addr,double coins,String serviceName,String price ,boolean state,String desc) throws IOException {
        // The call is built the same way as a transfer but goes to TRANSACTION command 0; state is
        // likewise inverted into failed, and desc becomes the reason.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        final Transaction.TradeResp tradeResp = tradeRquest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.TRANSACTION)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Transaction.TradeReq.newBuilder()
                        .setServiceName(serviceName)
                        .setCoins(coins)
                        .setOrderId(orderId)
                        .setPrice(price)
                        .setAddr(addr)
                        .setFailed(!state)
                        .setReason(desc)
                        .build()))
                .build());
        return tradeResp;
    }

    /**
     * @param orderId
     * @param txHash
     * @param token
     * @return
     * @throws IOException
     */
    public static CashCash.PaymentVerifyResp paymentVerifyResp(long orderId,String txHash,double token) throws IOException{
        // Sends the order id, transaction hash and amount as CASH command 1; the outcome is taken
        // from the reply.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        final CashCash.PaymentVerifyResp paymentVerifyResp = paymentVerifyRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.CASH)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(CashCash.PaymentVerifyReq.newBuilder()
                        .setOrderId(orderId)
                        .setToken(token)
                        .setTxHash(txHash)
                        .build()))
                .build());
        return paymentVerifyResp;
    }

    /**
     * WALLET command 2 with an empty body; the server works out whose code to make from the
     * session header.
     */
    public static Wallet.GenQrCodeResp createQrCodeRequest() throws IOException{
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        final Wallet.GenQrCodeResp genQrCodeResp = createQrCodeRequest(Service.ServiceReq.newBuilder().setModuleIdx(Service.ModuleIdx.WALLET)
                .setCmdIdx(2)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Wallet.GenQrCodeReq.newBuilder()
                        .build()))
                .build());
        return genQrCodeResp;
    }

    /**
     * WALLET command 3 sends the scanned text as qrStr with the fixed tag NONE.
     */
    public static Wallet.ScanQrCodeResp scanQrCodeRequest(String qrCode) throws IOException{
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        final Wallet.ScanQrCodeResp scanQrCodeResp = scanQrCodeRequest(Service.ServiceReq.newBuilder().setModuleIdx(Service.ModuleIdx.WALLET)
                .setCmdIdx(3)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Wallet.ScanQrCodeReq.newBuilder().setQrStr(qrCode).setTag("NONE").build()))
                .build());
        return scanQrCodeResp;
    }

    /**
     * 请求点卡
     * @param code 码
     * @return
     * @throws IOException
     */
    public static CDkeyBean.CDKeyResponse exchangeCdkeyRequest(String code)throws IOException{
        // Bypasses the protobuf service: a JSON bean goes to the CD-key host, with no Common
        // header and no app secret in its signature.
        CDkeyBean.CDKeyRequest skeyRequest = new CDkeyBean.CDKeyRequest();
        int ts = (int)(System.currentTimeMillis()/1000L);
        User.LoginResp loginResp = UserPresenter.getInstance().getServerParam();
        long uid = loginResp == null ?0:loginResp.getUid();
        // The uid is 0 when no login reply is held, and that 0 is then both hashed and sent, so
        // signature and body stay consistent.
        String signature = createCdkeySignature(code, uid, ts);
        skeyRequest.setCode(code);
        skeyRequest.setUid(uid);
        skeyRequest.setTs(ts);
        skeyRequest.setNonce(ts);
        skeyRequest.setSignature(signature);
        // Resolves to the public overload that takes the bean, not to this method; the two differ
        // only in parameter type.
        CDkeyBean.CDKeyResponse cdKeyResponse = exchangeCdkeyRequest(skeyRequest);
        return cdKeyResponse;
    }

    /**
     * 中心钱包提币
     * @return
     * @throws IOException
     */
    public static Wallet.WithdrawCentralTokenResp getCenterTokenRequest() throws  IOException{
        // WALLET command 6 with an empty body.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        Wallet.WithdrawCentralTokenResp withdrawCentralTokenResp = rewardCenterTokenRequest(Service.ServiceReq.newBuilder().setModuleIdx(Service.ModuleIdx.WALLET)
                .setCmdIdx(6)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Wallet.WithdrawCentralTokenReq.newBuilder().build()))
                .build());
        return withdrawCentralTokenResp;
    }

    /**
     * 获取好友列表请求
     * @return
     * @throws IOException
     */
    public static User.FriendsResp getFriendsListRequest(int offset,int limit)throws IOException{
        // USER command 4; the uid in the body comes from the login reply, or is 0 without one.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        User.LoginResp loginResp = UserPresenter.getInstance().getServerParam();
        long uid = loginResp == null ?0:loginResp.getUid();
        User.FriendsResp friendsResp = getFriendListRequest(Service.ServiceReq.newBuilder().setModuleIdx(Service.ModuleIdx.USER)
                .setCmdIdx(4)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(User.FriendsReq.newBuilder()
                        .setUid(uid)
                        .setOffset(offset)
                        .setLimit(limit)
                        .build()))
                .build());
        return friendsResp;
    }

    /**
     * 获取公告
     * @return
     * @throws IOException
     */
    public static NoticeOuterClass.NoticeResp getNoticesListRequest(int lastNoticeTs) throws IOException{
        // lastNoticeTs is sent unchanged under NOTICE command 1 with tag NONE.
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        NoticeOuterClass.NoticeResp noticeResp = getNoticesList(Service.ServiceReq.newBuilder().setModuleIdx(Service.ModuleIdx.NOTICE)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(NoticeOuterClass.NoticeReq.newBuilder()
                        .setLastNoticeTs(lastNoticeTs)
                        .setTag("NONE")
                        .build()))
                .build());
        return noticeResp;
    }

    /**
     * Get 钱包信息
     * @return
     * @throws IOException
     */
    public static Wallet.WalletInfoResp getWalletInfo() throws IOException{
        // WALLET command 1; the uid falls back to 0 when no login reply is held.
        Log.e("request", "getWalletInfo: ");
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        User.LoginResp loginResp = UserPresenter.getInstance().getServerParam();
        long uid = loginResp == null ?0:loginResp.getUid();
        Wallet.WalletInfoResp walletInfoResp = getWalletInfoRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.WALLET)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Wallet.WalletInfoReq.newBuilder().setUid(uid).setTag("NONE").build()))
                .build());
        return walletInfoResp;
    }

    /**
     * CONFIG command 3 with an empty body.
     */
    public static MeSettingOuterClass.MeSettingResp getMeSetting() throws IOException{
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        MeSettingOuterClass.MeSettingResp meSettingResp = getMetSettingRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.CONFIG)
                .setCmdIdx(3)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(MeSettingOuterClass.MeSettingReq.newBuilder().build()))
                .build());
        return meSettingResp;
    }

    /**
     * 获取所有任务
     * @return
     * @throws IOException
     */
    public static Task.TaskStatusResp getTaskStatus() throws IOException{
        // CONFIG command 2 with an empty body.
        Log.e("request", "getTaskStatus: ");
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        Task.TaskStatusResp taskStatusResp = getTaskStatusRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.CONFIG)
                .setCmdIdx(2)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Task.TaskStatusReq.newBuilder().build()))
                .build());
        return taskStatusResp;
    }

    /**
     * 执行任务
     * @param type
     * @return
     * @throws IOException
     */
    public static Task.ExecuteTaskResp getExcuteTaskResponse(Task.TaskType type) throws IOException{
        // CONFIG command 1 carries the task type plus the tag NONE.
        Log.e("request", "getExcuteTaskResponse: ");
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        Task.ExecuteTaskResp executeTaskResp = excuteTaskRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.CONFIG)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(Task.ExecuteTaskReq.newBuilder()
                        .setType(type)
                        .setTag("NONE")
                        .build()))
                .build());
        return executeTaskResp;
    }

    /**
     * 领取下载奖励
     * @return
     * @throws IOException
     */
    public static CashReward.DownloadRewardResp getDownloadRewardResponse() throws IOException{
        // CASH command 2; the body carries this app's own id read from the application context, so
        // setApplication must have run.
        Log.e("request", "getDownloadRewardResponse: ");
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        CashReward.DownloadRewardResp downloadRewardResp = excuteDownloadRewardRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.CASH)
                .setCmdIdx(2)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(CashReward.DownloadRewardReq.newBuilder()
                        .setAppId(DeviceUtils.getAppId(mApplicationContext))
                        .setTag("NONE")
                        .build()))
                .build());
        return downloadRewardResp;
    }

    /**
     * 得到视频广告列表
     * @return
     * @throws IOException
     */
    public static AdAd.VideoAdvertisementResp getVideoAdsList() throws IOException{
        // AD command 0 with an empty request body.
        Log.e("request", "getVideoAdsList: ");
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        AdAd.VideoAdvertisementResp downloadRewardResp = getAdsListResp(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.AD)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(AdAd.VideoAdvertisementReq.newBuilder()
                        .build()))
                .build());
        return downloadRewardResp;
    }

    /**
     * 领取广告奖励
     * @param vid 广告ID
     * @return
     * @throws IOException
     */
    public static AdAd.ReadRewardResp getAdsReward(int vid) throws IOException{
        // AD command 1 sends the video id.
        Log.e("request", "getAdsReward: ");
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        AdAd.ReadRewardResp downloadRewardResp = getAdsRewardResp(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.AD)
                .setCmdIdx(1)
                .setCommon(createSessionInfoCommon(createSessionSignature(countryCode, mobile, ts),ts,countryCode,mobile))
                .setReq(Any.pack(AdAd.ReadRewardReq.newBuilder()
                        .setVid(vid)
                        .build()))
                .build());
        return downloadRewardResp;
    }

    /**
     * CONFIG command 0 with an empty body; it is still session-signed, so it behaves like the
     * other calls when nothing is stored.
     */
    public static Para.GetServerParaResp getServerPara() throws IOException{
        Log.e("request", "getServerPara: ");
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        String smsSign = createSessionSignature(countryCode,mobile,ts);
        Para.GetServerParaResp getServerParaResp = configRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.CONFIG)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(smsSign,ts,countryCode,mobile))
                .setReq(Any.pack(Para.GetServerParaReq.newBuilder().build()))
                .build());
        return getServerParaResp;
    }

    /**
     * WALLET command 0: scratchpad is sent as the address and pause as the imported flag, while
     * dAppName does not appear in the request.
     */
    public static Wallet.BindAddressResp bindAddress(String dAppName ,String scratchpad ,boolean pause) throws IOException{
        String countryCode = DataUtils.get("country",String.class);
        String mobile = DataUtils.get("mobile",String.class);
        int ts = (int)(System.currentTimeMillis()/1000L);
        String smsSign = createSessionSignature(countryCode,mobile,ts);
        Wallet.BindAddressResp bindAddressResp = bindWalletRequest(Service.ServiceReq.newBuilder()
                .setModuleIdx(Service.ModuleIdx.WALLET)
                .setCmdIdx(0)
                .setCommon(createSessionInfoCommon(smsSign,ts,countryCode,mobile))
                .setReq(Any.pack(Wallet.BindAddressReq.newBuilder().setAddress(scratchpad).setImported(pause).build()))
                .build());
        return bindAddressResp;
    }

    /**
     * Sends the request synchronously on the calling thread, so on Android it must not run on the
     * main thread.
     */
    private static Para.GetServerParaResp configRequest(Service.ServiceReq serviceReq) throws IOException {
        Response<Para.GetServerParaResp> response = iMfoundServer.configRequest(serviceReq).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        // Retrofit leaves body() null for a non-2xx status, so that case becomes an IOException
        // carrying the HTTP code, while network failures are thrown by execute() itself.
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            Para.GetServerParaResp activationResp = response.body();
            if (activationResp == null) throw new IOException("server return any empty");
            return activationResp;
        }
    }

    /**
     * Same three-step check as configRequest, applied to the SMS send call.
     */
    private static Sms.SmsResp requestSms(Service.ServiceReq serviceReq) throws IOException {
        Response<Sms.SmsResp> response = iMfoundServer.smsCodeRequest(serviceReq).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            Sms.SmsResp smsResp = response.body();
            if (smsResp == null) throw new IOException("server return any empty");
            return smsResp;
        }
    }

    /**
     * Routes verification through the verifyPaySmsRequest endpoint of the protobuf proxy.
     */
    private static Sms.VerifySmsResp verifyPaySmsCode(Service.ServiceReq serviceReq) throws IOException{
        Response<Sms.VerifySmsResp> response = iMfoundServer.verifyPaySmsRequest(serviceReq).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            Sms.VerifySmsResp verifySmsResp = response.body();
            if (verifySmsResp == null) throw new IOException("server return any empty");
            return verifySmsResp;
        }
    }

    /**
     * Registration and password reset use the proxy method named verifySmsCode, so the path is
     * chosen by that interface method, not by a command field.
     */
    private static User.RegisterForgetPasswdResp registerForgetpassword(Service.ServiceReq serviceReq) throws IOException{
        Response<User.RegisterForgetPasswdResp> response = iMfoundServer.verifySmsCode(serviceReq).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            User.RegisterForgetPasswdResp registerForgetPasswdResp = response.body();
            if (registerForgetPasswdResp == null) throw new IOException("server return any empty");
            return registerForgetPasswdResp;
        }
    }

    /**
     * Any status or network error propagates, so login never reaches its token-storing step when
     * the call fails.
     */
    private static User.LoginResp loginRequest(Service.ServiceReq loginReq) throws IOException {
        Log.e("configRequest", "loginRequest: ");
        Response<User.LoginResp> response = iMfoundServer.loginRequest(loginReq).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            User.LoginResp activationResp = response.body();
            if (activationResp == null) throw new IOException("server return any empty");
            return activationResp;
        }
    }

    /**
     * Wallet binding goes through the protobuf proxy; a non-2xx reply becomes an IOException with
     * its status code.
     */
    private static Wallet.BindAddressResp bindWalletRequest(Service.ServiceReq loginReq) throws IOException {
        Log.e("configRequest", "bindWalletRequest: ");
        Response<Wallet.BindAddressResp> response = iMfoundServer.bindWalletRequest(loginReq).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            Wallet.BindAddressResp bindAddressResp = response.body();
            if (bindAddressResp == null) throw new IOException("server return any empty");
            return bindAddressResp;
        }
    }

    /**
     * Download-reward reply unwrapped with the same missing-body check.
     */
    private static CashReward.DownloadRewardResp excuteDownloadRewardRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "excuteTaskRequest: ");
        Response<CashReward.DownloadRewardResp> response = iMfoundServer.getDownloadRewardRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final CashReward.DownloadRewardResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * The reply is the video ad list for AD command 0.
     */
    private static AdAd.VideoAdvertisementResp getAdsListResp(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "excuteTaskRequest: ");
        Response<AdAd.VideoAdvertisementResp> response = iMfoundServer.getAdsListRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final AdAd.VideoAdvertisementResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * The reward reply for a watched ad is checked the same way.
     */
    private static AdAd.ReadRewardResp getAdsRewardResp(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "excuteTaskRequest: ");
        Response<AdAd.ReadRewardResp> response = iMfoundServer.getAdsRewardRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final AdAd.ReadRewardResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Logs the serialized request size before sending.
     */
    private static Task.ExecuteTaskResp excuteTaskRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "excuteTaskRequest: "+req.getSerializedSize());
        Response<Task.ExecuteTaskResp> response = iMfoundServer.getExcuteTaskRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Task.ExecuteTaskResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Returns the task status list, or throws on a missing body.
     */
    private static Task.TaskStatusResp getTaskStatusRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "getTaskStatusRequest: ");
        Response<Task.TaskStatusResp> response = iMfoundServer.getTaskStatusRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Task.TaskStatusResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Settings reply for CONFIG command 3.
     */
    private static MeSettingOuterClass.MeSettingResp getMetSettingRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "getWalletInfoRequest: ");
        Response<MeSettingOuterClass.MeSettingResp> response = iMfoundServer.getMeSettingRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final MeSettingOuterClass.MeSettingResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * The wallet info reply is checked in the same way as the others.
     */
    private static Wallet.WalletInfoResp getWalletInfoRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "getWalletInfoRequest: ");
        Response<Wallet.WalletInfoResp> response = iMfoundServer.getWalletInfoRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Wallet.WalletInfoResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * The heartbeat reply must have a body even though the request is empty.
     */
    private static Hb.HeartbeatResp heartbeatRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "heartbeatRequest: ");
        Response<Hb.HeartbeatResp> response = iMfoundServer.heartbeatRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Hb.HeartbeatResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * The only wrapper that returns text instead of a parsed message, since the reply type of a
     * forwarded request is unknown here.
     */
    private static String commonResponse(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "commonResponse: ");
        try {
            Response<ResponseBody> response = iMfoundServer.common(req).execute();
            if (response == null){
                throw new IOException("server return empty");
            }
            if (response.body() == null) {
                throw new IOException("server error : " + response.code());
            }else{
                // string() reads the whole body into memory and closes it, so it can be called
                // only once per response.
                String content = response.body().string();
                Log.e("tag", "commonResponse=="+content.length() );
                return content;
            }
        }catch (Exception e){
            Log.e("tag", "exception:"+e.getMessage() );
            // Any non-IO failure, such as a runtime exception during the call, is rewrapped so
            // callers only ever have to handle IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /**
     * Logs the request size and, when a body arrived, the reply size before the usual checks.
     */
    private static Mining.MiningRankResp miningRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "miningRequest: "+req.getSerializedSize());
        Response<Mining.MiningRankResp> response = iMfoundServer.miningRankRequest(req).execute();
        if (response != null && response.body() != null) {
            Mining.MiningRankResp res = response.body();
            Log.e("configRequest", "response: "+res.getSerializedSize());
        }
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Mining.MiningRankResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Confirmation reply for MINING command 1.
     */
    private static Mining.TokenReceivedConfirmResp tokenReceivedRequest(final Service.ServiceReq req) throws IOException{
        Log.e("configRequest", "tokenReceivedRequest: ");
        Response<Mining.TokenReceivedConfirmResp> response = iMfoundServer.tokenReceivedRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Mining.TokenReceivedConfirmResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Event-page reply for TRANSACTION command 2.
     */
    private static Transaction.MFunEventResp transactionEventRequest(final Service.ServiceReq req)throws IOException {
        Log.e("configRequest", "transactionEventRequest: ");
        Response<Transaction.MFunEventResp> response = iMfoundServer.transactionEventRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Transaction.MFunEventResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Payment-verification reply for CASH command 1.
     */
    private static CashCash.PaymentVerifyResp paymentVerifyRequest(final Service.ServiceReq req)throws IOException{
        Log.e("configRequest", "tradeRquest: ");
        Response<CashCash.PaymentVerifyResp> response = iMfoundServer.paymentVerifyRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final CashCash.PaymentVerifyResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Trade reply for TRANSACTION command 0; it is not retried beyond OkHttp's connection retry.
     */
    private static Transaction.TradeResp tradeRquest(final Service.ServiceReq req)throws IOException{
        Log.e("configRequest", "tradeRquest: ");
        Response<Transaction.TradeResp> response = iMfoundServer.tradeRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Transaction.TradeResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Transfer reply for TRANSACTION command 1.
     */
    private static Transaction.TransferResp transferRequest(final Service.ServiceReq req)throws IOException{
        Log.e("configRequest", "transferRequest: ");
        Response<Transaction.TransferResp> response = iMfoundServer.transferRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Transaction.TransferResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * QR generation reply for WALLET command 2.
     */
    private static Wallet.GenQrCodeResp createQrCodeRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "tokenReceivedRequest: ");
        Response<Wallet.GenQrCodeResp> response = iMfoundServer.createQrCodeRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Wallet.GenQrCodeResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }


    /**
     * Scan reply for WALLET command 3.
     */
    private static Wallet.ScanQrCodeResp scanQrCodeRequest(final Service.ServiceReq req) throws IOException{
        Log.e("configRequest", "scanQrCodeRequest: ");
        Response<Wallet.ScanQrCodeResp> response = iMfoundServer.scanQrCodeRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Wallet.ScanQrCodeResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Public, so callers can send a bean they built themselves, but such a bean must carry a
     * matching signature made as in createCdkeySignature. It uses the Gson proxy on the CD-key
     * host.
     */
    public static CDkeyBean.CDKeyResponse exchangeCdkeyRequest(final CDkeyBean.CDKeyRequest req) throws IOException {
        Log.e("configRequest", "exchangeCdkeyRequest: ");
        // Gson turns both the request bean and the reply into JSON, and a non-2xx status still
        // leaves the body null.
        Response<CDkeyBean.CDKeyResponse> response = iMfunCDkeyServer.exchangeCdkeyRequest(req).execute();
        if (response == null) {
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        } else {
            final CDkeyBean.CDKeyResponse cdKeyResponse = response.body();
            if (cdKeyResponse == null) throw new IOException("server return any empty");
            return cdKeyResponse;
        }
    }

    /**
     * Public wrapper taking a finished ServiceReq; the caller supplies module, command and header,
     * for example from getCommonSession.
     */
    public static Wallet.WithdrawCentralTokenResp rewardCenterTokenRequest(final Service.ServiceReq req) throws  IOException{
        Log.e("configRequest", "rewardCenterTokenRequest: ");
        Response<Wallet.WithdrawCentralTokenResp> response = iMfoundServer.rewardCenterTokenRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final Wallet.WithdrawCentralTokenResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Public and takes a ready-made ServiceReq; it calls the invite-friend list endpoint.
     */
    public static User.FriendsResp getFriendListRequest(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "getFriendListRequest: ");
        Response<User.FriendsResp> response = iMfoundServer.getInviteFriendListRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final User.FriendsResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

    /**
     * Public wrapper for the notice list endpoint; the request must already carry a header, as in
     * getNoticesListRequest.
     */
    public static NoticeOuterClass.NoticeResp getNoticesList(final Service.ServiceReq req) throws IOException {
        Log.e("configRequest", "getFriendListRequest: ");
        Response<NoticeOuterClass.NoticeResp> response = iMfoundServer.getNoticesListRequest(req).execute();
        if (response == null){
            throw new IOException("server return empty");
        }
        if (response.body() == null) {
            throw new IOException("server error : " + response.code());
        }else{
            final NoticeOuterClass.NoticeResp grabRedResp = response.body();
            if (grabRedResp == null) throw new IOException("server return any empty");
            return grabRedResp;
        }
    }

}
