/*
 * Screen for composing and sending a timeline post. A post carries text, an optional place, and
 * one kind of attachment: up to four photos (type 0), one video (type 5), or a shared card for a
 * game (2), quiz (3) or group (4) built from launch extras. onCreate wires the views and caps the
 * text length by user level, then initData fills the fields from the saved Bundle or the launching
 * Intent and picks the media layout. The picker, location and hashtag screens report back through
 * onActivityResult, which updates the same fields and re-runs checkCanDone to enable or disable
 * the done button. Pressing done builds a PostSendRequest or PostVideoSendRequest from those
 * fields, starts it and leaves the screen, while onSaveInstanceState writes the fields out again
 * so a recreated screen resumes where it was.
 */
package com.quadara.elnolin.android.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputActivity;
import com.quadara.elnolin.android.bean.VideoParcelable;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.gallery.ImageGalleryActivity;
import com.quadara.elnolin.android.gallery.PostPickerActivity;
import com.quadara.elnolin.android.location.LocationActivity;
import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.request.PostSendRequest;
import com.quadara.elnolin.android.request.PostVideoSendRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.tools.utils.TimeUtil;
import com.quadara.elnolin.android.tools.utils.VideoUtils;
import com.quadara.elnolin.android.topic.TopicTagSearchActivity;
import com.quadara.elnolin.android.utils.GoogleMapLocation;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.GridRecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity is also the click listener for every control registered in initView, and onClick
 * dispatches on the view id.
 */
public class PostSendActivity extends BaseInputActivity implements View.OnClickListener{

	private static final String TAG = PostSendActivity.class.getSimpleName();
    protected static final int REQUEST_TAKE_VIDEO = 1000;
    /**
     * Request code that onActivityResult checks for photo and video results, with result code
     * RESULT_OK or 100.
     */
    private final static int PICK_GALLERY = 0;
	private static final int CHOOSE_LOCATION = 1;
	private static final int CHOOSE_HASHTAG = 2;
	/**
	 * Photo cap. addMedia and the camera tile pass PHOTO_MAXIMUM minus the photos already in the
	 * adapter as the picker's free slots, e.g. 4 - 1 = 3.
	 */
	private static final int PHOTO_MAXIMUM = 4 ;
    private CustomTextView mDoneRel;
    private String mLocation;
	/**
	 * Coordinates of the chosen place. They are set from LocationActivity's result and copied into
	 * the request on send.
	 */
	private double mLa;
	private double mLng;
	private VideoParcelable mVideoParcelable;
	/**
	 * Local path of the selected video. When it is non-empty, the picture button refuses to add
	 * photos.
	 */
	private String mVideoPath;
	/**
	 * True when the video came from the camera; on send the moved file is then also registered
	 * with the gallery.
	 */
	private boolean isfromCamera;

	/**
	 * Read from the "back_to_homepage" extra. After sending, true opens the main screen with
	 * FLAG_ACTIVITY_CLEAR_TOP instead of just finishing.
	 */
	private boolean mBackToHomePage;

    /**
     * Bundle keys written in onSaveInstanceState and read back in initData; each value must use
     * the same key in both places to survive recreation.
     */
    private final String SAVE_STATE_TYPE = "out_state_type";
	private final String SAVE_STATE_INPUT = "out_state_input";
	private final String SAVE_STATE_PHOTOS = "out_state_photos";
    private final String SAVE_STATE_LOCATION = "out_state_location";
    private final String SAVE_STATE_LOCATION_LA = "out_state_location_la";
    private final String SAVE_STATE_LOCATION_LNG = "out_state_location_lng";
    private final String SAVE_STATE_SHARE_TO = "out_state_share_to";
    private final String SAVE_STATE_ICON_URL = "out_state_icon_url";
    private final String SAVE_STATE_BACKGROUND_URL = "out_state_background_url";
    private final String SAVE_STATE_TITLE = "out_state_title";
    private final String SAVE_STATE_SUBTITLE = "out_state_subtitle";
    private final String SAVE_STATE_QUIZ_ID = "out_state_quizId";
    private final String SAVE_STATE_GAME_LINK = "out_state_link";
    private final String SAVE_STATE_GAME_RESULT = "out_state_result";
    private final String SAVE_STATE_GROUP_ID = "out_group_id";
    private final String SAVE_STATE_VIDEO = "out_state_video";
    private final String SAVE_STATE_VIDEO_SIZE = "out_state_video_size";

    private CustomEditText mEditInput;
    private ImageView mImgLocation;
    private CustomTextView mTxtAction;
    private ImageView mImgLocAction;
    private ImageView mImgFacebook;

	private CustomTextView mTxtPlayTime;
	private ImageView mImageVideo;
	private CustomTextView mTxtInputHint;
	private ImageView mVoiceStatus;

	private View mLayoutShare;
	private View mImageCamera;
	private ImageView mImageShare;
	private CustomTextView mTxtTitle;
	private CustomTextView mTxtSubTitle;
	private CustomTextView mTxtShareTwitter;
	private RecyclerView mRecycler;
	/**
	 * Set inside the synchronized block on the first accepted done press, so later presses return
	 * early and nothing is sent twice.
	 */
	private boolean isPublish;

	private ImageView mImageGroup;
	private CustomTextView mTxtGroupName;
	private CustomTextView mTxtGroupLocation;

	private String mGroupID;

	/**
	 * Set by the Facebook publish-permission callback. On send it is passed on only when the
	 * audience is not FOLLOWERS.
	 */
	private boolean shareToFacebook;

	private boolean shareToTwitter;

