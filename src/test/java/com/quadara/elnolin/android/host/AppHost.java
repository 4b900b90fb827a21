package com.quadara.elnolin.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.IBinder;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.db.SettingsManager;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.framwork.post.PostFollowPresenter;
import com.quadara.elnolin.android.framwork.post.PostNearByPresenter;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostSavePresenter;
import com.quadara.elnolin.android.framwork.post.PostSearchPresenter;
import com.quadara.elnolin.android.framwork.post.PostTopPresenter;
import com.quadara.elnolin.android.framwork.post.PostTopicPresenter;
import com.quadara.elnolin.android.framwork.post.TopicListPresenter;

import org.greenrobot.eventbus.EventBus;
import com.quadara.elnolin.android.live.presenter.LiveChatPresenter;
import com.quadara.elnolin.android.live.presenter.LivePresenter;
import com.quadara.elnolin.android.pay.presenter.GooglePayPresenter;
import com.quadara.elnolin.android.wallet.presenter.MyWalletPresenter;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.ixsatro.Controller;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.User;
import com.ixsatro.xmpp.chat.XmppConnectionManager;
import com.ds.xmpp.extend.dm.DmXmppService;

import standin.StandIns;
import standin.api.Accounts;
import standin.live.LiveUsers;

/**
 * The host's part of running the app in Robolectric, for the start command and the tests: starts
 * activities as a launcher would, follows the activities the app starts and finishes (results
 * included) and runs the services it starts, does a user's actions on the top window, and reads
 * the top window back as text and as a picture. As a test's @Rule, the run ends with the test
 * (end()).
 */
public class AppHost implements TestRule {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Browser browser = new Browser();
    private boolean mfunStarted;
    private int mfunUsers;
    /** The services the app started, one instance per class, as the system keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private final DeviceMedia media;
    private final DeviceCamera camera;
    /** The host of the test before this one in this JVM. */
    private static AppHost last;
    /** The height of the soft keyboard while it is open (keyboard()), else 0. */
    private int keyboardHeight;
    /** What the window's frame lost to the open keyboard (adjustResize), else 0. */
    private int resizedHeight;

    static {
        // before any app class reads the setting elnolin.api (ServerManager keeps it in a constant)
        StandIns.start();
    }

    /** Where the device is unless moved with locate(): central Jakarta. */
    public static final double LATITUDE = -6.2, LONGITUDE = 106.8;

    /**
     * Empties the stand-in servers, gives the device an empty media store (DeviceMedia) and its
     * cameras (DeviceCamera), points the app's push client at them, creates the manifest's
     * content providers as the system does when the process starts (Robolectric creates them only
     * when first used), as a user who answers "allow", grants the permissions the manifest asks
     * for, and gives the device a location fix (LATITUDE, LONGITUDE).
     */
    public AppHost() {
        // The app's process-wide singletons (EventBus, the live presenters) outlive a test in this
        // JVM, where a real process would end: close what the last host left running, in that
        // run's state (newProcess then drops it).
        if (last != null) {
            boolean top = true;
            while (!last.stack.isEmpty()) {
                ActivityController<? extends Activity> left = last.stack.remove(last.stack.size() - 1);
                try {
                    // the top one is resumed, the ones below it only paused
                    (top ? left.pause() : left).stop().destroy();
                } catch (RuntimeException e) {
                    System.out.println("[host] closing " + left.get() + ": " + e);
                }
                top = false;
            }
        }
        last = this;
        endLiveChat();
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
                // Robolectric makes a missing provider for the Application current at that moment: a
                // query of the run before (a CursorLoader still loading after that run ended) can have
                // had it made for that run's Application, so on that run's database (the intro marked
                // as shown). This run gets its own, before anything here reads the settings.
                if (client.getLocalContentProvider().getContext() != app) {
                    Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                            .create(provider);
                }
                client.close();
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        newProcess();
        StandIns.reset();
        media = DeviceMedia.create();
        camera = new DeviceCamera();
        DeviceVideoDecoder.install();
        SharedPref.setDeveloperHMS(app, StandIns.developerHms());
        shadowOf(app).grantPermissions(info.requestedPermissions);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((ShadowInputMethodManager) Shadow.extract(imm)).setSoftInputVisibilityHandler(this::resize);
        // a device with its external storage (SD card) in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceCameras();
        locate(LATITUDE, LONGITUDE);
    }

