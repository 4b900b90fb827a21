/*
 * Runs one round of Match7 questions and posts the chosen answers to the server. The challenge
 * type picks one of two screens: a yes/no screen, where Match7YesNoView draws the cards and
 * reports each answer through the IMatch7 callbacks, or a two-option screen, where clicks stamp
 * and slide a card. Both screens feed processSelectedAnswer. It collects the answers and, once the
 * last question is answered, calls sendData. sendData sends a reply or a new-challenge request,
 * opens the detail screen on success and finishes the activity either way. A looping soundtrack is
 * toggled by a button and is stopped in onStop and restarted in onStart.
 */
package com.quadara.elnolin.android.challenge.match7;

import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.cache.ChallengeLruCache;
import com.quadara.elnolin.android.challenge.ChallengeDetailActivity;
import com.quadara.elnolin.android.request.ChallengeResponseRequest;
import com.quadara.elnolin.android.request.ChallengeStartQuestionRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.android.widget.photoview.Compat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Match7NewActivity extends BaseActivity implements Match7YesNoView.IMatch7, View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private Match7YesNoView surfaceMatch7View;
	private ImageView cardStatic;
	private ImageView match7cardSounds;
	private TextView match7Content;
	private TextView match7Title;
	private MediaPlayer player;
	private Animation animationLeft;
	private Animation animationRight;
	/**
	 * Sound on/off state; onStart and onStop read it to restart or stop the player when the
	 * activity is shown or hidden.
	 */
	private boolean isPlayMusic = false;
	/**
	 * Screen position of the static card, measured only after layout. It is the start point for
	 * drawing the card and is passed again to onDrawBack on button clicks.
	 */
	private int initPositionX;
	private int initPositionY;
	private String mTargetUid = null;
	private ChallengeUtils.ChallengeType mType = null;
	private long mReplyChallengeId;
	/**
	 * Progress dialog shown while a request runs; sendData returns early while it is showing, so a
	 * second final answer does not send twice.
	 */
	private DialogFragment mDialog = null;
	private List<ChallengeCache.QuestionItem> mQuestions = null;
	private boolean mIsReply = false;
	/**
	 * Current question on the two-option screen; it is advanced only when the slide animation
	 * ends, so clicks during a slide still refer to the old question.
	 */
	private int mIndex = 0;
	private TextView answer1;
	private TextView answer2;
	/**
	 * Set when a slide starts and cleared when it ends; the option clicks are ignored while it is
	 * true.
	 */
	private boolean isAnimationPlaying = false;
	/**
	 * Created on first use; holds one copy of each answered question with only the chosen option
	 * in its list.
	 */
	private List<ChallengeCache.QuestionItem> mAnswerList = null;
	private ChallengeCache mChallengeCache;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("uid", mTargetUid);
		outState.putBoolean("is_reply", mIsReply);
		outState.putString("match7_type", matchType);
		outState.putLong("challenge_id", mReplyChallengeId);
		outState.putSerializable("challenge_question", mChallengeCache);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Name of a ChallengeType constant; Enum.valueOf throws if it is null or matches no constant.
	 */
	private String matchType;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// A saved bundle wins over the intent extras, so after recreation the state written by
		// onSaveInstanceState is used.
		if (b != null) {
			mTargetUid = b.getString("uid");
			mIsReply = b.getBoolean("is_reply");
			matchType = b.getString("match7_type");
			mType = Enum.valueOf(ChallengeUtils.ChallengeType.class, matchType);
			mReplyChallengeId = b.getLong("challenge_id");
			mChallengeCache = (ChallengeCache) b
					.getSerializable("challenge_question");
			if (mChallengeCache != null) {
				mQuestions = mChallengeCache.getQuestions();
			}
		} else {
			mTargetUid = getIntent().getExtras().getString("uid");
			mIsReply = getIntent().getExtras().getBoolean("is_reply");
			matchType = getIntent().getExtras().getString("match7_type");
			mType = Enum.valueOf(ChallengeUtils.ChallengeType.class, matchType);
			mReplyChallengeId = getIntent().getExtras()
					.getLong("challenge_id");
			mChallengeCache = (ChallengeCache) getIntent().getSerializableExtra(
					"challenge_question");
			if (mChallengeCache != null) {
				mQuestions = mChallengeCache.getQuestions();
			}
		}


		// Only MATCH7_YES_NO uses the surface view screen; any other type gets the two-option
		// screen.
		if (mType == ChallengeUtils.ChallengeType.MATCH7_YES_NO) {
			setContentView(R.layout.activity_match7_yesno_layout);
			surfaceMatch7View = (Match7YesNoView) this
					.findViewById(R.id.surface_view);
			cardStatic = (ImageView) this.findViewById(R.id.match7card_static);
			match7Content = (TextView) findViewById(R.id.match7_content);
			match7Title = (TextView) findViewById(R.id.match7_title);
			match7cardSounds = (ImageView) findViewById(R.id.match7card_sounds);
			// Flips the sound flag, starts or stops the soundtrack, swaps the icon to match, and
			// tells the surface view the new state.
			match7cardSounds.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isPlayMusic = !isPlayMusic;
					if (isPlayMusic) {
						playSounds();
						match7cardSounds.setImageResource(R.mipmap.match7_volume_pressed);
					} else {
						stopPlayer();
						match7cardSounds.setImageResource(R.mipmap.match7_volume_normal);
					}
					surfaceMatch7View.setPlayMusic(isPlayMusic);
				}
			});
			setUpSurfaceView(mQuestions);
			findViewById(R.id.challenge_layout_no).setOnClickListener(this);
			findViewById(R.id.challenge_layout_yes).setOnClickListener(this);
		} else {
			setContentView(R.layout.activity_match7_choose_layout);
			findViewById(R.id.match7choose_grup_1).setOnClickListener(this);
			findViewById(R.id.match7choose_grup_2).setOnClickListener(this);
			answer1 = (TextView) findViewById(R.id.match7choose_content1);
			answer2 = (TextView) findViewById(R.id.match7choose_content2);
			animationLeft = AnimationUtils.loadAnimation(this, R.anim.slide_left);
			animationRight = AnimationUtils.loadAnimation(this, R.anim.slide_right);
			match7cardSounds = (ImageView) findViewById(R.id.match7choose_sounds);
			// Same toggle as on the yes/no screen, minus the surface view update, since this
			// screen has no surface view.
			match7cardSounds.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isPlayMusic = !isPlayMusic;
					if (isPlayMusic) {
						playSounds();
						match7cardSounds.setImageResource(R.mipmap.match7_volume_pressed);
					} else {
						stopPlayer();
						match7cardSounds.setImageResource(R.mipmap.match7_volume_normal);
					}
				}
			});
			// Needs a non-empty question list whose first question has at least two options, or
			// this throws.
			showCustomView(mQuestions.get(mIndex).optionList);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isPlayMusic) {
			playSounds();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isPlayMusic) {
			stopPlayer();
		}
	}

	/**
	 * Any player still playing is stopped and released first, then a new one is prepared
	 * synchronously from the asset and set to loop. Any failure is only logged, and the asset
	 * descriptor is closed in finally either way.
	 */
	private void playSounds() {
		AssetFileDescriptor afd = null;
		try {
			if (player != null && player.isPlaying()) {
				player.stop();
				player.release();
			}
			afd = getAssets().openFd("sounds/match7_soundtrack.mp3");
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			player.prepare();
			player.setLooping(true);
			player.start();
		} catch (Exception e) {
			Logger.error("Match7New", "Exception : " + e);
		} finally {
			try {
				if (afd != null) {
					afd.close();
				}
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Screen size, questions and the listener can be passed at once, but the card bitmap and start
	 * position exist only after layout. A global layout listener supplies them and removes itself
	 * on its first call, so this runs once.
	 */
	private void setUpSurfaceView(List<ChallengeCache.QuestionItem> questions) {
		Point point = UtilsFactory.tools().getDisplaySize();
		surfaceMatch7View.setScreenHeight(point.y);
		surfaceMatch7View.setScreenWidth(point.x);
		surfaceMatch7View.setZOrderOnTop(true);
		surfaceMatch7View.setValues(questions);
		surfaceMatch7View.updateDrawing();
		surfaceMatch7View.setListener(this);
		cardStatic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				Compat.removeGlobalOnLayoutListener(cardStatic, this);
				int[] location = new int[2];
				cardStatic.getLocationOnScreen(location);
				int actionbar = 0;
				TypedValue tv = new TypedValue();
				// If the theme has no actionBarSize, actionbar stays 0 and the y position is left
				// as measured.
				if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
					actionbar = TypedValue.complexToDimensionPixelSize(tv.data,
							getResources().getDisplayMetrics());
				initPositionX = location[0];
				// Half the action bar height is taken off the measured y; for example, y 400 with
				// a 112 px action bar gives 344.
				initPositionY = location[1] - actionbar / 2;
				// Takes a snapshot of the laid-out static card; the surface view draws this bitmap
				// as the moving card.
				cardStatic.buildDrawingCache();
				surfaceMatch7View.setCardBitmap(cardStatic
						.getDrawingCache());
				surfaceMatch7View.setInitPosition(initPositionX, initPositionY);
			}
		});
	}

	@Override
	public void updateStaticCard(String content, String title) {
		match7Content.setText(content);
		match7Title.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlayer();
		if (surfaceMatch7View != null){
			surfaceMatch7View.destory();
		}
	}

	/**
	 * Acts only while the player is playing; the reference is then set to null so the next
	 * playSounds builds a fresh player.
	 */
	private void stopPlayer() {
		if (player != null && player.isPlaying()) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Dismisses only while the dialog is attached to a fragment manager, and allows state loss
	 * because request callbacks can arrive after state is saved. Any exception is swallowed.
	 */
	public void dismissDialog() {
		try {
			if (mDialog != null) {
				if (mDialog.getFragmentManager() != null) {
					mDialog.dismissAllowingStateLoss();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void processSelectedAnswer(long id, ChallengeCache.OptionItem option, int index) {
		if (mAnswerList == null) {
			mAnswerList = new ArrayList<>();
		}

		if (index < mQuestions.size() && mQuestions.get(index).id == id) {
			ChallengeCache.QuestionItem item = new ChallengeCache.QuestionItem();
			item.id = mQuestions.get(index).id;
			item.subject = mQuestions.get(index).subject;
			List<ChallengeCache.OptionItem> items = new ArrayList<>();
			items.add(option);
			item.optionList = items;
			mAnswerList.add(item);
		}

		if (index == mQuestions.size() - 1) {
			sendData();
		}
	}

	private void sendData() {
		// A progress dialog that is still shown means a request is already running.
		if (mDialog != null && mDialog.getShowsDialog()) {
			return;
		}
		mDialog = UtilsFactory.dialogUtils().showProgress(true);
		// A reply answers an existing challenge by its id; otherwise a new challenge is started
		// against the target user.
		if (mIsReply) {
			final ChallengeResponseRequest responseRequest = new ChallengeResponseRequest();
			ChallengeResponseRequest.Request requestData = new ChallengeResponseRequest.Request();

			requestData.type = mType;
			requestData.challengeId = mReplyChallengeId;
			// The challenger id is set only for a non-empty uid, parsed with NumberUtils.getLong.
			if (!TextUtils.isEmpty(mTargetUid)) {
				requestData.challengerUid = NumberUtils.getLong(mTargetUid);
			}
			requestData.answerList = mAnswerList;
			responseRequest.setRequest(requestData);
			responseRequest.register(new BaseRequest.Callback() {
				@Override
				public void onSuccess() {
					dismissDialog();
					ChallengeDetailActivity.startChallengeDetailScreen(Match7NewActivity.this,
							mReplyChallengeId, mType.toString(), mTargetUid);
					finish();
					responseRequest.unregister(this);
				}

				@Override
				public void onFail() {
					dismissDialog();
					finish();
					responseRequest.unregister(this);
				}
			});
			responseRequest.run();
		} else {
			final ChallengeStartQuestionRequest request = new ChallengeStartQuestionRequest();
			final ChallengeStartQuestionRequest.Request requestData = new ChallengeStartQuestionRequest.Request();
			if (!TextUtils.isEmpty(mTargetUid)) {
				requestData.challengeeUid = NumberUtils.getLong(mTargetUid);
			}
			requestData.type = mType;
			requestData.answerList = mAnswerList;
			request.setRequest(requestData);
			request.register(new BaseRequest.Callback() {
				@Override
				public void onSuccess() {
					dismissDialog();
					// The new challenge's id comes from the request's response. The details, with
					// state STARTED, are put in ChallengeLruCache under that id before the detail
					// screen is opened for it.
					ChallengeDetailCache cache = new ChallengeDetailCache();
					cache.id = request.getChallengeId();
					cache.challengerAnswerList = mAnswerList;
					cache.questionList = mQuestions;
					cache.type = requestData.type;
					cache.stat = ChallengeUtils.ChallengeState.STARTED;
					cache.challengerUid = getTheUserId();
					cache.challengeeUid = NumberUtils.getLong(mTargetUid);
					ChallengeLruCache.getInstance().put(cache.id, cache);
					ChallengeDetailActivity.startChallengeDetailScreen(Match7NewActivity.this, request.getChallengeId(),
							mType.toString(), mTargetUid);
					finish();
					request.unregister(this);
				}

				@Override
				public void onFail() {
					dismissDialog();
					finish();
					request.unregister(this);
				}
			});

			request.run();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.challenge_layout_no:
				// Clicks are ignored while the surface view's lockCanvas is set; otherwise the
				// card is sent back from the start position toward the chosen button.
				if (!surfaceMatch7View.lockCanvas) {
					// 1 = "no" card
					surfaceMatch7View.onDrawBack(initPositionX, initPositionY, Match7YesNoView.mButtonLeft);
				}
				break;
			case R.id.challenge_layout_yes:
				if (!surfaceMatch7View.lockCanvas) {
					// 2 = "yes" card
					surfaceMatch7View.onDrawBack(initPositionX, initPositionY, Match7YesNoView.mButtonRight);
				}
				break;
			case R.id.match7choose_grup_1:
				// Works only while questions remain and no slide is running. It shows stamp 1,
				// records the first option for the current index, then slides the card right.
				if (mIndex < mQuestions.size() && !isAnimationPlaying) {
					findViewById(R.id.match7choose_stamp1).setVisibility(View.VISIBLE);
					final ChallengeCache.QuestionItem item = mQuestions.get(mIndex);
					processSelectedAnswer(item.id, item.optionList.get(0), mIndex);
					findViewById(R.id.match7choose_layout_card).startAnimation(animationRight);
					animationRight.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							isAnimationPlaying = true;
							// Fills the card underneath with the next question, so it shows while
							// the top card slides away.
							if (mIndex + 1 < mQuestions.size()) {
								setDummyCard(mQuestions.get(mIndex + 1).optionList);
							}
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isAnimationPlaying = false;
							findViewById(R.id.match7choose_layout_card).setVisibility(View.VISIBLE);
							// Clears the listener of the other animation.
							animationLeft.setAnimationListener(null);
							// After the last question the card is hidden, since there is nothing
							// left to show.
							mIndex++;
							if (mIndex < mQuestions.size()) {
								showCustomView(mQuestions.get(mIndex).optionList);
							} else {
								findViewById(R.id.match7choose_layout_card).setVisibility(View.INVISIBLE);
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				}
				break;
			case R.id.match7choose_grup_2:
				// Mirror of the first option: stamp 2, the second option, and a slide to the left.
				if (mIndex < mQuestions.size() && !isAnimationPlaying) {
					findViewById(R.id.match7choose_stamp2).setVisibility(View.VISIBLE);
					ChallengeCache.QuestionItem item = mQuestions.get(mIndex);
					processSelectedAnswer(item.id, item.optionList.get(1), mIndex);
					findViewById(R.id.match7choose_layout_card).startAnimation(animationLeft);
					animationLeft.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							isAnimationPlaying = true;
							if (mIndex + 1 < mQuestions.size()) {
								setDummyCard(mQuestions.get(mIndex + 1).optionList);
							}
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isAnimationPlaying = false;
							findViewById(R.id.match7choose_layout_card).setVisibility(View.VISIBLE);
							animationRight.setAnimationListener(null);
							mIndex++;
							if (mIndex < mQuestions.size()) {
								showCustomView(mQuestions.get(mIndex).optionList);
							} else {
								findViewById(R.id.match7choose_layout_card).setVisibility(View.INVISIBLE);
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				}
				break;
		}
	}

	/**
	 * Resets both stamps and fills the visible card for mIndex, titled with a 1-based number. The
	 * question needs at least two options, and only the first two are shown.
	 */
	private void showCustomView(List<ChallengeCache.OptionItem> optionItems) {
		findViewById(R.id.match7choose_stamp2).setVisibility(View.GONE);
		findViewById(R.id.match7choose_stamp1).setVisibility(View.GONE);
		String title = getString(R.string.question) + " "
				+ (mIndex + 1);
		TextView title1 = (TextView) findViewById(R.id.match7choose_title);
		title1.setText(title);

		ChallengeCache.OptionItem item = optionItems.get(0);
		ChallengeCache.OptionItem item1 = optionItems.get(1);

		answer1.setText(item.content);
		answer2.setText(item1.content);
	}

	/**
	 * Fills the card underneath with the next question; its title uses mIndex + 2 because it shows
	 * the question after the current one, so with mIndex 0 the top card reads 1 and this one reads
	 * 2.
	 */
	private void setDummyCard(List<ChallengeCache.OptionItem> items) {
		TextView answer1 = (TextView) findViewById(R.id.match7choose_content1_dummy);
		TextView answer2 = (TextView) findViewById(R.id.match7choose_content2_dummy);

		ChallengeCache.OptionItem item = items.get(0);
		ChallengeCache.OptionItem item1 = items.get(1);
		answer1.setText(item.content);
		answer2.setText(item1.content);

		String title = getString(R.string.question) + " "
				+ String.valueOf(mIndex + 2);
		TextView title1 = (TextView) findViewById(R.id.match7choose_title_dummy);

		title1.setText(title);
	}
}
