/*
 * Hosts one chat conversation: it wires up the text input, the emoticon, voice, action and gift
 * panels, and sends each outgoing text, image, audio, sticker or video message. Outgoing messages
 * are built by createEntity, finished by the subclass hook attact, and handed to the IChatSender
 * that getChatSender returns. Only one panel is shown at a time; show records the wanted state in
 * mDisplayViewState, and switchstate applies it either at once or after the soft keyboard's layout
 * change reaches onSizeChange. The chat id comes from the intent or saved state, and a typed draft
 * is loaded by a cursor loader and saved in onStop. Proximity and accelerometer events switch
 * audio playback between the loudspeaker and the in-call earpiece stream.
 */
package com.quadara.elnolin.android.chat;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.audiorecorder.RecorderManager;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.GiftBean;
import com.quadara.elnolin.android.bean.MinPeople;
import com.quadara.elnolin.android.bean.VideoParcelable;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.cache.StickerCache;
import com.quadara.elnolin.android.charm.GiftPagerAdapter;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.ChatDraftDBHelper;
import com.quadara.elnolin.android.database.table.TableChatDraft;
import com.quadara.elnolin.android.database.table.TableGiftShop;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.GiftDialogFragment;
import com.quadara.elnolin.android.emoticon.EmoticonFragment;
import com.quadara.elnolin.android.gallery.ChatPickerActivity;
import com.quadara.elnolin.android.manager.PermissionManager;
import com.quadara.elnolin.android.mediaservice.ChatDownloadService;
import com.quadara.elnolin.android.mediaservice.ChatVideoUploadService;
import com.quadara.elnolin.android.push.chat.IChatSender;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.utils.ConstantChat;
import com.quadara.elnolin.android.utils.EmoticonFactory;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomEmoticonTextView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.InputRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the layout, the sender, and the hooks for id changes, edit mode and message
 * updates. The layout must hold the views looked up in onCreate, including a GroupChatFragment
 * with id chat_fragment. The activity is its own loader, sensor, emoticon, click and input-size
 * listener.
 */