	private int mInputHeight;
	/**
	 * Send time, 0 until done is pressed. It is saved across recreation, so a done press after a
	 * send only closes the screen.
	 */
	private long timestamp;

    private CustomTextView mTextLocation;

	/**
	 * Post kind: 0 text/photos, 2 game, 3 quiz, 4 group, 5 video. It picks the layout in initData,
	 * the done rule in checkCanDone and the request built on send.
	 */
	private int mPostType;

	private Drawable mDraPublic;

	private Drawable mDraFollow;

	
	/**
	 * Audience chosen with the txt_action toggle. It stays null until onCreate's first toggle sets
	 * NEARBY.
	 */
	private PostSendRequest.ShareType shareType;

	private List<GoogleMapLocation.LocationResult> mLocationList;
	private PhotoAdapter mAdapter;
	private boolean hasVoice;
	/**
	 * Key/value payload for a shared game, quiz or group card. When non-null it hides the media
	 * row, keeps the share strip visible and is sent as shareMap.
	 */
	private ElnolinMapsUtils mHashMap;
	/**
	 * Photo cell size in pixels: a quarter of the screen width left after both side margins,
	 * computed in onCreate.
	 */
	private int mScale;

	/**
	 * Photo count cached for the text watcher, which keeps done enabled for blank text when photos
	 * exist.
	 */
	private int mPhotoNum = 0;
	/**
	 * Text cap set in onCreate. It drives the length filter, the counter and the caret clamps
	 * after text is inserted.
	 */
	private int mMaxLenth = 250;

	/**
	 * Starts the screen as a group share (type 4) for groupID; initData then looks the group up in
	 * GroupCache to fill the card.
	 */
	public static void  postSendFromGroup(Context context, String groupID) {
		Intent intent = new Intent();
		intent.setClass(context, PostSendActivity.class);
		intent.putExtra("post_type", 4);
		intent.putExtra("groupid", groupID);
		context.startActivity(intent);
	}


	/**
	 * Starts a game share (type 2). initData puts every value into the share map and shows the
	 * subtitle and result joined by a space.
	 */
	public static void postSendFromGame(Context context, String iconUrl, String backgroundUrl, String title, String subtitle, String result, String gameLink) {
        Intent intent = new Intent();
        intent.setClass(context, PostSendActivity.class);
        intent.putExtra("post_type", 2);
        intent.putExtra("post_background_url", backgroundUrl);
        intent.putExtra("post_game_link", gameLink);
        intent.putExtra("post_icon_url", iconUrl);
        intent.putExtra("post_title", title);
        intent.putExtra("post_subtitle", subtitle);
        intent.putExtra("post_result", result);
        context.startActivity(intent);

    }