    /** The device's cameras, as a phone has them: a back one (id 0) and a front one (id 1). */
    private static void deviceCameras() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * The device's location providers have a fix here (their last known location), which they
     * also deliver to the listeners the app registered.
     */
    public void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            location.setAccuracy(20);
            shadowOf(manager).setLastKnownLocation(provider, location);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /**
     * This run is a new process of the app: what an earlier run in this JVM left in the app's
     * static fields (the settings cache with its uid and token, UtilsFactory's helpers bound to
     * that run's Application, the activity list of ActivityManager, the Retrofit 1 service made
     * with that run's context and main-thread handler, the post lists that the presenters of
     * framwork.post keep in memory, the subscribers of the default EventBus and the presenters registered
     * on it (pay, wallet), the live presenters made
     * as the process starts, with their first Application and the room they were in; the live module's cached requests
     * and file queue, bound to that run's queues, where a reply lost with that run held back every later one to its URL;
     * the live chat client of that run
     * signs out, as its connection ends with the process) is gone, and the app's own
     * start (ElnolinApplication -> UtilsFactory.setApplication) is done for this Application.
     */
    private void newProcess() {
        SettingsManager.mLruCache = null;
        if (UtilsFactory.getApplication() != app) {
            LiveChatPresenter.getInstance().logout();
            try {
                for (Field field : new Field[]{UtilsFactory.class.getDeclaredField("mApplication"),
                        ActivityManager.class.getDeclaredField("mInstace"),
                        ServerManager.class.getDeclaredField("mElnolinServiceV1"),
                        PostPresenter.class.getDeclaredField("mInstance"),
                        PostNearByPresenter.class.getDeclaredField("mInstance"),
                        PostFollowPresenter.class.getDeclaredField("mInstance"),
                        PostTopPresenter.class.getDeclaredField("mInstance"),
                        PostTopicPresenter.class.getDeclaredField("mInstance"),
                        PostSearchPresenter.class.getDeclaredField("mInstance"),
                        PostSavePresenter.class.getDeclaredField("mInstance"),
                        TopicListPresenter.class.getDeclaredField("mInstance"),
                        GooglePayPresenter.class.getDeclaredField("mInstance"),
                        MyWalletPresenter.class.getDeclaredField("mInstance"),
                        com.ixsatro.http.Request.class.getDeclaredField("mFileRequestQueue"),
                        EventBus.class.getDeclaredField("defaultInstance")}) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
                // the live module's requests by tag, each on the queue of the run that made it
                Field requests = com.ixsatro.http.Request.class.getDeclaredField("mHashRequest");
                requests.setAccessible(true);
                ((Map<?, ?>) requests.get(null)).clear();
                // made at class loading (the chat one registers on the default EventBus as it is made)
                for (Class<?> presenter : new Class<?>[]{LiveChatPresenter.class, LivePresenter.class}) {
                    Constructor<?> fresh = presenter.getDeclaredConstructor();
                    fresh.setAccessible(true);
                    Field instance = presenter.getDeclaredField("mInstance");
                    instance.setAccessible(true);
                    instance.set(null, fresh.newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            UtilsFactory.setApplication(app);
        }
    }

    /**
     * A user registered on the stand-in API and stored in the app as its login does (session token
     * and uid, then the profile half), so that the start lands on the main screen. Returns the uid.
     */
    public long signIn(String name) {
        Accounts accounts = Accounts.of(StandIns.api().store);
        Accounts.User user = accounts.create();
        user.profile.setName(name);
        user.profile.setGender(Gender.FEMALE);
        user.profile.setBirthday("05/05/1995");
        // the Elnolin id starts as the uid, as at registration
        user.profile.setNid(String.valueOf(user.uid));
        String token = accounts.issueToken(user.uid);
        UtilsFactory.setApplication(app);
        UtilsFactory.accountUtils().login(token, String.valueOf(user.uid));
        UtilsFactory.accountUtils().login(String.valueOf(user.uid), null, name, Gender.FEMALE, "05/05/1995",
                String.valueOf(user.uid));
        // the live id, as the login's profile request (GetProfileRequest) stores it
        UtilsFactory.accountUtils().setKuPlayId(String.valueOf(user.profile.getLid()));
        return user.uid;
    }

    /**
     * A second registered user with a session, played beside the app: a client of the stand-in
     * push server logged in as that user and member of the groups named.
     */
    public standin.push.PushPeer peer(String name, String... groups) {
        Accounts.User user = Accounts.of(StandIns.api().store).create();
        user.profile.setName(name);
        user.profile.setGender(Gender.FEMALE);
        user.profile.setBirthday("1995-05-05");
        Accounts.of(StandIns.api().store).issueToken(user.uid);
        try {
            return new standin.push.PushPeer(StandIns.push().chatAddress(), String.valueOf(user.uid), name,
                    java.util.Arrays.asList(groups));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A call of another user's app to the stand-in API (POST, JSON body), signed as the app's
     * AuthorizationUtils signs it with that user's session. Returns the reply's text.
     */
    public String call(long uid, String path, Object body) throws java.io.IOException {
        String token = Accounts.of(StandIns.api().store).issueToken(uid);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(StandIns.apiUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        for (Map.Entry<String, String> header : co.elnolin.commons.utils.AuthorizationUtils.getAuthorizationHeaders(token, uid).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new com.google.gson.Gson().toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Puts an image file into the device's media (its camera folder and media store), where the
     * app's pickers find it. Returns its content uri.
     */
    public android.net.Uri addImage(File file) throws java.io.IOException {
        return media.addImage(file);
    }

    /** A person in the device's address book, as the user saved them (DeviceContacts). */
    public void addContact(String name, String number) {
        DeviceContacts.get().add(name, number);
    }

    /** Another user, registered on the stand-in API only (not signed in here). Returns the uid. */
    public long user(String name) {
        Accounts.User user = Accounts.of(StandIns.api().store).create();
        user.profile.setName(name);
        user.profile.setGender(Gender.MALE);
        user.profile.setBirthday("01/01/1990");
        user.profile.setNid(String.valueOf(user.uid));
        return user.uid;
    }

    /**
     * Puts a video file into the device's media, with the length, size and first frame that the
     * device reads from it. Returns its content uri.
     */
    public android.net.Uri addVideo(File file, int durationMs, Bitmap firstFrame) throws java.io.IOException {
        return media.addVideo(file, durationMs, firstFrame);
    }

    /**
     * Points the device's open camera at the picture in this image file: the camera delivers it
     * as its next preview frame (as when the app takes a photo from the preview).
     */
    public void showCamera(File picture) {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(picture.getPath());
        int seen = 0;
        for (View window : windows()) {
            seen += camera.showPicture(window, bitmap);
        }
        if (seen == 0) {
            throw new IllegalStateException("no camera is open");
        }
        idle(200);
    }

    /**
     * The signed-in user's account in the live module, as the app's sign-in left it there
     * (AccountUtils.setKuPlayId), with the module's chat service bound. Returns it.
     */
    public User signInLive(long uid) {
        waitIdle();
        serveLiveChat();
        return Controller.getInstance(app).getUser();
    }

    /** The live module's chat service of the last test, which its next one ends (see serveLiveChat). */
    private static ServiceController<DmXmppService> liveChat;

    /**
     * The live rooms' chat service (DmXmppService), created when the module binds it, as the
     * system does (Robolectric binds nothing by itself).
     */
    private void serveLiveChat() {
        liveChat = Robolectric.buildService(DmXmppService.class).create();
        IBinder binder = liveChat.get().onBind(new Intent(app, DmXmppService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DmXmppService.class), binder);
    }

    /**
     * Ends the chat service of an earlier test and forgets the connection manager's state, as a
     * new process starts without them (the module keeps both in static fields).
     */
    private static void endLiveChat() {
        if (liveChat != null) {
            liveChat.destroy();
            liveChat = null;
        }
        try {
            Constructor<XmppConnectionManager> fresh = XmppConnectionManager.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            Field instance = XmppConnectionManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, fresh.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MFun SDK started (as launching its screen does) and an MFun account for the user, made
     * on the MFun stand-in as its sign-up would ("+62", 81234567N for the Nth user, "password1") and
     * signed in through the SDK's own login, whose success LoginActivity hands on to the SDK (first
     * heartbeat, balance). Returns "+62 NUMBER".
     */
    public String signInMfun(String name) throws Exception {
        if (!mfunStarted) {
            MfunProcess.start(app);
            mfunStarted = true;
        }
        String mobile = "81234567" + mfunUsers++;
        StandIns.mfun().account(name, "+62", mobile, "password1");
        com.mirotor.mfun.sdk.eth.UserPresenter user = com.mirotor.mfun.sdk.eth.UserPresenter.getInstance();
        user.loginByPassword("+62", mobile, "password1");
        waitIdle();
        com.mirotor.mfun.sdk.MfunSdkPresenter.getInstanll().onLoginResult(true, user.getServerParam().getUid());
        waitIdle();
        return "+62 " + mobile;
    }

    /**
     * An account registered on the stand-in API with a mobile number ("+62 812345678") and a
     * password, as a sign-up on another phone leaves it; not signed in here. Returns the uid.
     */
    public long account(String name, String mobile, String password) {
        Accounts accounts = Accounts.of(StandIns.api().store);
        Accounts.User user = accounts.create();
        user.profile.setName(name);
        user.profile.setGender(Gender.FEMALE);
        user.profile.setBirthday("5/5/1995");
        user.profile.setNid(String.valueOf(user.uid));
        user.passwordHash = Accounts.hash(password);
        accounts.setMobile(user, mobile);
        return user.uid;
    }

    /**
     * The app's process ends: its activities close and its services stop, so that nothing of
     * this run (a push connection, a reconnect) reaches the next one in this JVM.
     */
    public void end() {
        while (!stack.isEmpty()) {
            pop(false);
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        while (shadowOf(app).getNextStartedService() != null) {
            // a service restarting itself in onDestroy ends with the process
        }
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    base.evaluate();
                } finally {
                    end();
                }
            }
        };
    }

    /** Starts the activity that the manifest gives MAIN/LAUNCHER. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        return start(main, -1);
    }

    /**
     * Starts the named activity with the given intent (its component is set here). A screen of the
     * MFun SDK first has the SDK started as its host app does (MfunProcess).
     */
    public Activity launch(String className, Intent intent) {
        if (className.startsWith("com.mirotor.mfun.sdk.") && !mfunStarted) {
            MfunProcess.start(app);
            mfunStarted = true;
        }
        return start(intent.setClassName(app, className), -1);
    }

    /** What the app started that no activity of its own takes (a chooser, another app), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts what the intent names or, with none named, what the manifest resolves it to (a link). */
    public Activity start(Intent intent) {
        return start(intent, -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Activity start(Intent intent, int requestCode) {
        Class<? extends Activity> cls = resolve(intent);
        if (cls == null) {
            System.out.println("[host] no activity for " + intent);
            outside.add(intent);
            answerFromMedia(intent, requestCode);
            return top();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                pop(false);
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i) {
                        pop(false);
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, parceled(intent));
        stack.add(controller);
        requestCodes.add(requestCode);
        // as setup(), but one that finished below is gone once this one is up, before the app's
        // pending work runs (setup's visible() runs the looper): a finished screen gets no events
        controller.create().start().postCreate(null).resume();
        removeFinishedBelowTop();
        controller.visible().topActivityResumed(true);
        focused(controller.get(), true);
        return controller.get();
    }

    /**
     * The input method as the system answers a window taking focus (a new activity, or the one
     * below after back): an open keyboard closes where the window's soft input state is
     * unspecified and it has no focused text field that it shows the keyboard for (one that
     * resizes for it), where the state is hidden on the way forward, and where it is always hidden.
     */
    private void focused(Activity activity, boolean forward) {
        if (keyboardHeight == 0) {
            return;
        }
        int mode = activity.getWindow().getAttributes().softInputMode;
        int state = mode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
        View focus = activity.getCurrentFocus();
        boolean editor = focus != null && focus.onCheckIsTextEditor()
                && (mode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        if (state == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED && !editor
                || state == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && forward
                || state == WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Another app's answer to a request for an image, with the newest image in the device's media
     * (--media): a gallery app's pick (ACTION_PICK of images: its uri) or a camera's photo
     * (IMAGE_CAPTURE: written to EXTRA_OUTPUT, or without one its bitmap as "data").
     */
    private void answerFromMedia(Intent intent, int requestCode) {
        boolean pick = Intent.ACTION_PICK.equals(intent.getAction()) && (String.valueOf(intent.getType()).startsWith("image/")
                || MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(intent.getData()));
        if (requestCode < 0 || top() == null || !pick && !MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            return;
        }
        Intent answer = new Intent();
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data"}, null, null, "datetaken DESC")) {
            if (c == null || !c.moveToFirst()) {
                return;
            }
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (pick) {
                answer.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
            } else if (output != null) {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    java.nio.file.Files.copy(new File(c.getString(1)).toPath(), out);
                }
            } else {
                answer.putExtra("data", android.graphics.BitmapFactory.decodeFile(c.getString(1)));
            }
            System.out.println("[host] " + intent.getAction() + " answered with " + c.getString(1));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, answer);
    }

    private Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        String name = null;
        if (component != null) {
            name = component.getClassName();
        } else {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                name = found.get(0).activityInfo.name;
            }
        }
        try {
            return name == null ? null : Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** Removes the top activity; with deliver, its result goes to the one below. */
    private void pop(boolean deliver) {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        ShadowActivity shadow = shadowOf(done.get());
        done.pause().stop().destroy();
        if (stack.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        if (deliver && requestCode >= 0) {
            shadowOf(below.get()).callOnActivityResult(requestCode, shadow.getResultCode(),
                    parceled(shadow.getResultIntent()));
        }
        below.restart().resume();
        focused(below.get(), false);
    }

    /** Runs pending work for about the given time: the main looper in step with real time. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            frame();
            for (View window : windows()) {
                DeviceSurface.createShown(window);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        // the pages the app told its WebViews to load, hidden ones too (a WebView loads while gone)
        List<WebView> loading = new ArrayList<>();
        for (View window : windows()) {
            collectWebViews(window, loading, true);
        }
        for (WebView view : loading) {
            browser.page(view);
        }
    }

    /** Runs pending work until the condition holds, at most the given time; says whether it holds. */
    public boolean until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * A frame of the screen: each shown view's running scroll (a pager turning its page, a scroll
     * view's smooth scroll) moves on, as a device's frame does when it draws the view (View.draw calls
     * computeScroll). Robolectric draws no frames.
     */
    private void frame() {
        for (View window : windows()) {
            computeScroll(window);
        }
    }

    private static void computeScroll(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                computeScroll(group.getChildAt(i));
            }
        }
    }

    /** Lets seconds pass on the app's clock at once (its timers fire), then waits a moment for what they started. */
    public void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle(1000);
    }

    /**
     * Waits until pending work is done (the main looper stays idle and the app's API requests are
     * answered and handed on, for a second), at most 20 s.
     */
    public void waitIdle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        java.util.concurrent.ThreadPoolExecutor api =
                (java.util.concurrent.ThreadPoolExecutor) com.quadara.elnolin.android.utils.ExecutorCreator.getApiExecutor();
        while (quiet < 10 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle()
                    && api.getActiveCount() == 0 && api.getQueue().isEmpty();
            idle(100);
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** Starts what the app started and drops what it finished, until nothing changes. */
    private void follow() {
        runServices();
        // with no activity left (the app in the background), a new-task start from a receiver or
        // service opens a new task; the starts of activities (each one's own list) are passed over
        Intent fromBackground = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            fromBackground = next;
        }
        if (fromBackground != null && stack.isEmpty()) {
            start(fromBackground, -1);
        }
        for (int guard = 0; guard < 20 && !stack.isEmpty(); guard++) {
            Activity top = top();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                boolean finishing = top.isFinishing();
                // one activity may start several at once (each goes over the one before); the
                // shadow hands back the last started first
                List<ShadowActivity.IntentForResult> started = new ArrayList<>();
                for (; next != null; next = shadowOf(top).getNextStartedActivityForResult()) {
                    started.add(0, next);
                }
                for (ShadowActivity.IntentForResult intent : started) {
                    start(intent.intent, intent.requestCode);
                }
                if (finishing) {
                    removeFinishedBelowTop();
                }
                continue;
            }
            if (top.isFinishing() || top.isDestroyed()) {
                pop(true);
                continue;
            }
            removeFinishedBelowTop();
            for (View window : windows()) {
                camera.giveSurfaces(window);
            }
            return;
        }
    }

    /**
     * Runs the services the app started, as the system does: the first start creates the
     * service, each start goes to its onStartCommand (an IntentService works on its own thread);
     * a service that stopped itself is destroyed and made anew by its next start.
     */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = name == null ? null : services.get(name);
            if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                controller = null;
            }
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), parceled(intent)).create();
                } catch (ClassNotFoundException | ClassCastException | NullPointerException e) {
                    continue; // another app's service (Play services), not on this host
                }
                services.put(name, controller);
            }
            controller.withIntent(parceled(intent)).startCommand(0, ++startId);
        }
    }

