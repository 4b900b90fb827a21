/*
 * Runs one round of yes/no questions. It reads the target uid, the reply flag, the question cache
 * and the challenge id from the launching intent or from saved state, shows the first question on
 * a static card, and hands the questions to a HyeView surface that draws a movable card. The
 * surface calls back through IHaveYouEver: updateStaticCard changes the shown question,
 * animDirection highlights the yes/no buttons, and processSelectedAnswer records each answer.
 * After the last answer, sendData posts the answers either as a reply or as a new challenge, opens
 * the challenge detail screen and finishes. The sound icon toggles a looping soundtrack from
 * assets, and onStart and onStop follow that toggle.
 */
package com.quadara.elnolin.android.challenge.haveyouever;

import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class HyeActivity extends BaseActivity implements HyeView.IHaveYouEver, View.OnClickListener {
    /**
     * Resolved at runtime, so Logger output carries the concrete class name.
     */
    private final String TAG = getClass().getSimpleName();
    private HyeView surfaceHyeView;
    private ImageView cardStatic;
    private TextView hyeContent;
    private ImageView hyeCardSounds;
    private ImageView mQuestionImg;
    private MediaPlayer player;

    /**
     * Sound toggle state. onSaveInstanceState does not store it, so it is false again after the
     * activity is recreated.
     */
    private boolean isPlayMusic = false;
    private String mTargetUid = null;

    /**
     * Screen position of the static card, minus half the action bar height, measured after its
     * first layout. It is the card's starting point for the surface and for the yes/no buttons.
     */
    private int initPositionX, initPositionY;

    /**
     * Progress dialog for the submit. A non-null value makes sendData return at once, so answers
     * are posted at most once.
     */
    private DialogFragment mDialog = null;
    private ChallengeCache mCache;
    private List<ChallengeCache.QuestionItem> mQuestionList = null;
    private List<ChallengeCache.QuestionItem> mAnswerList = null;
    /**
     * True when answering an existing challenge identified by mReplyChallengeId. False when
     * starting a new challenge against mTargetUid.
     */
    private boolean mIsReply = false;
    private long mReplyChallengeId;

    /**
     * Writes the same four keys that onCreate reads back, so a recreated activity rebuilds
     * mQuestionList from the serialized cache.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("uid", mTargetUid);
        outState.putBoolean("is_reply", mIsReply);
        outState.putSerializable("challenge_question", mCache);
        outState.putLong("challenge_id", mReplyChallengeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh launch the intent must carry a ChallengeCache under "challenge_question" with
        // at least one question, because item 0's subject is shown below.
        if (savedInstanceState == null) {
            mTargetUid = getIntent().getStringExtra("uid");
            mIsReply = getIntent().getBooleanExtra("is_reply", false);
            mCache = (ChallengeCache) getIntent().getSerializableExtra("challenge_question");
            mQuestionList = mCache.getQuestions();
            mReplyChallengeId = getIntent().getLongExtra("challenge_id", 0);
        } else {
            mTargetUid = savedInstanceState.getString("uid");
            mIsReply = savedInstanceState.getBoolean("is_reply");
            mCache = (ChallengeCache) savedInstanceState.getSerializable("challenge_question");
            mQuestionList = mCache.getQuestions();
            mReplyChallengeId = savedInstanceState.getLong("challenge_id");
        }

        setTitle(R.string.have_you_ever);
        setContentView(R.layout.activity_hye);

        surfaceHyeView = (HyeView) findViewById(R.id.surface_view);
        cardStatic = (ImageView) findViewById(R.id.haveyouevercard_static);
        hyeContent = (TextView) findViewById(R.id.haveyouever_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hyeContent.getLayoutParams();
        // Sets a margin of one sixth of the display width on each side. On a 1080 px wide display
        // that is 180 px left and right, leaving the text 720 px.
        params.setMargins(UtilsFactory.tools().getDisplaySize().x/6, 0, UtilsFactory.tools().getDisplaySize().x/6, 0);
        hyeContent.setLayoutParams(params);
        hyeContent.setText(mQuestionList.get(0).subject);
        mQuestionImg = (ImageView)findViewById(R.id.haveyouever_question_img);

        hyeCardSounds = (ImageView)findViewById(R.id.haveyouevercard_sounds);
        // Each tap flips the toggle, starts or stops playback, swaps the pressed/normal icon and
        // passes the new state to the surface.
        hyeCardSounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlayMusic = !isPlayMusic;
                if (isPlayMusic) {
                    playSounds();
                    hyeCardSounds.setImageResource(R.mipmap.match7_volume_pressed);
                } else {
                    stopPlayer();
                    hyeCardSounds.setImageResource(R.mipmap.match7_volume_normal);
                }
                surfaceHyeView.setPlayMusic(isPlayMusic);
            }
        });

        // hyeContent must already hold the first subject at this point, because its line count
        // decides when the surface first draws.
        setUpSurfaceView(mQuestionList);
        findViewById(R.id.challenge_layout_no).setOnClickListener(this);
        findViewById(R.id.challenge_layout_yes).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // playSounds builds a new player each time, so music resumes from the start after the
        // activity returns.
        if (isPlayMusic) {
            playSounds();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopPlayer releases and clears the player, so the next onStart creates a fresh one.
        if (isPlayMusic) {
            stopPlayer();
        }
    }

    /**
     * Plays the bundled mp3 on a new MediaPlayer in a loop. Any failure is only logged, and the
     * asset descriptor is closed in finally whether or not playback started.
     */
    private void playSounds() {
        AssetFileDescriptor fileDescriptor = null;
        try {
            // Stops and releases a player that is still playing before replacing it, so two tracks
            // never overlap.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
            }

            // openFd works only on assets stored uncompressed in the package. Otherwise it throws,
            // and the catch below logs the error.
            fileDescriptor = getAssets().openFd("sounds/match7_soundtrack.mp3");
            player  = new MediaPlayer();
            // The descriptor points into the package file, so the start offset and length are
            // needed to select just the mp3 bytes.
            player.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            // prepare is synchronous and must complete before looping and start are set.
            player.prepare();
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            Logger.error(TAG, "Exception : " + e);
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives the surface the text view, the screen size and the questions. Drawing is triggered
     * once the text has lines, and again once the static card's position and bitmap are known.
     */
    private void setUpSurfaceView(List<ChallengeCache.QuestionItem> questions) {
        surfaceHyeView.setContentTextView(hyeContent);

        Point size = UtilsFactory.tools().getDisplaySize();
        surfaceHyeView.setScreenHeight(size.y);
        surfaceHyeView.setScreenWidth(size.x);
        // Places the SurfaceView's window above the activity window so the card draws over the
        // other views.
        surfaceHyeView.setZOrderOnTop(true);

        surfaceHyeView.setValues(questions);
        // Before the first layout pass the TextView reports zero lines. Drawing waits for a layout
        // in which the text has lines, and then the listener removes itself.
        if (hyeContent.getLineCount() == 0) {
            hyeContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (hyeContent.getLineCount() > 0) {
                        surfaceHyeView.updateDrawing(true);
                        Compat.removeGlobalOnLayoutListener(hyeContent, this);
                    }
                }
            });
        } else {
            surfaceHyeView.updateDrawing(true);
        }
        surfaceHyeView.setListener(this);

        // Runs once, on the card's first layout. The listener is removed first so later layouts do
        // not move the start position again.
        cardStatic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Compat.removeGlobalOnLayoutListener(cardStatic, this);
                final int[] startXY = new int[2];
                cardStatic.getLocationOnScreen(startXY);

                final TypedValue value = new TypedValue();
                int actionBarHeight;
                // Converts the theme's actionBarSize to pixels, or uses 0 if the theme lacks it.
                // For example, 56dp at density 3 gives 168 px, which lifts the Y position by 84
                // px.
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value , true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
                } else {
                    actionBarHeight = 0;
                }

                initPositionX = startXY[0];
                initPositionY = startXY[1] - actionBarHeight / 2;
                // Snapshots the static card's rendered look so the surface can draw the same card
                // as a bitmap.
                cardStatic.buildDrawingCache();
                surfaceHyeView.setCardBitmap(cardStatic.getDrawingCache());
                surfaceHyeView.setInitPosition(initPositionX, initPositionY);
                surfaceHyeView.updateDrawing(true);
            }
        });
    }

    /**
     * Called by the surface to show another question. Indices 0 to 4 map to five question images.
     * Any other index leaves imageResId at 0, which clears the background.
     */
    @Override
    public void updateStaticCard(String subject, int questionIndex) {
        hyeContent.setText(subject);
        int imageResId = 0;
        switch (questionIndex) {
            case 0:
                imageResId = R.mipmap.haveyouever_q1;
                break;
            case 1:
                imageResId = R.mipmap.haveyouever_q2;
                break;
            case 2:
                imageResId = R.mipmap.haveyouever_q3;
                break;
            case 3:
                imageResId = R.mipmap.haveyouever_q4;
                break;
            case 4:
                imageResId = R.mipmap.haveyouever_q5;
                break;
        }
        mQuestionImg.setBackgroundResource(imageResId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
        if (surfaceHyeView != null) {
            surfaceHyeView.destroy();
        }
    }

    private void stopPlayer() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * count is the index of the answered question. The answer is kept only if count is in range
     * and the question at that index has questionId. It is stored as a copy of that question whose
     * optionList holds just the chosen option.
     */
    @Override
    public void processSelectedAnswer(long questionId, ChallengeCache.OptionItem answer, int count) {
        Logger.error(TAG, "processSelectedAnswer Count : " + count + " == Answer : " + answer.content);
        if (mAnswerList == null) {
            mAnswerList = new ArrayList<>();
        }
        if (count < mQuestionList.size()) {
            if (mQuestionList.get(count).id == questionId) {
                ChallengeCache.QuestionItem item = new ChallengeCache.QuestionItem();
                item.id = mQuestionList.get(count).id;
                item.subject = mQuestionList.get(count).subject;
                List<ChallengeCache.OptionItem> answerList = new ArrayList<>();
                answerList.add(answer);
                item.optionList = answerList;
                mAnswerList.add(item);
            }
        }

        // Submission depends only on count reaching the last index (4 for five questions), not on
        // whether the answer above was recorded.
        if (count == mQuestionList.size() - 1) {
            findViewById(R.id.haveyouevercard_group).setVisibility(View.INVISIBLE);
            sendData();
        }
    }

    /**
     * Posts mAnswerList while a progress dialog shows. Both branches hide the dialog, finish the
     * activity and unregister the callback on success or failure.
     */
    private void sendData() {
        if (mDialog != null) {
            return;
        }
        mDialog = UtilsFactory.dialogUtils().showProgress();
        // Reply branch: answers the challenge mReplyChallengeId. On success it opens the detail
        // screen for that same id.
        if (mIsReply) {
            final ChallengeResponseRequest responseRequest = new ChallengeResponseRequest();
            ChallengeResponseRequest.Request requestData = new ChallengeResponseRequest.Request();
            requestData.type = ChallengeUtils.ChallengeType.HAVE_YOU_EVER;
            requestData.challengeId = mReplyChallengeId;
            // Sends challengerUid only when the uid text is non-empty. NumberUtils.getLong turns
            // the text into a number.
            if (!TextUtils.isEmpty(mTargetUid)) {
                requestData.challengerUid = NumberUtils.getLong(mTargetUid);
            }
            Log.i("jon","challengerUid = "+NumberUtils.getLong(mTargetUid));
            requestData.answerList = mAnswerList;
            responseRequest.setRequest(requestData);
            responseRequest.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    hideDialog();
                    ChallengeDetailActivity.startChallengeDetailScreen(HyeActivity.this
                            , mReplyChallengeId, ChallengeUtils.ChallengeType.HAVE_YOU_EVER.toString(), mTargetUid);
                    HyeActivity.this.finish();
                    responseRequest.unregister(this);
                }


                @Override
                public void onFail() {
                    hideDialog();
                    HyeActivity.this.finish();
                    responseRequest.unregister(this);
                }
            });
            responseRequest.run();

        } else {
            // New challenge branch: the challenge id is known only after the request succeeds,
            // through request.getChallengeId().
            final ChallengeStartQuestionRequest request = new ChallengeStartQuestionRequest();
            ChallengeStartQuestionRequest.Request requestInfo = new ChallengeStartQuestionRequest.Request();
            requestInfo.answerList = mAnswerList;
            if (!TextUtils.isEmpty(mTargetUid)) {
                requestInfo.challengeeUid = NumberUtils.getLong(mTargetUid);
            }
            requestInfo.type = ChallengeUtils.ChallengeType.HAVE_YOU_EVER;
            request.setRequest(requestInfo);
            request.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    hideDialog();

                    // Builds a STARTED detail entry from the returned id, the answers and the
                    // questions, and stores it in ChallengeLruCache under that id before the
                    // detail screen for the same id opens.
                    ChallengeDetailCache cache = new ChallengeDetailCache();
                    cache.id = request.getChallengeId();
                    cache.challengerAnswerList = mAnswerList;
                    cache.questionList = mQuestionList;
                    cache.type = ChallengeUtils.ChallengeType.HAVE_YOU_EVER;
                    cache.stat = ChallengeUtils.ChallengeState.STARTED;
                    // If any call here throws, the rest of the block is skipped, including opening
                    // the detail screen, finish and unregister.
                    try {
                        cache.challengerUid = getTheUserId();
                        cache.challengeeUid = NumberUtils.getLong(mTargetUid);
                        ChallengeLruCache.getInstance().put(cache.id, cache);
                        ChallengeDetailActivity.startChallengeDetailScreen(HyeActivity.this, request.getChallengeId()
                                , ChallengeUtils.ChallengeType.HAVE_YOU_EVER.toString(), mTargetUid);
                        HyeActivity.this.finish();
                        request.unregister(this);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFail() {
                    hideDialog();
                    HyeActivity.this.finish();
                    request.unregister(this);
                }
            });
            request.run();
        }
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after state was saved, for example when
     * a callback arrives while the activity is in the background. mDialog is not reset to null, so
     * sendData stays blocked afterwards.
     */
    public void hideDialog() {
        try {
            if (mDialog != null && mDialog.getShowsDialog()) {
                mDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Taps are ignored while the surface's lockCanvas is true. Otherwise the card is sent back
     * with its start position: mButtonLeft for "no", mButtonRight for "yes".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.challenge_layout_no:
                if (!surfaceHyeView.lockCanvas) {
                    surfaceHyeView.onDrawBack(initPositionX, initPositionY, HyeView.mButtonLeft);
                }
                break;
            case R.id.challenge_layout_yes:
                if (!surfaceHyeView.lockCanvas) {
                    surfaceHyeView.onDrawBack(initPositionX, initPositionY, HyeView.mButtonRight);
                }
                break;
        }
    }

    /**
     * idle clears both buttons. Otherwise exactly one is selected: left selects "no" and right
     * selects "yes".
     */
    @Override
    public void animDirection(boolean isLeft, boolean idle) {
        if (idle) {
            findViewById(R.id.challenge_layout_yes).setSelected(false);
            findViewById(R.id.challenge_layout_no).setSelected(false);
        } else {
            if (isLeft) {
                findViewById(R.id.challenge_layout_yes).setSelected(false);
                findViewById(R.id.challenge_layout_no).setSelected(true);
            } else {
                findViewById(R.id.challenge_layout_yes).setSelected(true);
                findViewById(R.id.challenge_layout_no).setSelected(false);
            }
        }
    }

}