    /**
     * Starts a quiz share (type 3). The id is put as a String because initData reads
     * "post_quiz_id" with getStringExtra.
     */
    public static void postSendFromQuiz(Context context, String iconUrl, String title, String subtitle, long quizID) {
        Intent intent = new Intent();
        intent.setClass(context, PostSendActivity.class);
        intent.putExtra("post_type", 3);
        intent.putExtra("post_icon_url", iconUrl);
        intent.putExtra("post_title", title);
        intent.putExtra("post_subtitle", subtitle);
        intent.putExtra("post_quiz_id", "" + quizID);
        context.startActivity(intent);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the screen cannot stay usable without a user id. Either dialog
		// button opens LoginActivity in a fresh task, clearing the old one, and finishes this
		// screen.
		if (TextUtils.isEmpty(getMyUserId())) {
			DialogTools.showMessageDialog(this, R.string.unauthorized_request, 0, R.string.ok, new MessageDialogFragment.IListener() {
				@Override
				public void onClick(DialogFragment dialogFragment, boolean isLeft) {
					if (isLeft) {
						dialogFragment.dismissAllowingStateLoss();
					}
					Intent intent = new Intent();
					intent.setClass(PostSendActivity.this, LoginActivity.class);
					intent.putExtra("clear", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					PostSendActivity.this.startActivity(intent);
					PostSendActivity.this.finish();
				}
			}, 0);
		}
	}
	
	@Override
	public void showView() {
		if (TextUtils.isEmpty(mVideoPath) && (mAdapter == null
										|| mAdapter.getPhotoList() == null
										|| mAdapter.getPhotoList().size() <= 0)
				&& mHashMap == null) {
			hideView();
		} else {
			mLayoutShare.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideView() {
		mLayoutShare.setVisibility(View.GONE);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_post_send;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Example: a 1080 px wide screen with a 32 px margin gives (1080 - 64) / 4 = 254 px per
		// cell, matching the four-column grid set in initView.
		mScale = (UtilsFactory.tools().getDisplaySize().x - getResources().getDimensionPixelSize(R.dimen.margin) * 2) / 4;
		// initView must run first, because the listeners below and initData all use the view
		// fields it assigns.
		initView();
		LevelBenefitUtils levelBenefitUtils = LevelBenefitUtils.getInstance(this, getMyUserId());
		int level = levelBenefitUtils.getLevel();
		// Levels above 2 get 500 characters; level 2 or lower, e.g. a new user, gets 250.
		if (level > 2) {
			mMaxLenth = 500;
		} else {
			mMaxLenth = 250;
		}
		mTxtInputHint.setText(getString(R.string.slider_format, 0, mMaxLenth));
		mEditInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLenth)});
		mEditInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// For the next action, or action id 0, the listener returns true and consumes the
				// key only while the box is empty. With text it returns false, so the default
				// handling goes on.
				if (actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == 0) {
					CharSequence text = mEditInput.getText();
					return text.length() == 0;
				}
				return false;
			}
		});
		mEditInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Re-styles links and then hashtags inside the live Editable on every change, so
				// tags typed or inserted are marked at once.
				if (editable instanceof Spannable) {
					UtilsFactory.spannableUtils().getSpannableWithHashTag(PostSendActivity.this,
							UtilsFactory.spannableUtils().getSpannableWithLink(PostSendActivity.this, editable, mEditInput, false),
							mEditInput, false);
				}
				// The counter shows the raw length against mMaxLenth. The done check uses the
				// trimmed length, so text of only spaces does not count as content.
				int length = editable.toString().length();
				int trimLength = editable.toString().trim().length();
				mTxtInputHint.setText(getString(R.string.slider_format, length, mMaxLenth));
				// Only text/photo posts gate done on content here; other types keep done enabled
				// through checkCanDone.
				if (mPostType == 0) {
					if (trimLength > 0) {
						mDoneRel.setEnabled(true);
						mDoneRel.setTextColor(ContextCompat.getColor(PostSendActivity.this, R.color.color_teal_blue));
					}  else {
						if (mPhotoNum > 0) {
							mDoneRel.setEnabled(true);
							mDoneRel.setTextColor(ContextCompat.getColor(PostSendActivity.this, R.color.color_teal_blue));
						} else {
							mDoneRel.setEnabled(false);
							mDoneRel.setTextColor(ContextCompat.getColor(PostSendActivity.this, R.color.cool_grey_two));
						}
					}
				}
			}
		});
		// Runs before initData while mPostType still holds its default 0, so the toggle moves
		// shareType from null to NEARBY and shows the Facebook button. Further down, the button is
		// hidden again for other types, and initData may toggle a second time to FOLLOWERS.
		mTxtAction.callOnClick();
		initData(savedInstanceState);
		setTitle(R.string.create_new_post);
		// mAdapter exists only when initData took the type 0 path and called initRecycle. Its
		// count, restored photos included, sets the first done state.
		if (mAdapter != null) {
			mPhotoNum = mAdapter.getPhotoCount();
		}
		checkCanDone(mPhotoNum);

		// Shared cards and group posts carry no photo or video, so the media chooser row is hidden
		// for them.
		if (mHashMap != null || mPostType == 4) {
			findViewById(R.id.layout_media).setVisibility(View.GONE);
		}
		if (mPostType != 0 && mPostType != 5) {
			mImgFacebook.setVisibility(View.GONE);
		}
	}

	/**
	 * Two sources of state: on recreation every field comes from the Bundle; on first launch it
	 * comes from Intent extras, with checkBaseState and checkValue deriving the video fields. Then
	 * the type decides which layout is shown.
	 */
	private void initData(Bundle savedInstanceState) {
		String iconUrl, backgroundUrl, title, subtitle, quizID, gameLink, result;
		ArrayList<String> photos;
		if (savedInstanceState != null) {
			photos = savedInstanceState.getStringArrayList(SAVE_STATE_PHOTOS);
			mVideoParcelable = savedInstanceState.getParcelable("video");
			mVideoPath = savedInstanceState.getString(SAVE_STATE_VIDEO);
			// Sound counts as on unless the restored video is marked mute; with no video there is
			// no sound.
			hasVoice = mVideoParcelable != null && !mVideoParcelable.isMute;
			isfromCamera = savedInstanceState.getBoolean("fromCamera");
			mPostType = savedInstanceState.getInt(SAVE_STATE_TYPE);
			mEditInput.setText(savedInstanceState.getString(SAVE_STATE_INPUT));
			mLocation = savedInstanceState.getString(SAVE_STATE_LOCATION);
			// onCreate's first toggle has already set NEARBY, so one more click restores a saved
			// FOLLOWERS audience.
			if (PostSendRequest.ShareType.FOLLOWERS.toString().equals(savedInstanceState.getString(SAVE_STATE_SHARE_TO))) {
				mTxtAction.callOnClick();
			}
			iconUrl = savedInstanceState.getString(SAVE_STATE_ICON_URL);
			backgroundUrl = savedInstanceState.getString(SAVE_STATE_BACKGROUND_URL);
			title = savedInstanceState.getString(SAVE_STATE_TITLE);
			subtitle = savedInstanceState.getString(SAVE_STATE_SUBTITLE);
			result = savedInstanceState.getString(SAVE_STATE_GAME_RESULT);
			gameLink = savedInstanceState.getString(SAVE_STATE_GAME_LINK);
			quizID = savedInstanceState.getString(SAVE_STATE_QUIZ_ID);
			mLa = savedInstanceState.getDouble(SAVE_STATE_LOCATION_LA);
			mLng = savedInstanceState.getDouble(SAVE_STATE_LOCATION_LNG);
			mGroupID = savedInstanceState.getString(SAVE_STATE_GROUP_ID);
			timestamp = savedInstanceState.getLong("timestamp");
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				mPostType = intent.getIntExtra("post_type", 0);
				mVideoParcelable = getIntent().getParcelableExtra("video");
				photos = (ArrayList<String>) intent.getSerializableExtra("create_select");
				checkBaseState(intent);
				checkValue();
				iconUrl = intent.getStringExtra("post_icon_url");
				backgroundUrl = intent.getStringExtra("post_background_url");
				title = intent.getStringExtra("post_title");
				subtitle = intent.getStringExtra("post_subtitle");
				result = intent.getStringExtra("post_result");
				gameLink = intent.getStringExtra("post_game_link");
				quizID = intent.getStringExtra("post_quiz_id");
				mGroupID = intent.getStringExtra("groupid");
				String topicTag = intent.getStringExtra("topic_name");
				mBackToHomePage = intent.getBooleanExtra("back_to_homepage", false);
                // A topic passed in is typed into the box followed by a space, and the caret is
                // put after it. The length filter cuts the text at mMaxLenth, so the caret is
                // clamped there. Example: cap 250, 260-char tag → text kept at 250, caret at 250.
                // A 10-char tag → caret at 11.
                if (topicTag != null) {
					mEditInput.setText(topicTag + " ");
                    int count = mMaxLenth;
                    int length = topicTag.length();
                    if (length > count - 1) {
                        mEditInput.setSelection(count);
                    } else {
                        mEditInput.setSelection(topicTag.length() + 1);
                    }
                }
			} else {
				photos = null;
				iconUrl = null;
				backgroundUrl = null;
				title = null;
				subtitle = null;
				result = null;
				gameLink = null;
				quizID = null;
			}
		}

		// Text/photo post: show the grid with the passed or restored photos; the list may be null.
		if (mPostType == 0) {
			showPhoto();
			initRecycle(photos);
		} else if (mPostType == 4) {
			findViewById(R.id.hide_share).setVisibility(View.GONE);
			findViewById(R.id.layout_video).setVisibility(View.GONE);
			findViewById(R.id.layout_share_group).setVisibility(View.VISIBLE);
			mRecycler.setVisibility(View.GONE);
			mImageGroup.setImageDrawable(DrawableColorUtil.getCircleColorDrawable(this, R.color.grey_89));
			GroupInfoBean groupInfoBean = GroupCache.getInstance(this)
											.getFromDBCache(mGroupID, false);
			if (groupInfoBean != null) {
				String name = groupInfoBean.getName();
				String info = groupInfoBean.getPOI();
				String imgUrl = groupInfoBean.getImageurl();
				mHashMap = new ElnolinMapsUtils(this);
				mHashMap.initUitils(null);
				mHashMap.set("group_id", mGroupID);
				mHashMap.set("title", name);
				mHashMap.set("subtitle", info);
				mHashMap.set("iconUrl", imgUrl);
				mTxtGroupName.setText(name);
				mTxtGroupLocation.setText(info);
				ImageCreater.getImageBuilder(this, ImageCreater.SIZE_SMALL).displayCircleImage(mImageGroup, imgUrl);
			}
        } else if (mPostType == 5) {
			// Video post: needs mVideoParcelable, whose thumbnail showVideo reads.
			showVideo();
		} else {
			// Game or quiz card. Its icon is a square a quarter of the screen width, e.g. 1080 / 4
			// = 270 px.
			mRecycler.setVisibility(View.GONE);
			findViewById(R.id.hide_share).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_video).setVisibility(View.GONE);
			mHashMap = new ElnolinMapsUtils(this);
			mHashMap.initUitils(null);
			mHashMap.set("iconUrl", iconUrl);
			mHashMap.set("title", title);
			mHashMap.set("subtitle", subtitle);
			mImageShare.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x / 4;
			mImageShare.getLayoutParams().width = UtilsFactory.tools().getDisplaySize().x / 4;
			ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayImage(mImageShare, iconUrl);
			mTxtTitle.setText(title);
			// Game cards also carry background, link and result, and use larger title and subtitle
			// text.
			if (mPostType == 2) {
				mHashMap.set("backgroundUrl", backgroundUrl);
				mHashMap.set("gameLink", gameLink);
				mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				mTxtSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				mHashMap.set("result", result);
				mTxtSubTitle.setText(subtitle + " " + result);
			} else if (mPostType == 3) {
				mHashMap.set("quizId", quizID);
				mTxtSubTitle.setText(subtitle);
			}
			// On a fresh launch this second toggle flips NEARBY to FOLLOWERS, so game and quiz
			// shares start with the followers audience. On recreation it is skipped because the
			// saved audience was already applied above.
			if (savedInstanceState == null) mTxtAction.callOnClick();
		}
	}

	/**
	 * Switches to the photo grid and clears mVideoPath, so showView and the media checks in
	 * onClick no longer see a video path.
	 */
	public void showPhoto() {
		findViewById(R.id.hide_share).setVisibility(View.GONE);
		findViewById(R.id.layout_video).setVisibility(View.GONE);
		mRecycler.setVisibility(View.VISIBLE);
		mVideoPath = null;
	}

	/**
	 * Switches to the video preview and hides the camera tile and grid.
	 */
	public void showVideo() {
		findViewById(R.id.hide_share).setVisibility(View.GONE);
		mImageCamera.setVisibility(View.INVISIBLE);
		mRecycler.setVisibility(View.GONE);
		findViewById(R.id.layout_video).setVisibility(View.VISIBLE);
		// Example: on a 1080 x 2340 px screen the space left below a square is 1260 px. If that
		// exceeds 200dp the preview is 540 px square, otherwise 360 px.
		int height = UtilsFactory.tools().getDisplaySize().y - UtilsFactory.tools().getDisplaySize().x;
		if (height > getResources().getDimensionPixelSize(R.dimen.padding_200dp)) {
			findViewById(R.id.layout_video).getLayoutParams().width = UtilsFactory.tools().getDisplaySize().x / 2;
			findViewById(R.id.layout_video).getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x / 2;
		} else {
			findViewById(R.id.layout_video).getLayoutParams().width = UtilsFactory.tools().getDisplaySize().x / 3;
			findViewById(R.id.layout_video).getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x / 3;
		}
		mTxtPlayTime.setText(TimeUtil.getPlayTimeStr(((int) VideoUtils.getFileDuration(mVideoPath))));
		// Uses the parcel's thumbnail when present; otherwise the first frame of the file at
		// mVideoPath is drawn.
		if (!TextUtils.isEmpty(mVideoParcelable.thumbnail)) {
			ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayImage(mImageVideo, mVideoParcelable.thumbnail);
		} else {
			ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).showVideoFirstFrame(mImageVideo, mVideoPath);
		}
		mVoiceStatus.setImageResource(hasVoice ? R.mipmap.media_volume_on : R.mipmap.media_volume_off);
	}

	/**
	 * Looks up the views, builds their drawables and registers this activity as the click
	 * listener. Every other method relies on the fields set here.
	 */
	public void initView() {
		mDoneRel = (CustomTextView) findViewById(R.id.btn_done);
		mDoneRel.setOnClickListener(this);
		mEditInput = (CustomEditText) findViewById(R.id.edit_input);

		mTxtInputHint = (CustomTextView) findViewById(R.id.txt_inputout);
		mImgLocation = (ImageView) findViewById(R.id.btn_location);

		mTxtAction = (CustomTextView) findViewById(R.id.txt_action);

        mTextLocation = (CustomTextView) findViewById(R.id.txt_location);
		mImageCamera = findViewById(R.id.camera_view);
		mImageCamera.setBackground(DrawableColorUtil.getHollowRoundColorDrawable(this, R.color.grey_d7, R.dimen.padding_1dp
				, R.dimen.padding_2dp, R.color.white));
		View deleteVideo = findViewById(R.id.video_delete);
		deleteVideo.setBackground(DrawableColorUtil
				.getCircleColorDrawable(this, R.color.white));
		mImageShare = (ImageView) findViewById(R.id.img_icon);
		mTxtSubTitle = (CustomTextView) findViewById(R.id.txt_subtitle);
		mTxtTitle = (CustomTextView) findViewById(R.id.txt_title);
		mRecycler = (RecyclerView) findViewById(R.id.recycler_photo);
        mImageGroup = (ImageView) findViewById(R.id.group_icon);
        mTxtGroupLocation = (CustomTextView) findViewById(R.id.txt_group_location);
        mTxtGroupName = (CustomTextView) findViewById(R.id.txt_group_name);
		mImageVideo = (ImageView) findViewById(R.id.video_photo);
		mTxtPlayTime = (CustomTextView) findViewById(R.id.play_time);
		mVoiceStatus = (ImageView) findViewById(R.id.voice_status);

		// The two half-circle backgrounds the audience toggle swaps onto txt_action: blue for
		// public, yellow for followers.
		mDraPublic = DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue);
		mDraFollow = DrawableColorUtil.getHalfCircleDrawable(this, R.color.yellow);
		// Four columns, matching the quarter-width cell size in mScale.
		mRecycler.setLayoutManager(new GridLayoutManager(this, 4));

		mImgLocAction = (ImageView) findViewById(R.id.btn_close);
		mImgLocation.setOnClickListener(this);
		mTxtAction.setOnClickListener(this);
		mImgLocAction.setOnClickListener(this);

		mLayoutShare = findViewById(R.id.layout_share);
		findViewById(R.id.layout_video).setOnClickListener(this);
		deleteVideo.setOnClickListener(this);
		findViewById(R.id.img_choose_picture).setOnClickListener(this);
		findViewById(R.id.img_choose_video).setOnClickListener(this);
		findViewById(R.id.img_choose_hashtag).setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
		findViewById(R.id.layout_location_bg).setBackground(DrawableColorUtil
				.getHalfCircleDrawable(this, R.color.create_location));

		mImageCamera.setOnClickListener(this);
		findViewById(R.id.layout_location).setOnClickListener(this);

		mImgFacebook = (ImageView) findViewById(R.id.btn_facebook);
		mImgFacebook.setOnClickListener(this);
	}

	/**
	 * Shows either the photo grid or the camera tile: exactly one of the two is VISIBLE.
	 */
	public void showCameraView(boolean isCamera) {
		mRecycler.setVisibility(isCamera ? View.INVISIBLE : View.VISIBLE);
		mImageCamera.setVisibility(isCamera ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The divider is added only when none exists, because this method runs again after a video is
	 * deleted and a second divider would widen the gaps. A new adapter replaces the old one on
	 * each call.
	 */
	public void initRecycle(ArrayList<String> photos) {
		if (mRecycler.getItemDecorationCount() == 0) mRecycler.addItemDecoration(new GridRecycleViewDivider(this
				, getResources().getDimensionPixelOffset(R.dimen.padding_7dp), 0));
		mAdapter = new PhotoAdapter(this, photos, mScale) {
			@Override
			public void checkMaximum(int photoCount) {
				// After the adapter updates its own count, done is re-checked. When the last photo
				// is removed, the share strip is re-evaluated and may hide.
				super.checkMaximum(photoCount);
				checkCanDone(photoCount);
				if (photoCount < 1) {
					showView();
				}
			}

			@Override
			public void onClickAddPhoto() {
				addMedia(PostPickerActivity.TYPE_CHOOSE_PICTURE);
			}

			@Override
			public void onClickPhoto(ArrayList<String> photos, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideInputMethod();
                    }
                });
				Intent intent = new Intent(PostSendActivity.this, ImageGalleryActivity.class);
				intent.putExtra("image_url", url);
				intent.putStringArrayListExtra("image_list", photos);
				PostSendActivity.this.startActivity(intent);
			}
		};
		mRecycler.setAdapter(mAdapter);
	}

	/**
	 * Opens the picker for pictures or video, passing the free slots and the current count. The
	 * result comes back through onActivityResult.
	 */
	private void addMedia(int type) {
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideInputMethod();
            }
        });
        PostPickerActivity.startImagePicker(this, PHOTO_MAXIMUM - mAdapter.getPhotoCount()
                , mAdapter.getPhotoCount(), 0, false, type);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_add_photo);
    }
	/**
	 * Every type other than 0 may be sent as it is; type 0 needs at least one photo or non-blank
	 * text. Example: "   " with no photos → disabled and grey; "hi" with no photos → enabled.
	 */
	public void checkCanDone(int photoCount) {
		if (mPostType != 0) {
			mDoneRel.setEnabled(true);
			mDoneRel.setTextColor(ContextCompat.getColor(this, R.color.color_teal_blue));
		} else if (photoCount > 0) {
			mDoneRel.setEnabled(true);
			mDoneRel.setTextColor(ContextCompat.getColor(this, R.color.color_teal_blue));
		}  else {
			String text = mEditInput.getText().toString();
			text = text.trim();
			if (text.length() == 0)
			{
				mDoneRel.setEnabled(false);
				mDoneRel.setTextColor(ContextCompat.getColor(this, R.color.text_grey_dark));
			} else {
				mDoneRel.setEnabled(true);
				mDoneRel.setTextColor(ContextCompat.getColor(this, R.color.color_teal_blue));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Empty text is not stored, so a restored box is set to null text.
		if (mEditInput != null && !TextUtils.isEmpty(mEditInput.getText()))
		{
			outState.putString(SAVE_STATE_INPUT, mEditInput.getText().toString());
		}
		// Photos are saved only when the adapter exists, i.e. for type 0 screens.
		if (mAdapter != null) outState.putStringArrayList(SAVE_STATE_PHOTOS, mAdapter.getPhotoList());

		outState.putString(SAVE_STATE_VIDEO, mVideoPath);
		outState.putParcelable("video", mVideoParcelable);
		outState.putBoolean("fromCamera", isfromCamera);
		outState.putString(SAVE_STATE_LOCATION, mLocation);
        outState.putDouble(SAVE_STATE_LOCATION_LA, mLa);
        outState.putDouble(SAVE_STATE_LOCATION_LNG, mLng);
		// Stored only when set; initData compares the saved string against FOLLOWERS.
		if (shareType != null) outState.putString(SAVE_STATE_SHARE_TO, shareType.toString());
        outState.putInt(SAVE_STATE_TYPE, mPostType);
		outState.putString(SAVE_STATE_GROUP_ID, mGroupID);
		// Card fields come from the share map: game keys for type 2, otherwise the quiz id, which
		// is null for a group card.
		if (mHashMap != null) {
            HashMap<String, String> maps = mHashMap.getMaps();
            outState.putString(SAVE_STATE_TITLE, maps.get("title"));
            outState.putString(SAVE_STATE_SUBTITLE, maps.get("subtitle"));
            outState.putString(SAVE_STATE_ICON_URL, maps.get("iconUrl"));
            if (mPostType == 2) {
                outState.putString(SAVE_STATE_GAME_LINK, maps.get("gameLink"));
                outState.putString(SAVE_STATE_GAME_RESULT, maps.get("result"));
                outState.putString(SAVE_STATE_BACKGROUND_URL, maps.get("backgroundUrl"));
            } else {
                outState.putString(SAVE_STATE_QUIZ_ID, maps.get("quizId"));
            }
        }
		// Saving the send time lets a recreated screen know a post already went out.
		outState.putLong("timestamp", timestamp);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Opens the place picker with the current place name; the chosen place returns under
	 * CHOOSE_LOCATION.
	 */
	public void gotoLocation() {
		Intent intent = new Intent(this, LocationActivity.class);
		intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.create_new_post));
        intent.putExtra("group_location", mLocation);
        startActivityForResult(intent, CHOOSE_LOCATION, null);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, because each action opens another screen or changes what
        // is shown.
        hideInputMethod();
        switch (view.getId()) {
            case R.id.btn_close:
                // With no place this opens the picker; with one it clears the name, text and icon
                // and hides the clear button, as the layout_location case does.
                if (TextUtils.isEmpty(mLocation))
                {
                    gotoLocation();
                } else {
                    mLocation = null;
                    mTextLocation.setText("");
                    mImgLocation.setImageResource(R.mipmap.create_post_location_off);
                    mImgLocAction.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_done:
            	// Drops repeat presses while a send is under way.
            	if (isPublish) return;
                if (!UtilsFactory.tools().isNetworkAvailable()) {
                    UtilsFactory.tools().showToast(R.string.something_wrong);
                    break;
                }
				// a post with this timestamp was already sent
				if (timestamp > 0) {
					finish();
					break;
				}
				// The send time is set before taking the lock. With the check above, any press
				// after this only finishes the screen.
				timestamp = UtilsFactory.timestampUtils().getTime();
                // Lock on the class object plus the isPublish flag: the first press builds and
                // sends the request, and later ones return.
                synchronized (PostSendActivity.class) {
                    if (isPublish) {
                        return;
                    }
                    isPublish = true;
                    String input = mEditInput.getText().toString();
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_done);
                    PostSendRequest.Request request = new PostSendRequest.Request();
                    PostSendRequest postSend;
                    if (mPostType == 5) {
                        // Video send: the file is moved to a new camera record file first, so the
                        // width, height, duration, byte length and path in the request all
                        // describe the moved file. The size string is built from the imagesize
                        // resource with width and height.
                        if (TextUtils.isEmpty(mVideoPath)) {
                            return;
                        }
                        PostVideoSendRequest video =  new PostVideoSendRequest();
                        postSend = video;
                        File file = FileCreateUtil.createCameraRecordFile(this);
                        FileUtil.moveToFile(new File(mVideoPath), file);
                        if (isfromCamera) UtilsFactory.tools().updateGallery(file.getPath());
                        VideoUtils.Video video1 = VideoUtils.get(file.getAbsolutePath());
                        int width = video1.getWidth();
                        int height = video1.getHeight();
                        String sizeStr = getString(R.string.imagesize, "" + width, "" + height);
                        int duration = video1.getDuration();
                        video.setVideoRequest(file.getPath(), sizeStr, file.length(), duration, true, mVideoParcelable.thumbnail);
                    } else {
                        // A text/photo post with no photos and empty input breaks out here without
                        // sending.
                        if (mPostType == 0) {
                            List<String> imageList = mAdapter.getPhotoList();
                            if ((imageList == null || imageList.size() <= 0) && TextUtils.isEmpty(input)) break;
                            request.image_size_list = mAdapter.getPhotoList();
                        } else {
                            // Game, quiz and group posts send their card map as shareMap.
                            request.shareMap = mHashMap != null ? mHashMap.getMaps() : null;
                            if (mPostType == 4)
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_share_group_to_timeline_success);
                        }
                        postSend = new PostSendRequest();
                    }
                    postSend.setRequest(request);
                    postSend.setTimestamp(timestamp);
                    request.content = input;
                    request.type = mPostType;
                    request.locationName = mLocation;
                    request.latitude = mLa;
                    request.longitude = mLng;
                    if (!TextUtils.isEmpty(mLocation)) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_with_location);
                    }
                    // A followers-only post passes no external share flags, so a Facebook toggle
                    // left on is ignored.
                    if (PostSendRequest.ShareType.FOLLOWERS == shareType) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_private);
                    } else {
                        postSend.setShare(shareToFacebook, shareToTwitter);
                    }
                    request.shareTo = shareType;
                    // After starting the request the screen shows a sending toast and leaves,
                    // either to the main screen or by finishing.
                    postSend.run();
                    UtilsFactory.tools().showToast(R.string.post_sending);
                    if (mBackToHomePage) {
                        MainScreenActivity.startNearbyGroup(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.btn_facebook:
				// When off, this asks for Facebook publish permission and stores the callback's
				// result. The icon change is posted to the main looper so it runs on the UI thread
				// whichever thread calls back. When on, the toggle turns off locally without any
				// request.
				if (!shareToFacebook) {
					ShareTools.requestFacebookPublish(this, createManager(), new ShareTools.OnGetPublish() {
						@Override
						public void onGetPublish(boolean isSuccess) {
							Logger.error("PostSend", "--set--share to facebook " + isSuccess);
							shareToFacebook = isSuccess;
							if (isSuccess) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										mImgFacebook.setImageResource(R.mipmap.ic_share_facebook_on);
										UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_post_share_to_facebook_click);
									}
								});
							}
						}
					});

				} else {
					shareToFacebook = false;
					mImgFacebook.setImageResource(R.mipmap.ic_share_facebook_off);
				}
                break;
            case R.id.txt_action:
				// Cycles the audience: null or FOLLOWERS becomes NEARBY, and NEARBY becomes
				// FOLLOWERS. The Facebook button is shown only for public text/photo or video
				// posts and is hidden, not removed, for followers.
				if (shareType == null || shareType == PostSendRequest.ShareType.FOLLOWERS) {
					shareType = PostSendRequest.ShareType.NEARBY;
					mTxtAction.setBackground(mDraPublic);
					mTxtAction.setText(R.string.create_post_public);
					if (mPostType == 0 || mPostType == 5)
						mImgFacebook.setVisibility(View.VISIBLE);
				} else {
					shareType = PostSendRequest.ShareType.FOLLOWERS;
					mTxtAction.setBackground(mDraFollow);
					mTxtAction.setText(R.string.follow);
					mImgFacebook.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.layout_location:
                if (TextUtils.isEmpty(mLocation))
                {
                    gotoLocation();
                } else {
                    mLocation = null;
                    mTextLocation.setText("");
                    mImgLocation.setImageResource(R.mipmap.create_post_location_off);
                    mImgLocAction.setVisibility(View.GONE);
                }
				break;
			case R.id.camera_view:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideInputMethod();
					}
				});
				// Opens the picker with the free photo slots, without a media type argument.
				PostPickerActivity.startImagePicker(this, PHOTO_MAXIMUM - mAdapter.getPhotoCount()
						, mAdapter.getPhotoCount(), 0, false);
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_add_photo);
				break;
			case R.id.img_choose_picture:
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_add_pic);
				// Only one kind of media per post: an existing video blocks pictures, and four
				// photos block more. Both checks return before addMedia.
				if (!TextUtils.isEmpty(mVideoPath) || mVideoParcelable != null) {
					UtilsFactory.tools().showToast(R.string.one_media_select);
					return;
				} else {
					if (mAdapter.getPhotoList() != null && mAdapter.getPhotoList().size() >= 4) {
						UtilsFactory.tools().showToast(R.string.picture_max_error);
						return;
					}
					addMedia(PostPickerActivity.TYPE_CHOOSE_PICTURE);
					break;
				}
			case R.id.video_delete:
				// The video file is deleted only when it came from the camera. The screen then
				// returns to an empty type 0 grid, and checkCanDone(0) keeps done enabled only if
				// non-blank text remains.
				if (mVideoParcelable != null && mVideoParcelable.isFromCamera) FileUtil.delete(mVideoPath);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_post_video_delete);
                showPhoto();
				initRecycle(new ArrayList<String>());
				mPostType = 0;
				mVideoPath = null;
				mVideoParcelable = null;
				checkCanDone(0);
				break;
			case R.id.img_choose_video:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_add_video);
				// A video is refused when photos are already chosen or a video is already set.
				if (mAdapter != null && mAdapter.getPhotoList() != null && mAdapter.getPhotoList().size() > 0) {
					UtilsFactory.tools().showToast("can not choose video");
					return;
				} else if (!TextUtils.isEmpty(mVideoPath) || mVideoParcelable != null) {
					UtilsFactory.tools().showToast("only choose 1 video");
                    return;
                }
                addMedia(PostPickerActivity.TYPE_CHOOSE_VIDEO);
                break;
            case R.id.img_choose_hashtag:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_create_post_add_topic);
                // The chosen tag returns under CHOOSE_HASHTAG and is appended in onActivityResult.
                startActivityForResult(new Intent(this, TopicTagSearchActivity.class), CHOOSE_HASHTAG);
                break;
        }
    }

    /**
     * Reads the video parcel and camera flag from the launch Intent; checkValue then derives the
     * path and sound from them.
     */
    public void checkBaseState(Intent intent) {
        mVideoParcelable = intent.getParcelableExtra("video");
        isfromCamera = intent.getBooleanExtra("fromCamera", false);
    }

    /**
     * Prefers the parcel's currentPath and falls back to orgineVideoPath. The file size in KB is
     * only logged, e.g. 3,145,728 bytes / 1024 = 3072.
     */
    public void checkValue() {
        if (mVideoParcelable != null) {
            mVideoPath = mVideoParcelable.currentPath;
            if (TextUtils.isEmpty(mVideoPath))
                mVideoPath = mVideoParcelable.orgineVideoPath;

            hasVoice = !mVideoParcelable.isMute;
            File file = new File(mVideoPath);
            int vediofilesize = file.exists() ? (int) (file.length() / 1024) : 0;
            Logger.error(TAG, "mVideoPath:" + mVideoPath + " vediofilesize=" + vediofilesize);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.i("meifei", "onActivityResule : " + requestCode + "," + resultCode);
        // Gallery result: mode 0 appends the picked photos to the grid and mode 1 switches to a
        // video post. Both then re-check the share strip.
        if (requestCode == PICK_GALLERY
                && RESULT_OK == resultCode && data != null) {
            int mode = data.getIntExtra("select_mode", -1);
            Log.i("meifei", "onActivityResule mode : " + mode);
            if (mode == 0) {
                List<String> imageList = (List<String>) data.getSerializableExtra("have_select");
                if (mAdapter != null && imageList.size() > 0) {
                    mAdapter.addPhoto(imageList);
                    mPhotoNum = mAdapter.getPhotoCount();
                }
            } else if (mode == 1) {
                mPostType = 5;
                mVideoParcelable = data.getParcelableExtra("video");
                checkValue();
                Logger.error("video", "mVideoPath:" + mVideoPath);
                showVideo();
            }
			showView();
		} else if (CHOOSE_LOCATION == requestCode
                && RESULT_OK == resultCode && data != null) {
            GoogleMapLocation.LocationResult result = (GoogleMapLocation.LocationResult) data.getSerializableExtra("group_location");
            if (result != null) {
                mLa = result.geometry.location.lat;
                mLng = result.geometry.location.lng;
                mLocation = result.name;
                mTextLocation.setText(mLocation);
                mImgLocation.setImageResource(R.mipmap.create_post_location);
                mImgLocAction.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == PICK_GALLERY
                && resultCode == 100
                && data != null) {
            mPostType = 5;
            mVideoParcelable = data.getParcelableExtra("video");
            checkValue();
            Logger.error("video", "mVideoPath:" + mVideoPath);
            showVideo();
			showView();
		}
		// Checked on its own, not as part of the chain above. Success appends the tag and a space;
		// a cancel appends a bare "#".
		if (requestCode == CHOOSE_HASHTAG) {
			String text = mEditInput.getText().toString();
            if (resultCode == RESULT_OK && data != null)
            {
                text = text + data.getStringExtra("tag_key") + " ";
            } else {
                text = text + "#";
            }
            mEditInput.setText(text);
            int count = mMaxLenth;
            int length = text.length();
            // The length filter cuts the text at mMaxLenth, so the caret is clamped there.
            // Example: cap 250 and 253 characters of text → caret at 250.
            if (length > count) {
                mEditInput.setSelection(count);
            } else {
                mEditInput.setSelection(text.length());
            }
		}

		// Every result ends by re-counting photos and re-checking done, so added photos or a video
		// enable sending.
		if (mAdapter != null) {
			mPhotoNum = mAdapter.getPhotoCount();
		}
		checkCanDone(mPhotoNum);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	/**
	 * Asks before discarding; confirming dismisses the dialog and finishes the screen.
	 */
	private void cancelDialog() {
		DialogTools.showConfirmDialog(this, R.string.confirm_discard_post, R.string.discard_post_btn, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
			@Override
			public void onConfirm(ConformDialogFragment dialog) {
				dialog.dismissAllowingStateLoss();
				PostSendActivity.this.finish();
			}
		});
	}
	
	@Override
    public void onBackPressed() {
		// An enabled done button means there is something to lose (text, photos, a video or a
		// card), so back asks for confirmation. Otherwise it just goes back.
		if (mDoneRel.isEnabled()) cancelDialog();
		else super.onBackPressed();
	}

	@Override
	public void titleBackClick() {
		if (mDoneRel.isEnabled()) cancelDialog();
		else super.onBackPressed();
	}
}