public abstract class BaseChatActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, SensorEventListener, EmoticonFragment.EmoticonCallback,
        View.OnClickListener, InputRelativeLayout.OnInputChangeListener {
    /**
     * Request code for the picker started by goGallery, matched again in onActivityResult. It
     * shares the value 100 with LOADER_CHAT_GIFT, but request codes and loader ids are kept apart,
     * so the two never meet.
     */
    protected final int PICK_GALLERY = 100;
    /**
     * STATE_NORMAL, STATE_REMOVE and STATE_DISMISS are the values enableChatWithState accepts.
     * STATE_NORMAL is also passed to show, where its value 0 lands in the default branch of
     * switchstate.
     */
    protected final int STATE_NORMAL = 0;
    protected final int STATE_REMOVE = 1;
    protected final int STATE_DISMISS = 2;
    protected final int STATE_SHOW_CHALLENGE = 5;

    /**
     * Codes given to requestPermissions; onRequestPermissionsResult uses each one to pick the
     * action that is retried once the permission is granted.
     */
    private static final int REQUEST_VIDEO_CODE = 1001;
    private static final int REQUEST_PHOTO_CODE = 1002;
    private static final int REQUEST_VOICE_CODE = 1003;

    /**
     * What codes for mSwitchHandler: VOICE_NORMAL returns to speaker mode quietly, and VOICE_LEFT
     * returns to it with the left-handset toast.
     */
    private final int VOICE_NORMAL = 18;
    private final int VOICE_LEFT = 17;
    /**
     * Most recent activity created. onCreate finishes the one stored here before replacing it, so
     * at most one chat screen stays open; onDestroy clears it only when it still points to the
     * instance being destroyed.
     */
    private static BaseChatActivity mInstance;

    protected String id;
    /**
     * Uids attached to the next text message as notify targets. sendChat rebuilds the list from
     * tempNotify when tempNotify has entries, and the send button clears both lists after every
     * text message.
     */
    protected ArrayList<String> mNotifyUid = new ArrayList<>();
    protected List<MinPeople> tempNotify = new ArrayList<>();
    protected ImageView mEmojiView;
    protected ImageView mGiftView;
    protected View mLayoutAction;
    protected CustomEmoticonTextView mChatTextView;
    protected boolean forDelete;
    protected int mUnreadCount;
    /**
     * JSON reply data built by openReply and attached to the next text message; null or empty
     * means the message is not a reply.
     */
    protected String mAttachDict;
    /**
     * Loader ids for the draft query and the gift shop query, told apart in onCreateLoader and
     * onLoadFinished.
     */
    private final int LOADER_CHAT_DRAFT = 1;
    private final int LOADER_CHAT_GIFT = 100;
    private View mEmoticonDisplayView;
    private TextView mTxtCoins;
    private TextView mSend_gift;
    private View mAudioRecorderDisplayView;
    protected GroupChatFragment mChatFragment;
    /**
     * Draft text last read from or written to the draft table. onStop compares against it so the
     * database is only touched when the text really changed.
     */
    private String mLastChatDraft;
    private ImageView mImgReplyClose;
    private CustomTextView mTxtReplyContent;
    private CustomTextView mTxtReplyName;
    private View mLayoutReply;

    /**
     * Panel states kept in mDisplayViewState. STATE_NONE equals STATE_NORMAL (0), and both fall
     * into the default branch of switchstate.
     */
    private final int STATE_NONE = 0;
    private final int STATE_SHOW_EMOTICON = 1;
    private final int STATE_SHOW_AUDIO = 2;
    private final int STATE_SHOW_ACTION = 3;
    protected final int STATE_SHOW_KEYBOARD = 4;
    protected final int STATE_SHOW_GIFT = 5;


    /**
     * Panel state that switchstate applies. show and showKeyBoard set it; onSizeChange resets it
     * to STATE_NONE when the keyboard opens.
     */
    private int mDisplayViewState;
    private View mDismissLayoutView;

    /**
     * mSpeaking must be true before a near proximity reading can switch to handset mode. mCallMode
     * records whether that mode is active.
     */
    public boolean mSpeaking, mCallMode;

    private View mCallModeView;

    private AudioManager audioManager;
    private SensorManager mSensorManager;
    private Sensor pSensor, aSensor;
    /**
     * True while the accelerometer z value stays within 3 of zero; onSensorChanged needs it before
     * a near proximity reading switches to the earpiece.
     */
    private boolean mEnter;
    /**
     * Highest STREAM_VOICE_CALL volume, read once in initSwitchMode and applied by
     * switchHandsetMode.
     */
    private int mMaxVolume;

    private InputRelativeLayout mInputRelativeLayout;
    private ImageView mBtnSendMessage;
    private View mInputContainer;
    protected View mGalleryView;

    /**
     * Panel height from UtilsFactory, applied to the emoticon and audio containers in onCreate so
     * they take the same space.
     */
    private int mInputHeight;

    /**
     * Main-thread handler shared by the delayed keyboard request and the recorder's timer and stop
     * runnables. onDestroy and stopRecording drop every pending message on it.
     */
    private Handler mHandler = new Handler();

    private Drawable mCircleBlueDraw;
    private Drawable mCircleRedDraw;

    protected View mGiftHit;
    private View mGiftDisplayView;
    protected boolean isShowGiftHit;
    private ViewPager mGiftsViewpager;
    private GiftPagerAdapter mAdapterGifts;
    /**
     * Gift rows read by the gift loader. The list is cleared and refilled on each load, then
     * handed to mAdapterGifts.
     */
    private List<GiftBean> mGifts = new ArrayList<>();
    /**
     * Gift last picked in the pager; send_gift is only visible while this is non-null.
     */
    private GiftBean mGiftBean;

    private MenuItem itemDelete;
    private MenuItem itemCopy;

    /**
     * Called by createEntity on every new entity, after the sender fields are set, so the subclass
     * can add its own conversation fields before sending.
     */
    protected abstract void attact(ChatEntity entity);

    protected abstract int getContentView();

    protected abstract IChatSender getChatSender();

    /**
     * Called by onNewIntent when the intent names a different chat id; the id field still holds
     * the old value during this call.
     */
    public abstract void changeID(String uid);

    public abstract void onEditMode(boolean bool);

    /**
     * Called after each outgoing message with its type and a summary value: the text, the sticker
     * value, the audio file path, the video path or the last image path.
     */
    public abstract boolean updateMessage(MediaChatType type, CharSequence content);

    @Override
    protected void onDestroy() {
        // Listeners and text state are released first; the sensors are unregistered both one by
        // one and all at once, and the field is then nulled.
        if (mInputRelativeLayout != null) {
            mInputRelativeLayout.setListener(null);
        }
        if (mChatTextView != null) {
            mChatTextView.clear();
        }

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this, pSensor);
            mSensorManager.unregisterListener(this, aSensor);
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }

        // Drops pending keyboard and recorder runnables so none runs after destruction. The
        // recorder, sticker cache and media services are then cleared.
        mHandler.removeCallbacksAndMessages(null);
        RecorderManager.getInstance(this)
                .destroy();
        StickerCache.getCache(this).clear();
        ChatDownloadService.clear();
        ChatVideoUploadService.clear();

        if (mInstance == this) {
            mInstance = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A relaunch for the same chat id keeps the current state. A new id re-targets the
        // fragment and the subclass and reloads the draft for that id.
        final String newid = intent.getStringExtra("uid");
        if (TextUtils.isEmpty(newid)) return;
        if (!newid.equals(id)) {
            mChatFragment.setUid(newid);
            changeID(newid);
            id = newid;
            // restartLoader is used because onLoadFinished destroys the draft loader after its
            // first result, so a plain initLoader would not query the new id.
            getLoaderManager().restartLoader(LOADER_CHAT_DRAFT, null, this);
        }
    }

    @Override
    public void onSelect(int type, final String value, final String uri) {
        // Type 0 inserts text at the cursor; any other type is sent at once as a sticker. For text
        // "hi" with the cursor at 2 and value ":)", the result is "hi:)" with the cursor moved to
        // 4.
        if (type == 0) {
            mChatTextView.requestFocus();
            String data = mChatTextView.getText().toString();

            int index = mChatTextView.getSelectionEnd();

            String frontHalfStr = data.substring(0, index);
            String backHalfStr = data.substring(index, data.length());
            String set = frontHalfStr + value + backHalfStr;

            // An insert that would bring the text to 1000 characters or more is dropped, leaving
            // the input unchanged.
            if (set.length() < 1000) {
                mChatTextView.setText(set);
                try {
                    mChatTextView.setSelection(index + value.length());
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        } else  {
            // The sticker is sent on its own, apart from the typed text, and updateMessage
            // receives the matching static or animated type.
            sendSticker(value, type, uri);
            MediaChatType chatType = MediaChatType.STICKER;
            if (ConstantChat.isAnimationSticker(type)) {
                chatType = MediaChatType.ANIMATIONSTICKER;
            }
            updateMessage(chatType, value);
        }
    }

    /**
     * Sets the panel state; while the soft keyboard is being hidden the switch
     * happens once the layout size changes.
     */
    public void show(int state) {
        // The state is stored before the keyboard is hidden, so the deferred switchstate reached
        // through onSizeChange applies this new state.
        mDisplayViewState = state;

        if (!hideInputMethod()) {
            switchstate();
        }
    }

    private void switchstate() {

        // The emoji button is reset to the sticker icon here; only the emoticon case swaps it to
        // the keyboard icon.
        mEmojiView.setImageResource(R.mipmap.ic_sticker_off);

        switch (mDisplayViewState) {
            // Covers STATE_NONE/STATE_NORMAL and any unknown value: every panel is closed and the
            // text input is shown. mGiftDisplayView is null until initGift runs, hence the checks.
            default: {
                mEmoticonDisplayView.setVisibility(View.GONE);
                mAudioRecorderDisplayView.setVisibility(View.GONE);
                if (mGiftDisplayView != null) {
                    mGiftDisplayView.setVisibility(View.GONE);
                }
                mLayoutAction.setVisibility(View.GONE);
                mInputContainer.setVisibility(View.VISIBLE);
                break;
            }
            // The emoticon case leaves mLayoutAction and mInputContainer as they were, so the
            // input row stays visible when it was visible.
            case STATE_SHOW_EMOTICON: {
                mEmoticonDisplayView.setVisibility(View.VISIBLE);
                mAudioRecorderDisplayView.setVisibility(View.GONE);
                if (mGiftDisplayView != null) {
                    mGiftDisplayView.setVisibility(View.GONE);
                }
                mEmojiView.setImageResource(R.mipmap.ic_sticker_keyboard);
                mChatFragment.scrollBottom();
                break;
            }
            case STATE_SHOW_AUDIO: {
                mEmoticonDisplayView.setVisibility(View.GONE);
                mLayoutAction.setVisibility(View.GONE);
                mInputContainer.setVisibility(View.VISIBLE);
                mAudioRecorderDisplayView.setVisibility(View.VISIBLE);
                if (mGiftDisplayView != null) {
                    mGiftDisplayView.setVisibility(View.GONE);
                }
                mChatFragment.scrollBottom();
                break;
            }
            case STATE_SHOW_ACTION: {
                mEmoticonDisplayView.setVisibility(View.GONE);
                mAudioRecorderDisplayView.setVisibility(View.GONE);
                if (mGiftDisplayView != null) {
                    mGiftDisplayView.setVisibility(View.GONE);
                }
                mInputContainer.setVisibility(View.GONE);
                mLayoutAction.setVisibility(View.VISIBLE);
                mChatFragment.scrollBottom();
                break;
            }
            case STATE_SHOW_KEYBOARD: {
                mEmoticonDisplayView.setVisibility(View.GONE);
                mAudioRecorderDisplayView.setVisibility(View.GONE);
                if (mGiftDisplayView != null) {
                    mGiftDisplayView.setVisibility(View.GONE);
                }
                mLayoutAction.setVisibility(View.GONE);
                mInputContainer.setVisibility(View.VISIBLE);
                break;
            }
            // The only case that uses mGiftDisplayView and mTxtCoins without a null check, so
            // initGift must have run before STATE_SHOW_GIFT is shown. The coin balance is
            // reformatted every time the panel opens.
            case STATE_SHOW_GIFT: {
                mEmoticonDisplayView.setVisibility(View.GONE);
                mAudioRecorderDisplayView.setVisibility(View.GONE);
                mGiftDisplayView.setVisibility(View.VISIBLE);
                mLayoutAction.setVisibility(View.GONE);
                mInputContainer.setVisibility(View.GONE);
                mTxtCoins.setText(UtilsFactory.tools().toSimplifiedCount(CharmDbHelper.getInstance(this).getMyCoins(), 2, true));
                break;
            }
        }

    }


    @Override
    public void onSizeChange(int w, int h) {
        Log.i("jdoe", "height:" + w + ",oldH:" + h);
        // Treated as the keyboard opening when the first value is more than 200 below the second.
        // For example, 900 against 1500 passes, since 900 < 1300, and then the content top (for
        // example 72) is below the 600 shrink, so the panels are hidden.
        if (w < h - 200) {
            Window window = getWindow();
            int statusbar = window.findViewById(android.R.id.content).getTop();
            if (statusbar < h - w) {
                mEmoticonDisplayView.setVisibility(View.GONE);
                mAudioRecorderDisplayView.setVisibility(View.GONE);
                mDisplayViewState = STATE_NONE;
                mChatFragment.scrollBottom();
            }
        } else {
            // Any other size change applies the stored state; this is how show completes after
            // hideInputMethod has hidden the keyboard.
            switchstate();
        }
    }

    @Override
    public void openInputMethod() {
        // The 30 ms delay lets focus and layout settle before the keyboard is asked for;
        // showSoftInput needs the field to hold focus.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mChatTextView.requestFocus();
                imm.showSoftInput(mChatTextView, 0);
            }
        }, 30);
    }

    @Override
    public void delete() {
        Editable editable = mChatTextView.getEditableText();
        int index = mChatTextView.getSelectionStart();
        // With the cursor at position 0 there is nothing before it, so nothing is removed.
        // Otherwise EmoticonFactory deletes the text or emoticon just before the cursor.
        if (index > 0) {
            EmoticonFactory.getInstance(this)
                    .removeSmiles(editable, index);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no signed-in user or no chat id the activity finishes before any view is set up, so
        // later callbacks must not assume those views exist.
        if (TextUtils.isEmpty(getMyUserId())) {
            finish();
            return;
        }
        // A saved uid wins over the intent, so after recreation the chat shown last is restored,
        // even when onNewIntent had switched it.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("uid");
        } else {
            id = getIntent().getStringExtra("uid");
        }

        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        // The height is read before setContentView and applied to the emoticon and audio panel
        // layout params below.
        mInputHeight = UtilsFactory.tools().getInputHeight();
        setContentView(getContentView());


        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mChatFragment =
                (GroupChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_fragment);

        mChatFragment.setUid(id);
        mEmoticonDisplayView = findViewById(R.id.emoticon_container);
        mEmoticonDisplayView.getLayoutParams().height = mInputHeight;
        mAudioRecorderDisplayView = findViewById(R.id.audio_container);
        mAudioRecorderDisplayView.getLayoutParams().height = mInputHeight;
        mCallModeView = findViewById(R.id.call_mode);
        mInputRelativeLayout = (InputRelativeLayout) findViewById(R.id.chat_screen);
        mInputRelativeLayout.setListener(this);
        mChatTextView = (CustomEmoticonTextView) findViewById(R.id.chat_input);
        mBtnSendMessage = (ImageView) findViewById(R.id.sign);
        mInputContainer = findViewById(R.id.chat_input_container);
        mDismissLayoutView = findViewById(R.id.chat_dismiss_layout);
        mTxtReplyContent = (CustomTextView) findViewById(R.id.txt_content);
        mTxtReplyName = (CustomTextView) findViewById(R.id.txt_name);
        mImgReplyClose = (ImageView) findViewById(R.id.img_close);
        mLayoutReply = findViewById(R.id.layout_reply);
        mImgReplyClose.setOnClickListener(this);
        initInput();
        initAudio();
        initSwitchMode();
        initBackground();
        // The draft loader starts only after mChatTextView is found, because onLoadFinished writes
        // the draft into it.
        getLoaderManager().initLoader(LOADER_CHAT_DRAFT, null, this);

        // The previous chat activity is finished after this one is fully set up, which keeps
        // mInstance pointing at a single screen.
        if (mInstance != null) {
            mInstance.finish();
        }
        mInstance = this;
    }

    public void initGift() {
        mGiftView = (ImageView) findViewById(R.id.btn_gift);
        mGiftView.setOnClickListener(this);
        mGiftDisplayView = findViewById(R.id.hideGifts);
        mGiftHit = findViewById(R.id.gift_hit);
        mGiftDisplayView.setOnClickListener(this);
        // The gift area is three quarters of the display width high; on a display 1080 px wide
        // that is 810 px.
        findViewById(R.id.layout_bg).getLayoutParams().height =
                UtilsFactory.tools().getDisplaySize().x * 3 / 4;
        mSend_gift = (TextView) findViewById(R.id.send_gift);
        mGiftsViewpager = (ViewPager) findViewById(R.id.gift_viewpager);
        // The adapter reports each picked gift through sendGift. A null pick hides the send button
        // and a real one shows it.
        mAdapterGifts = new GiftPagerAdapter(this, id) {
            @Override
            public void sendGift(GiftBean bean) {
                mGiftBean = bean;
                if (mGiftBean != null) {
                    mSend_gift.setVisibility(View.VISIBLE);
                } else {
                    mSend_gift.setVisibility(View.INVISIBLE);
                }
            }
        };
        mTxtCoins = (TextView) findViewById(R.id.coins_txt);
        mGiftsViewpager.setAdapter(mAdapterGifts);
        mSend_gift.setOnClickListener(this);
        mSend_gift.setVisibility(View.INVISIBLE);
        // The gift shop query fills the pager through onLoadFinished, and the gift button starts
        // hidden.
        getLoaderManager().initLoader(LOADER_CHAT_GIFT, null, this);
        mGiftView.setVisibility(View.GONE);
    }

    public void initBackground() {
        LevelBenefitUtils instance =
                LevelBenefitUtils.getInstance(this, getMyUserId());
        // The custom background applies only when the user's level benefit allows it and a stored
        // image id above 0 exists; the stored background string is then shown in chat_big_bg.
        if (instance.isChatBackgroundChange()) {
            ImageView chatbackgroundImg =
                    (ImageView) findViewById(R.id.chat_big_bg);

            String background = SharedPref.read("chat_background", this);
            int imageId = SharedPref.getChatBkgImageID(this, getMyUserIdNotNull());
            if (imageId > 0) {
                ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL)
                        .displayImage(chatbackgroundImg, background);
            }
        }
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_send_photo:
                goGallery(0);
                break;
            case R.id.btn_take_photo:
                List<String> cameraPermissions = new ArrayList<>();
                cameraPermissions.add(Manifest.permission.CAMERA);
                // requestPermission returns true when a system prompt was started. The click then
                // stops, and onRequestPermissionsResult opens the camera picker once the
                // permission is granted.
                boolean result = requestPermission(cameraPermissions, REQUEST_PHOTO_CODE);
                if (result) return;
                goGallery(2);
                break;
            case R.id.btn_take_video:
                UtilsFactory.tools().showToast("Features are being updated, so stay tuned");
                break;
            case R.id.btn_send_video:
                UtilsFactory.tools().showToast("Features are being updated, so stay tuned");
                break;
            case R.id.btn_voice:
                List<String> audioPermissions = new ArrayList<>();
                audioPermissions.add(Manifest.permission.RECORD_AUDIO);
                result = requestPermission(audioPermissions, REQUEST_VOICE_CODE);
                if (result) return;
                show(STATE_SHOW_AUDIO);
                break;
            case R.id.btn_emoticon:
                // A second tap while the emoticon panel shows goes back to the keyboard instead of
                // closing everything.
                if (STATE_SHOW_EMOTICON != mDisplayViewState) {
                    UtilsFactory.analyticsUtils()
                            .sendAnalytics(R.string.g_analytics_chatroom_emoticonbutton);
                    show(STATE_SHOW_EMOTICON);

                } else {
                    openInputMethod();
                    showKeyBoard(STATE_SHOW_KEYBOARD);
                }

                break;
            case R.id.btn_gift:
                show(STATE_SHOW_GIFT);
                // The gift hint is hidden the first time the gift panel opens, and SharedPref
                // records that it was seen.
                if (isShowGiftHit) {
                    mGiftHit.setVisibility(View.GONE);
                    isShowGiftHit = false;
                    SharedPref.setChatGiftHit(this, true);
                }
                break;
            case R.id.sign: {
                if (!TextUtils.isEmpty(mChatTextView.getText()
                        .toString())) {
                    // sendChat runs before the input, reply data and mention lists are cleared,
                    // because it reads mAttachDict, tempNotify and mNotifyUid to build the
                    // message.
                    sendChat(mChatTextView.getText());
                    updateMessage(MediaChatType.TEXT, mChatTextView.getText());
                    mChatTextView.setText("");
                    if (!TextUtils.isEmpty(mAttachDict)) {
                        mAttachDict = null;
                        mLayoutReply.setVisibility(View.GONE);
                    }


                    // Both mention lists are emptied so a mention only goes with the message it
                    // was typed in.
                    tempNotify.clear();
                    if (mNotifyUid.size() > 0) {
                        mNotifyUid.clear();
                    }
                } else {
                    // With an empty input the send button acts as the add button and opens the
                    // action panel, which matches the icon set in afterTextChanged.
                    show(STATE_SHOW_ACTION);
                }
                break;
            }

            case R.id.img_close: {
                mLayoutReply.setVisibility(View.GONE);
                mAttachDict = null;
                break;
            }

            case R.id.hideGifts:
                show(STATE_NORMAL);
                break;
            // The picked gift's id, cost, name, image and the chat id are handed to
            // GiftDialogFragment, which does the sending; the panel closes right after the dialog
            // opens.
            case R.id.send_gift:
                if (mGiftBean != null) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_anlytics_gift_send_button);
                    GiftDialogFragment dialogFragment = new GiftDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("history_db_id", mGiftBean.getId());
                    bundle.putInt("bundle_coins", mGiftBean.getCoins());
                    bundle.putString("name", mGiftBean.getName());
                    bundle.putString("img_url", mGiftBean.getUrl());
                    bundle.putBoolean("is_chat_room", true);
                    bundle.putString("uid",id);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), null);
                    show(STATE_NORMAL);
                }
                break;
            case R.id.layout_action:
                show(STATE_NORMAL);
                break;
        }

    }

    private boolean requestPermission(List<String> permissions, int requestCode) {
        // Only the permissions not yet granted are requested; when none are missing it returns
        // false so the caller goes on at once.
        List<String> notallowed = PermissionManager.getNotAllowedPermissions(this, permissions);
        if (notallowed != null && notallowed.size() > 0) {
            String[] strings = new String[notallowed.size()];
            strings = notallowed.toArray(strings);
            this.requestPermissions(strings, requestCode);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each request code repeats its original action, but only when every requested permission
        // is now allowed; a denial does nothing.
        switch (requestCode) {
            case REQUEST_VIDEO_CODE:
                if (PermissionManager.isAllPermissionAllowed(this, permissions)) {
                    goGallery(3);
                }
                break;
            case REQUEST_PHOTO_CODE:
                if (PermissionManager.isAllPermissionAllowed(this, permissions)) {
                    goGallery(2);
                }
                break;
            case REQUEST_VOICE_CODE:
                if (PermissionManager.isAllPermissionAllowed(this, permissions)) {
                    show(STATE_SHOW_AUDIO);
                }
                break;
        }
    }

    private void initInput() {
        mChatTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button doubles as the add button: any text shows the send icon, and an
                // empty field shows the add icon.
                if (s.toString()
                        .length() > 0) {
                    mBtnSendMessage.setImageResource(R.mipmap.ic_send);
                } else {
                    mBtnSendMessage.setImageResource(R.mipmap.ic_add_chat);
                }

            }
        });

        mEmojiView = (ImageView) findViewById(R.id.btn_emoticon);
        mEmojiView.setOnClickListener(this);

        mLayoutAction = findViewById(R.id.layout_action);
        findViewById(R.id.btn_take_photo).setBackground(DrawableColorUtil
                .getClickableDrawable(this, R.color.white, R.color.grey_d7));
        findViewById(R.id.btn_take_video).setBackground(DrawableColorUtil
                .getClickableDrawable(this, R.color.white, R.color.grey_d7));
        findViewById(R.id.btn_voice).setBackground(DrawableColorUtil
                .getClickableDrawable(this, R.color.white, R.color.grey_d7));
        findViewById(R.id.btn_send_photo).setBackground(DrawableColorUtil
                .getClickableDrawable(this, R.color.white, R.color.grey_d7));
        findViewById(R.id.btn_send_video).setBackground(DrawableColorUtil
                .getClickableDrawable(this, R.color.white, R.color.grey_d7));


        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_take_video).setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_send_photo).setOnClickListener(this);
        findViewById(R.id.btn_send_video).setOnClickListener(this);
        mBtnSendMessage.setOnClickListener(this);
        mLayoutAction.setOnClickListener(this);

        // The keyboard is requested as soon as the screen is built, so typing can start at once.
        openInputMethod();

        // Any touch on the field switches to keyboard state and closes the panels. It returns
        // false so the field still gets the touch for cursor and focus handling.
        mChatTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatTextView.requestFocus();
                showKeyBoard(STATE_SHOW_KEYBOARD);
                return false;
            }
        });
    }

    /**
     * Sets the state and applies it at once without hiding the keyboard, unlike show, because the
     * keyboard is the wanted result.
     */
    private void showKeyBoard(int state) {
        mDisplayViewState = state;
        switchstate();
    }

    public void goAudio() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chatroom_voicemessage);
    }

    /**
     * Opens the picker with the given mode (0 for sending, 2 after the camera permission, 3 after
     * the video permission) and closes the panels. The result comes back in onActivityResult under
     * PICK_GALLERY.
     */
    public void goGallery(int mode) {
        ChatPickerActivity.startChatImagePicker(this, PICK_GALLERY, mode);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chatroom_gallerybutton);
        show(STATE_NORMAL);
    }


    private void initAudio() {
        ImageView mBtnAudioRecorder = (ImageView) findViewById(R.id.btn_audio);
        // The record button is a square 5/16 of the display width; on a display 1080 px wide that
        // is 337 px per side.
        mBtnAudioRecorder.getLayoutParams().width = UtilsFactory.tools().getDisplaySize().x * 5 / 16;
        mBtnAudioRecorder.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x * 5 / 16;

        mCircleBlueDraw = DrawableColorUtil.getCircleColorDrawable(this, R.color.blue);
        mCircleRedDraw = DrawableColorUtil.getCircleColorDrawable(this, R.color.red);

        mBtnAudioRecorder.setBackground(mCircleBlueDraw);
        mBtnAudioRecorder.setOnTouchListener(new View.OnTouchListener() {
            // State for one recording: the output file, its start time, the button's screen bounds
            // taken on the first press, and whether recording is active.
            File mRecordAudioFile;
            long beginTime;
            private Rect rect;
            boolean isRecording;

            // Runs 500 ms after the finger is lifted over the button. Elapsed time is measured
            // when it runs, so a release at 1.2 s gives 1.7 s, which is over 1500 ms, and the clip
            // is sent.
            private Runnable mRecordStopRunnable = new Runnable() {

                @Override
                public void run() {
                    final long intervalTime =
                            UtilsFactory.timestampUtils().getTime() - beginTime;
                    // Once the recorder confirms the stop, a clip over 1.5 s is sent with its
                    // measured length; a shorter one is deleted and never sent.
                    if (intervalTime > 1500) {
                        Logger.error("Chat", "save audio to send " + mRecordAudioFile);
                        RecorderManager.getInstance(BaseChatActivity.this)
                                .stop(new RecorderManager.OnRecordStopCallback() {

                                    @Override
                                    public void onStopSuccess() {
                                        if (mRecordAudioFile != null
                                                && mRecordAudioFile.exists()) {
                                            sendAudio(Uri.fromFile(mRecordAudioFile), intervalTime);
                                            updateMessage(MediaChatType.AUDIO, mRecordAudioFile.getAbsolutePath());
                                        }
                                    }

                                });
                        // Drops the pending timer tick before the UI is reset, so no later tick
                        // updates the timer text.
                        mHandler.removeCallbacksAndMessages(null);
                        stopRecording();
                    } else {
                        RecorderManager.getInstance(BaseChatActivity.this)
                                .stop(new RecorderManager.OnRecordStopCallback() {

                                    @Override
                                    public void onStopSuccess() {
                                        if (mRecordAudioFile != null
                                                && mRecordAudioFile.exists()) {
                                            mRecordAudioFile.delete();
                                        }
                                        stopRecording();
                                    }
                                });
                    }
                }
            };

            // Timer tick, posted every second while isRecording holds. It updates the label and
            // ends the recording at one minute.
            private Runnable mRunnable = new Runnable() {

                @Override
                public void run() {
                    if (isRecording) {
                        final long intervalTime =
                                UtilsFactory.timestampUtils().getTime() - beginTime;
                        TextView mTimer = (TextView) findViewById(R.id.audio_timer);
                        // Under 10 s the seconds get a leading zero: 7300 ms shows "0:07" and
                        // 23000 ms shows "0:23".
                        mTimer.setText(intervalTime < 10000 ? "0:0" + (intervalTime / 1000) : "0:"
                                + (intervalTime / 1000));
                        // At 60 s the recording stops on its own and is sent with a fixed length
                        // of 60000 ms, whatever time actually passed.
                        if (intervalTime >= 60000) {
                            RecorderManager.getInstance(BaseChatActivity.this)
                                    .stop(new RecorderManager.OnRecordStopCallback() {

                                        @Override
                                        public void onStopSuccess() {
                                            if (mRecordAudioFile != null
                                                    && mRecordAudioFile.exists()) {
                                                sendAudio(Uri.fromFile(mRecordAudioFile), 60000);
                                                updateMessage(MediaChatType.AUDIO, mRecordAudioFile.getAbsolutePath());
                                            }
                                        }

                                    });
                            stopRecording();
                        } else {
                            mHandler.postDelayed(mRunnable, 1000);
                        }
                    }
                }
            };


            void startRecording() {
                mBtnAudioRecorder.setBackground(mCircleRedDraw);
            }

            // Resets the recorder UI and flag. Every pending message on the shared handler is
            // removed here, including the tick and any pending stop runnable.
            void stopRecording() {
                isRecording = false;
                UtilsFactory.tools().vibrate();
                mHandler.removeCallbacksAndMessages(null);
                TextView mTimer = (TextView) findViewById(R.id.audio_timer);
                mTimer.setText(R.string.zero_time);

                findViewById(R.id.audio_warning).setVisibility(View.GONE);
                findViewById(R.id.audio_tip).setVisibility(View.VISIBLE);
                mBtnAudioRecorder.setBackground(mCircleBlueDraw);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                // Only a press while idle starts a recording; a press during a recording is
                // ignored, and the handler still returns true.
                if (!isRecording && action == MotionEvent.ACTION_DOWN) {
                    UtilsFactory.tools().vibrate();
                    // The button's screen bounds are worked out once and cached; ACTION_UP
                    // compares raw screen coordinates against them.
                    if (rect == null) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        Log.i("touch", "rect : " + location[0]);
                        Log.i("touch", "rect : " + location[1]);
                        rect = new Rect(location[0], location[1], location[0] + v.getWidth(),
                                location[1] + v.getHeight());
                    }

                    beginTime = UtilsFactory.timestampUtils().getTime();
                    findViewById(R.id.audio_tip).setVisibility(View.GONE);
                    findViewById(R.id.audio_warning).setVisibility(View.VISIBLE);

                    // A new file is created per recording. The first tick is posted one second
                    // ahead, and any stop still pending from an earlier release is cancelled.
                    mRecordAudioFile = FileCreateUtil.createAudioFile();
                    RecorderManager.getInstance(BaseChatActivity.this)
                            .start(mRecordAudioFile);

                    mHandler.postDelayed(mRunnable, 1000);
                    isRecording = true;
                    mHandler.removeCallbacks(mRecordStopRunnable);
                    startRecording();
                } else if (isRecording && action == MotionEvent.ACTION_CANCEL) {
                    Logger.error("Chat", "stop audio by audio cancel ");
                    RecorderManager.getInstance(BaseChatActivity.this)
                            .stop(new RecorderManager.OnRecordStopCallback() {

                                @Override
                                public void onStopSuccess() {
                                    if (mRecordAudioFile != null && mRecordAudioFile.exists()) {
                                        mRecordAudioFile.delete();
                                    }
                                }
                            });
                    stopRecording();
                } else if (isRecording && action == MotionEvent.ACTION_UP) {
                    final int x = (int) event.getRawX();
                    final int y = (int) event.getRawY();
                    // Lifting the finger inside the button sends the clip by way of the delayed
                    // stop runnable; lifting it outside cancels and deletes the recording.
                    if (rect.contains(x, y)) {
                        Logger.error("Chat", "stop audio by audio send ");
                        mHandler.removeCallbacks(mRecordStopRunnable);
                        // Any earlier stop is removed first, so only one stop runnable is ever
                        // pending.
                        mHandler.postDelayed(mRecordStopRunnable, 500);
                    } else {
                        Logger.error("Chat", "stop audio by audio cancel ");
                        RecorderManager.getInstance(BaseChatActivity.this)
                                .stop(new RecorderManager.OnRecordStopCallback() {

                                    @Override
                                    public void onStopSuccess() {
                                        if (mRecordAudioFile != null && mRecordAudioFile.exists()) {
                                            mRecordAudioFile.delete();
                                        }
                                    }
                                });
                        stopRecording();
                    }
                }
                return true;
            }
        });
    }

    public void initSwitchMode() {
        // Only looks up services and sensors here; the sensors are registered in onResume and
        // unregistered in onPause.
        mCallMode = false;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        pSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        itemDelete = menu.findItem(R.id.action_delete);
        itemCopy = menu.findItem(R.id.action_copy);
        // Delete and copy start hidden; nothing in this activity shows them again.
        itemDelete.setVisible(false);
        itemCopy.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While any panel or state other than 0 is active, Back returns to the normal input
        // instead of leaving. If the default back handling throws, the activity is finished
        // directly.
        if (mDisplayViewState != STATE_NORMAL) {
            show(STATE_NORMAL);
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saves the chat id that onCreate reads back, since an id switched by onNewIntent is not
        // in the original intent.
        outState.putString("uid", id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_GALLERY:
                if (resultCode == RESULT_OK && data != null) {
                    //Video select mode is here
                    if (data.getIntExtra("select_mode", 0) == 1) {
                        VideoParcelable parcelable = data.getParcelableExtra("video");
                        if (parcelable != null) {
                            String currentPath = parcelable.currentPath;
                            String thumbnail = parcelable.thumbnail;
                            // The size is read from the file on disk, and the duration is the
                            // trimmed span, stop minus start.
                            long size = new File(parcelable.currentPath).length();
                            sendVideo(currentPath, thumbnail, parcelable.currentVideoStop - parcelable.currentVideoStart, size);
                            updateMessage(MediaChatType.VIDEO,currentPath);
                        }
                    } else {
                        List<String> paths = (List<String>) data.getSerializableExtra(
                                "have_select");
                        List<Point> sizes = (List<Point>) data.getSerializableExtra(
                                "select_size");
                        // Sizes may be absent or shorter than the path list; sendImage then leaves
                        // those entries at 0 by 0.
                        if (paths != null) {
                            sendImage(paths, sizes);
                            // updateMessage gets only the last selected path, although every image
                            // is sent.
                            updateMessage(MediaChatType.IMAGE, paths.get(paths.size() - 1));
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        String text = mChatTextView.getText()
                .toString();
        // Blank text, or a lone "@" from a mention trigger, is not kept as a draft. A stored draft
        // is only cleared when one was loaded or saved before.
        if (TextUtils.isEmpty(text.trim()) || text.equals("@")) {
            if (!TextUtils.isEmpty(mLastChatDraft)) {
                ChatDraftDBHelper.getInstance(this)
                        .clearChatDraft(id, getMyUserIdNotNull());
            }
            mLastChatDraft = "";

        } else if (!text.equals(mLastChatDraft)) {
            ChatDraftDBHelper.getInstance(this)
                    .insertOrUpdateItem(id, getMyUserIdNotNull(), text);
            mLastChatDraft = text;
        }
        super.onStop();
    }

    /**
     * Returns true only when the visibility actually changed; asking for the state the panel is
     * already in returns false.
     */
    protected boolean setAudioDisplay(final boolean enable) {
        if (mAudioRecorderDisplayView.getVisibility() == View.VISIBLE && enable) {
            return false;
        }
        if (mAudioRecorderDisplayView.getVisibility() == View.GONE && !enable) {
            return false;
        }
        mAudioRecorderDisplayView.setVisibility(enable ? View.VISIBLE : View.GONE);
        return true;
    }


    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The parameter id is the loader id and hides the chat id field, so the query below uses
        // this.id for the chat.
        if (id == LOADER_CHAT_DRAFT) {
            // Returns at most the draft row for this chat and user; onLoadFinished reads column 1,
            // which is draft.
            return new CursorLoader(this, TableChatDraft.CONTENT_URI, new String[] {
                                            "close_follow", "draft"
                                    }, "uid = ?  and my_uid =  ? ", new String[] {
                                            this.id, getMyUserIdNotNull()
                                    }, null);
        } else if (id == LOADER_CHAT_GIFT) {
            return new CursorLoader(this, TableGiftShop.CONTENT_URI, null, null, null, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        if (loader.getId() == LOADER_CHAT_DRAFT) {
            String draft = null;
            // An empty cursor or a blank draft leaves the input untouched, and mLastChatDraft
            // keeps its earlier value.
            if (data.moveToFirst()) {
                draft = data.getString(1);
            }
            if (draft != null && !TextUtils.isEmpty(draft.trim())) {
                mLastChatDraft = draft;
                mChatTextView.setText(draft);
            }
            // The loader is destroyed after one result, so later draft writes from onStop do not
            // reload and overwrite what the user is typing.
            getLoaderManager().destroyLoader(LOADER_CHAT_DRAFT);
        } else if (loader.getId() == LOADER_CHAT_GIFT) {
            if (mAdapterGifts != null) {
                mGifts.clear();
                // Each gift shop row becomes one GiftBean read by column name; the adapter then
                // gets the whole list.
                if (data.moveToFirst()) {
                    do {
                        GiftBean bean = new GiftBean();
                        bean.setId(data.getInt(data.getColumnIndex("id")));
                        bean.setCoins(data.getInt(data.getColumnIndex("coins")));
                        bean.setName(data.getString(data.getColumnIndex("name")));
                        bean.setUrl(data.getString(data.getColumnIndex("gift_url")));
                        mGifts.add(bean);
                    } while (data.moveToNext());
                }
                mAdapterGifts.changeData(mGifts);
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {

    }

    public void sendImage(final String image, int displayWidth, int displayHeight) {
        ChatEntity entity = createEntity();
        entity.setImageHeight(displayHeight);
        entity.setImageWidth(displayWidth);

        entity.setMedia(image);
        entity.setChatType(MediaChatType.IMAGE);
        getChatSender().setChat(entity, true);
    }

    public void sendImage(final List<String> images, List<Point> sizes) {
        List<ChatEntity> list = new ArrayList<>();

        // One entity is built per path, all sent together through sendChat on the sender instead
        // of one at a time.
        for (int i = 0, size = images.size(); i < size; i++) {
            ChatEntity entity = createEntity();
            entity.setImageHeight(0);
            entity.setImageWidth(0);

            entity.setMedia(images.get(i));
            entity.setChatType(MediaChatType.IMAGE);
            // The width and height come from the matching Point when one exists; otherwise they
            // stay 0.
            if (sizes != null && sizes.size() > i) {
                Point point = sizes.get(i);
                entity.setImageWidth(point.x);
                entity.setImageHeight(point.y);
            }
            list.add(entity);
        }
        getChatSender().sendChat(list);
    }

    public void sendAudio(final Uri audio, final long len) {
        ChatEntity entity = createEntity();

        entity.setDuration(len);
        entity.setMedia(audio.toString());
        entity.setChatType(MediaChatType.AUDIO);
        getChatSender().setChat(entity, true);
    }

    public void sendSticker(String value, int stickerType, String uri) {
        ChatEntity entity = createEntity();
        // For value "smile" and type 3 the message is "img*-*smile*-*3*-*elnolin".
        String message = "img*-*" + value + "*-*" + stickerType + "*-*elnolin";
        entity.setMessage(message);
        entity.setMedia(uri);
        MediaChatType chatType = MediaChatType.STICKER;
        if (ConstantChat.isAnimationSticker(stickerType)) {
            chatType = MediaChatType.ANIMATIONSTICKER;
        }
        entity.setChatType(chatType);
        getChatSender().setChat(entity, true);
    }

    public void sendChat(CharSequence value) {
        if (UtilsFactory.build().isDebuggable() && value.toString().equals("start")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i < 100; i++) {
                        sendChat("chat : " + i);
                    }
                    sendChat("end");
                }
            }).start();
        }
        ChatEntity entity = createEntity();

        String str = value.toString();

        entity.setMessage(str);
        entity.setChatType(MediaChatType.TEXT);
        if (!TextUtils.isEmpty(mAttachDict)) {
            entity.setAttachDict(mAttachDict);
        }
        // Mentions are checked by the literal "@name " with a trailing space. "hi @Ann there" adds
        // Ann's uid, but "hi @Ann" at the end of the text does not.
        if (tempNotify.size() > 0) {
            mNotifyUid.clear();
            for (int i = 0; i < tempNotify.size(); i++) {
                MinPeople people = tempNotify.get(i);
                String target = "@" + people.getName() + " ";
                if (str.contains(target)) {
                    mNotifyUid.add(people.getUid());
                }
            }
        }
        // When tempNotify is empty, mNotifyUid is attached as it stands, so uids placed there
        // directly still go with this message.
        if (mNotifyUid.size() > 0) {
            entity.setNotifyUids(mNotifyUid);
        }
        getChatSender().setChat(entity, true);
    }

    public void sendVideo(String path, String thumbnail, long duration, long size) {
        ChatEntity entity = createEntity();
        entity.setVideoPath(path);
        entity.setVideoThumbnailPath(thumbnail);
        entity.setVideoFileSize(size);
        entity.setDuration(duration);
        entity.setChatType(MediaChatType.VIDEO);
        getChatSender().setChat(entity, true);

    }

    /**
     * Each view is null-checked, so this can run before initGift or before every view has been
     * found. Disabled chat hides the input row and shows the notice layout instead.
     */
    public void enableChat(boolean enable) {
        if (mEmojiView != null) {
            mEmojiView.setEnabled(enable);
        }

        if (mGiftView != null) {
            mGiftView.setEnabled(enable);
        }

        if (mGalleryView != null) {
            mGalleryView.setEnabled(enable);
        }

        if (mBtnSendMessage != null) {
            mBtnSendMessage.setEnabled(enable);
        }
        if (mChatTextView != null) {
            mChatTextView.setEnabled(enable);
        }

        if (mInputContainer != null) {
            mInputContainer.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

        if (mDismissLayoutView != null) {
            mDismissLayoutView.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only STATE_NORMAL, STATE_REMOVE and STATE_DISMISS are handled; any other value leaves the
     * chat as it is. Removal and dismissal each set their own notice text.
     */
    public void enableChatWithState(int state) {
        if (state == STATE_NORMAL) {
            enableChat(true);
        } else if (state == STATE_REMOVE) {
            enableChat(false);
            if (mDismissLayoutView != null) {
                TextView txtTips = (TextView) mDismissLayoutView.findViewById(R.id.forbid_message);
                txtTips.setText(R.string.group_be_left_message);
            }
        } else if (state == STATE_DISMISS) {
            enableChat(false);
            if (mDismissLayoutView != null) {
                TextView txtTips = (TextView) mDismissLayoutView.findViewById(R.id.forbid_message);
                txtTips.setText(R.string.group_dismissing_message);
            }
        }
    }

    @Override
    protected void onResume() {
        // Both sensors listen only while the activity is in the foreground; onPause unregisters
        // them.
        mSensorManager.registerListener(this, pSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this, pSensor);
        mSensorManager.unregisterListener(this, aSensor);
        // Leaving the screen in handset mode puts audio back to normal mode without the toast.
        if (mCallMode) {
            switchSpeakerMode(false);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Both sensors report here, and mEnter is shared between the two cases.
        synchronized (this) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // A z reading within 3 of zero sets mEnter and cancels any pending switch.
                    // When it leaves that range, speaker mode is restored after 800 ms unless
                    // another reading cancels it first.
                    if (Math.abs(event.values[2]) <= 3.0) {
                        if (!mEnter) {
                            mSwitchHandler.removeCallbacksAndMessages(null);
                        }
                        mEnter = true;
                    } else if (mEnter) {
                        mSwitchHandler.removeCallbacksAndMessages(null);
                        mSwitchHandler.sendEmptyMessageDelayed(VOICE_NORMAL, 800);
                        mEnter = false;
                    } else {
                        mEnter = false;
                    }
                    break;
                case Sensor.TYPE_PROXIMITY:
                    // A reading equal to the sensor's maximum range counts as nothing near, and
                    // VOICE_LEFT goes out after 800 ms. A nearer reading switches to the earpiece
                    // at once, but only while mEnter and mSpeaking both hold.
                    if (event.values[0] == pSensor.getMaximumRange()) {
                        mSwitchHandler.removeCallbacksAndMessages(null);
                        mSwitchHandler.sendEmptyMessageDelayed(VOICE_LEFT, 800);
                    } else if (mEnter && mSpeaking) {
                        mSwitchHandler.removeCallbacksAndMessages(null);
                        switchHandsetMode();
                    }
                    break;
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {}

    /**
     * Runs the delayed mode switches queued by onSensorChanged. Each new sensor decision first
     * removes the older pending messages.
     */
    private Handler mSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VOICE_LEFT:
                    switchSpeakerMode(true);
                    break;
                case VOICE_NORMAL:
                    switchSpeakerMode(false);
                    break;
            }
        }
    };

    /**
     * mCallMode is set before the null checks, so switchSpeakerMode still treats the call as
     * active even when the audio setup below is skipped.
     */
    public void switchHandsetMode() {
        mCallMode = true;
        if (audioManager == null || mChatFragment == null || mCallModeView == null) return;
        int current = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int oldMode = audioManager.getMode();
        // The voice call stream is raised to its maximum only when below it, and the mode is
        // changed only when not already in call.
        if (current < mMaxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mMaxVolume, 0);
        }
        if (oldMode != AudioManager.MODE_IN_CALL) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        // The call-mode view swallows every touch while the earpiece is in use; switchSpeakerMode
        // removes this listener.
        mCallModeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The toast shows only when leaving an active handset mode with showTips set; the mode is
     * reset to MODE_NORMAL in every case.
     */
    public void switchSpeakerMode(boolean showTips) {
        if (mCallMode && showTips) {
            UtilsFactory.tools().showToast(getString(R.string.chat_left_handset));
        }
        mCallMode = false;
        if (audioManager != null) {
            try {
                // Any exception from setMode is caught and ignored, so the flag and touch reset
                // below still run.
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } catch (Exception e) {
            }
        }

        if (mCallModeView != null) {
            mCallModeView.setOnTouchListener(null);
        }
    }

    public void openReply(String uid, CharSequence content) {
        if (TextUtils.isEmpty(uid)) return;

        mChatTextView.requestFocus();
        openInputMethod();
        show(STATE_SHOW_KEYBOARD);
        String name;
        // The own uid takes the profile name from the account; any other uid is looked up in
        // PeopleCache on the main thread.
        if (uid.equals(UtilsFactory.accountUtils().getUid())) {
            name = UtilsFactory.accountUtils().getProfileName();
        } else {
            name = PeopleCache.getInstance(getApplicationContext()).getInMainThread(uid, false).getName();
        }
        mLayoutReply.setVisibility(View.VISIBLE);
        mTxtReplyContent.setText(content);
        mTxtReplyName.setText(getString(R.string.reply_to, name));

        // The reply data holds the target uid, name, quoted text and type "0", and is stored as
        // JSON in mAttachDict for the next text message.
        Map<String, String> map = new HashMap<>();
        map.put("reply_uid", uid);
        map.put("reply_name", name);
        map.put("reply_content", content.toString());
        map.put("type", "0");

        mAttachDict = UtilsFactory.elnolinMapsUtils().toJson(map);

    }

    /**
     * Shared factory for every outgoing message: the entity is tagged with the current user, given
     * randon, marked as sent and still sending, and then passed to attact.
     */
    protected ChatEntity createEntity() {
        ChatEntity entity = new ChatEntity(getMyUserId());
        entity.randon();
        entity.setIsSend(true);
        entity.setIsSending(true);
        attact(entity);
        return entity;
    }
}