    private void removeFinishedBelowTop() {
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                // the one it started above it has no one to answer to now
                requestCodes.set(i, -1);
                done.stop().destroy();
                // its result goes to the one that started it, as the system delivers it
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
                            shadowOf(done.get()).getResultCode(), parceled(shadowOf(done.get()).getResultIntent()));
                }
            }
        }
    }

    /**
     * The intent as the receiving activity gets it from the system: written to a parcel and read
     * back, so extras arrive as the platform delivers them (a List extra as an ArrayList ...).
     */
    private static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    // ---- actions ----

    public void type(String idName, String text) {
        View view = find(idName);
        ((EditText) view).setText(text);
        idle(100);
    }

    /**
     * Clicks the view with this id name, else the view that shows this text, else the link (a
     * clickable span, such as a hashtag) with this text inside a shown text; "name#2" clicks the
     * second shown view with that id (a grid's second cell); ID[N] taps row N of the list in that view.
     */
    public void click(String idOrText) {
        // ID[N]: the row N (from 0) of the list or grid in the view with this id, for rows with no text
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("(\\w+)\\[(\\d+)]").matcher(idOrText);
        if (row.matches() && findOrNull(row.group(1)) != null) {
            AdapterView<?> list = adapterView(find(row.group(1)));
            int position = Integer.parseInt(row.group(2));
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
            idle(200);
            return;
        }
        click(idOrText, false);
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> list = adapterView(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private void click(String idOrText, boolean waited) {
        View view;
        int hash = idOrText.lastIndexOf('#');
        if (hash > 0 && idOrText.substring(hash + 1).matches("\\d+")) {
            List<View> all = findAll(idOrText.substring(0, hash));
            int nth = Integer.parseInt(idOrText.substring(hash + 1));
            view = all.size() >= nth ? all.get(nth - 1) : null;
        } else {
            view = findOrNull(idOrText);
            if (view == null) {
                view = findByText(idOrText);
            }
        }
        if (view == null && clickSpan(idOrText)) {
            idle(200);
            return;
        }
        // as a user scrolls down a list to what is below the screen
        for (int step = 0; view == null && step < 40 && scrollDown(); step++) {
            idle(50);
            view = findOrNull(idOrText);
            view = view != null ? view : findByText(idOrText);
        }
        if (view == null && browser.click(webViews(), idOrText)) {
            idle(200);
            return;
        }
        if (view == null && !waited) {
            // as a user waits a moment for the screen to show it (data still loading)
            idle(3000);
            click(idOrText, true);
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id or text '" + idOrText + "'");
        }
        // a row of a list (ListView ...) is tapped through its list
        for (View child = view; !view.isClickable() && child.getParent() instanceof View;
                child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                idle(200);
                return;
            }
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        View tapped = target.isClickable() ? target : view;
        // a disabled view takes no tap, as on a device
        if (tapped.isEnabled()) {
            tapped.performClick();
        }
        idle(200);
    }

    /** Taps the middle of the view with this id name, through its window as a finger does. */
    public void tap(String idName) {
        View view = find(idName);
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Taps the right end of the view with this id name (where an icon inside a text field sits). */
    public void tapEnd(String idName) {
        View view = find(idName);
        touch(view, view.getWidth() - 2, view.getHeight() / 2f);
    }

    /** Presses the middle of the view with this id name for this long, then lifts the finger (a record button). */
    public void hold(String idName, long millis) {
        View view = find(idName);
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, millis);
    }

    private void touch(View view, float x, float y) {
        touch(view, x, y, 0);
    }

    private void touch(View view, float x, float y, long hold) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        window.dispatchTouchEvent(down);
        if (hold > 0) {
            idle(hold);
        }
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle(200);
    }

    /**
     * Scrolls the list on screen to its last row as a user's fling would (the list's scroll
     * listeners see it move and stop).
     */
    public void scrollToEnd() {
        RecyclerView list = onScreen(RecyclerView.class);
        list.smoothScrollToPosition(Math.max(list.getAdapter().getItemCount() - 1, 0));
        idle(500);
    }

    /**
     * Pulls the list on screen down and lets go, as a user asking for a refresh: the spinner shows
     * and the layout's refresh listener is told (the release animation, which would tell it, is not
     * drawn here).
     */
    public void pull() {
        SwipeRefreshLayout layout = onScreen(SwipeRefreshLayout.class);
        layout.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(500);
    }

    /** The first view of the type that the top window shows on screen. */
    private <T extends View> T onScreen(Class<T> type) {
        List<View> windows = windows();
        List<View> views = new ArrayList<>();
        views.add(windows.get(windows.size() - 1));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (type.isInstance(view) && shown(view) && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " on screen");
    }

    /** Scrolls each list or scroll view of the top window that can go further down; false if none can. */
    private boolean scrollDown() {
        List<View> scrollable = new ArrayList<>();
        List<View> windows = windows();
        collectScrollable(windows.get(windows.size() - 1), scrollable);
        for (View view : scrollable) {
            view.scrollBy(0, Math.max(1, view.getHeight() / 2));
        }
        return !scrollable.isEmpty();
    }

    private static void collectScrollable(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.canScrollVertically(1)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectScrollable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public void back() {
        List<View> windows = windows();
        View topWindow = windows.get(windows.size() - 1);
        if (topWindow != top().getWindow().getDecorView()) {
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().onBackPressed();
        }
        idle(200);
    }

    /**
     * The soft keyboard opens (or closes) over the top activity, as an input method does when a
     * field takes focus, the user closes it, or the app shows or hides it (the input method
     * manager's visibility, followed from the constructor): the window loses (or gets back) the
     * keyboard's height, half the screen, as a window that resizes for the keyboard does, so the
     * app's layout listeners see it. Robolectric shows no keyboard of its own.
     */
    public void keyboard(boolean shown) {
        resize(shown);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!shown && imm != null && top() != null) {
            imm.hideSoftInputFromWindow(top().getWindow().getDecorView().getWindowToken(), 0);
        }
        idle(200);
    }

    private void resize(boolean shown) {
        if (shown == (keyboardHeight != 0)) {
            return;
        }
        Display display = ShadowDisplay.getDefaultDisplay();
        Rect frame = new Rect();
        display.getRectSize(frame);
        Point real = new Point();
        display.getRealSize(real);
        Activity top = top();
        if (shown) {
            keyboardHeight = frame.height() / 2;
            shadowOf(display).setHeight(frame.height() - keyboardHeight);
            // a window that resizes for the keyboard (adjustResize) gets the smaller frame, which
            // follows the display's real height; an activity that opens the keyboard as it starts
            // gets it when it shows
            if (top != null && (top.getWindow().getAttributes().softInputMode
                    & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                resizedHeight = keyboardHeight;
                shadowOf(display).setRealHeight(real.y - resizedHeight);
            }
        } else {
            shadowOf(display).setHeight(frame.height() + keyboardHeight);
            shadowOf(display).setRealHeight(real.y + resizedHeight);
            keyboardHeight = 0;
            resizedHeight = 0;
        }
        if (top == null) {
            return;
        }
        View decor = top.getWindow().getDecorView();
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
            if (root != null) {
                ((ShadowViewRootImpl) Shadow.extract(root)).callDispatchResized();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        decor.requestLayout();
    }

    /**
     * Drags a finger over the view with this id name by dy pixels (negative: upwards, bringing
     * later items of a wheel or list) and lifts it after a pause, so that no fling follows.
     */
    public void swipe(String idName, int dy) {
        View view = find(idName);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x,
                    y + dy * i / 10f, 0));
        }
        long end = down + 1500;
        view.dispatchTouchEvent(MotionEvent.obtain(down, end, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, end, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(500);
    }

    public View find(String idName) {
        View view = findOrNull(idName);
        if (view == null) {
            throw new IllegalArgumentException("no view with id '" + idName + "'");
        }
        return view;
    }

    private View findOrNull(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            return null;
        }
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = findShown(windows.get(i), id);
            if (view != null) {
                // a view on a page scrolled out of sight (a pager's neighbour page) gives way to
                // one of the same id on screen
                List<View> same = new ArrayList<>();
                collectById(windows.get(i), id, same);
                for (View other : same) {
                    if (other.getGlobalVisibleRect(new android.graphics.Rect())) {
                        return other;
                    }
                }
                return view;
            }
        }
        return null;
    }

    /** The shown views with this id name in the top window, in layout order. */
    private List<View> findAll(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        collectById(windows.get(windows.size() - 1), id, found);
        return found;
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectById(group.getChildAt(i), id, out);
            }
        }
    }

    /** The first shown view with the id (a screen may hold one id twice, one of them hidden). */
    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findByText(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<TextView> found = new ArrayList<>();
            collect(windows.get(i), found);
            TextView first = null;
            TextView shown = null;
            Rect shownRect = null;
            for (TextView view : found) {
                // a view on the screen first (a pager's other pages are laid out off it)
                if (view.getText().toString().trim().equalsIgnoreCase(text.trim())) {
                    Rect rect = new Rect();
                    // of matches that lie one on another, the later one is drawn on top and takes the finger
                    if (view.getGlobalVisibleRect(rect) && (shown == null || Rect.intersects(shownRect, rect))) {
                        shown = view;
                        shownRect = rect;
                    }
                    first = first == null ? view : first;
                }
            }
            if (shown != null) {
                return shown;
            }
            if (first != null) {
                return first;
            }
        }
        return null;
    }

    /** Taps the clickable span that covers exactly this text in a shown text view, if one does. */
    private boolean clickSpan(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<TextView> found = new ArrayList<>();
            collect(windows.get(i), found);
            for (TextView view : found) {
                if (view.getText() instanceof Spanned) {
                    Spanned spanned = (Spanned) view.getText();
                    for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                        CharSequence covered = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span));
                        if (covered.toString().trim().equalsIgnoreCase(text.trim())) {
                            span.onClick(view);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // ---- notifications ----

    /** The notifications the app shows, newest last, each as "title: text". */
    public List<String> notifications() {
        List<String> result = new ArrayList<>();
        for (android.app.Notification n : shownNotifications()) {
            result.add(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        return result;
    }

    /** Taps the shown notification whose title or text holds this text: its content intent goes off. */
    public void tapNotification(String text) {
        send(notification(text).contentIntent);
    }

    /** Swipes away the shown notification whose title or text holds this text: its delete intent goes off. */
    public void dismissNotification(String text) {
        android.app.Notification n = notification(text);
        ((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        send(n.deleteIntent);
    }

    private List<android.app.Notification> shownNotifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private android.app.Notification notification(String text) {
        for (String line : notifications()) {
            if (line.contains(text)) {
                return shownNotifications().get(notifications().indexOf(line));
            }
        }
        throw new IllegalArgumentException("no notification with '" + text + "' in " + notifications());
    }

    private void send(android.app.PendingIntent intent) {
        try {
            intent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        idle(300);
    }

    // ---- reading the screen ----

    /** The windows of the top activity, its own first, then its dialogs and pop-ups. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> result = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return result;
        }
        View decor = top.getWindow().getDecorView();
        result.add(decor);
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                if (view != decor && view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()
                        && activityOf(view.getContext()) == top) {
                    result.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The texts shown in the top activity's windows, one per line. */
    public List<String> texts() {
        List<String> lines = new ArrayList<>();
        for (View window : windows()) {
            List<TextView> found = new ArrayList<>();
            collect(window, found);
            for (TextView view : found) {
                String text = view.getText().toString().trim();
                if (text.isEmpty() && view instanceof EditText && view.getHint() != null) {
                    text = "[" + view.getHint() + "]";
                }
                if (!text.isEmpty()) {
                    lines.add(text);
                }
            }
        }
        for (WebView view : webViews()) {
            lines.addAll(browser.texts(view));
        }
        return lines;
    }

    /** The WebViews shown in the top activity's windows (their pages run in the host's Browser). */
    public List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        for (View window : windows()) {
            collectWebViews(window, found);
        }
        return found;
    }

    private static void collectWebViews(View view, List<WebView> out) {
        collectWebViews(view, out, false);
    }

    private static void collectWebViews(View view, List<WebView> out, boolean hidden) {
        if (view.getVisibility() != View.VISIBLE && !hidden) {
            return;
        }
        if (view instanceof WebView) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), out, hidden);
            }
        }
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Draws the frames the app drew on the shown SurfaceViews (host/DeviceSurface) where they stand. */
    private static void drawSurfaces(View view, Canvas canvas) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.view.SurfaceView && DeviceSurface.frame((android.view.SurfaceView) view) != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            canvas.drawBitmap(DeviceSurface.frame((android.view.SurfaceView) view), at[0], at[1], null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    /** Draws the top activity's windows (dialogs centred over a dimmed screen) into a PNG file. */
    public File screenshot(File png) throws Exception {
        List<View> windows = windows();
        View decor = windows.get(0);
        Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        // Robolectric's WebView draws nothing: the page's texts are drawn where it stands
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * app.getResources().getDisplayMetrics().density);
        for (WebView view : webViews()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float y = at[1] + paint.getTextSize() * 1.5f;
            for (String line : browser.texts(view)) {
                canvas.drawText(line, at[0] + paint.getTextSize(), y, paint);
                y += paint.getTextSize() * 1.6f;
            }
        }
        drawSurfaces(decor, canvas);
        for (View window : windows.subList(1, windows.size())) {
            canvas.drawColor(Color.argb(96, 0, 0, 0));
            int save = canvas.save();
            canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
