/*
 * Runs the question pager where a user answers My 5 Secrets questions, either to start a new
 * challenge against a target user or to reply to an existing one. Each answer page calls goToNext
 * with the chosen option. The activity keeps one answer per question in mQaPairs and advances the
 * pager. On the last question page it sends all collected answers in a start request or a response
 * request. The mode flag set in onCreate decides the page count, the page-to-question offset and
 * which request is sent, so it must be known before the pager adapter is attached. Answers, mode
 * and ids are kept across recreation through the saved-state bundle.
 */
package com.quadara.elnolin.android.challenge.my5secrets;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.cache.ChallengeLruCache;
import com.quadara.elnolin.android.challenge.ChallengeDetailActivity;
import com.quadara.elnolin.android.request.ChallengeResponseRequest;
import com.quadara.elnolin.android.request.ChallengeStartQuestionRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;

import java.util.ArrayList;
import java.util.List;

public class My5SecretsAnswerActivity extends BaseActivity {

    public static final String BUNDLE_QUESTION = "question";
    public static final String BUNDLE_ANSWER_POS = "answer_position";

    private String mTargetUid;
    private ViewPager mViewPager = null;
    private My5SecretsQuestionList mQuestionList = null;
    /**
     * Answers collected so far, one QuestionItem per question holding only the chosen option; this
     * list is sent as the answer list on submit.
     */
    private List<ChallengeCache.QuestionItem> mQaPairs = new ArrayList<>();
    private DialogFragment mDialog = null;
    /**
     * True when replying to a received challenge (extra is_reply); false starts a new challenge,
     * which adds a landing page and sends a start request.
     */
    private boolean mIsReply = false;
    private long mReplyChallengeId;
    /**
     * Set when submission begins, so another tap on the last page cannot send a second request;
     * the activity finishes on both outcomes of the request.
     */
    private boolean mIsProgressing = false;
    private ChallengeCache mChallengeCache;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys here must match those read back in onCreate; the answers are copied into an
        // ArrayList so that a Serializable list type is stored.
        outState.putSerializable("challenge_question", mChallengeCache);
        outState.putString("uid", mTargetUid);
        outState.putBoolean("is_reply", mIsReply);
        outState.putLong("challenge_id", mReplyChallengeId);
        outState.putSerializable("qa_pairs", new ArrayList<>(mQaPairs));
        super.onSaveInstanceState(outState);
    }

    public void dismissDialog() {
        try {
            // The fragment-manager check skips a dialog that is not attached, and
            // dismissAllowingStateLoss lets this run from a request callback that arrives after
            // state was saved; any exception is swallowed.
            if (mDialog != null && mDialog.getFragmentManager() != null) {
                mDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            // ignore this
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my5secrets);
        setTitle(R.string.my_5_secrets);

        // A saved bundle takes priority over the intent, so a recreated activity keeps the values
        // it saved rather than the launch extras.
        if (savedInstanceState != null) {
            mChallengeCache = (ChallengeCache) savedInstanceState.getSerializable("challenge_question");
            if (mChallengeCache != null) {
                mQuestionList = new My5SecretsQuestionList();
                mQuestionList.setList(mChallengeCache.getQuestions());
            }

            mTargetUid = savedInstanceState.getString("uid");
            mIsReply = savedInstanceState.getBoolean("is_reply", false);
            mReplyChallengeId = savedInstanceState.getLong("challenge_id");

        } else {
            mChallengeCache = (ChallengeCache) getIntent().getSerializableExtra("challenge_question");
            if (mChallengeCache != null) {
                mQuestionList = new My5SecretsQuestionList();
                mQuestionList.setList(mChallengeCache.getQuestions());
            }
            // The launching intent must carry extras, because uid, is_reply and challenge_id are
            // read from them directly.
            mTargetUid = getIntent().getExtras().getString("uid");
            mIsReply = getIntent().getExtras().getBoolean("is_reply", false);
            mReplyChallengeId = getIntent().getExtras().getLong("challenge_id");
        }

        // The adapter reads mIsReply and mQuestionList when it counts and builds pages, so both
        // are set above before setAdapter.
        My5SecretsAnswerPagerAdapter adapter = new My5SecretsAnswerPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.my5secrets_pager);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0, true);
        // Collected answers are part of the saved state and are restored after recreation.
        mQaPairs.clear();
        if (savedInstanceState != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ChallengeCache.QuestionItem> savedPairs =
                    (ArrayList<ChallengeCache.QuestionItem>) savedInstanceState.getSerializable("qa_pairs");
            if (savedPairs != null) {
                mQaPairs.addAll(savedPairs);
            }
        }
    }

    /**
     * Advances one page without recording an answer.
     */
    public void goToNext() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    /**
     * Records the option chosen for question_id, then either moves to the next page or, on the
     * last question page, submits. The recorded item copies the subject of the matching question
     * and holds a one-element option list; if no question has that id, nothing is recorded but
     * paging still proceeds.
     */
    public void goToNext(long question_id, ChallengeCache.OptionItem optionItem) {

        int position = mViewPager.getCurrentItem();
        ChallengeCache.QuestionItem qaItem;

        qaItem = new ChallengeCache.QuestionItem();
        for (int i = 0; i < mQuestionList.getList().size(); i++) {
            if (mQuestionList.getList().get(i).id == question_id) {
                qaItem.id = question_id;
                qaItem.subject = mQuestionList.getList().get(i).subject;
                qaItem.optionList = new ArrayList<>();
                qaItem.optionList.add(optionItem);

                // replace any earlier answer to the same question
                for (int j = 0; j < mQaPairs.size(); j++) {
                    if (mQaPairs.get(j).id == question_id) {
                        mQaPairs.remove(j);
                        break;
                    }
                }

                // Appending after removal keeps one entry per question, so re-answering after
                // going back leaves only the latest answer, now at the end of the list.
                mQaPairs.add(qaItem);
                break;
            }
        }

        // With five questions, a new challenge has pages 0 to 5 (page 0 is the landing page), so
        // pages below 5 advance and page 5 submits; a reply has pages 0 to 4, so pages below 4
        // advance and page 4 submits.
        if (position < (mIsReply ? mQuestionList.getList().size() - 1 : mQuestionList.getList().size())) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);

        } else if (!mIsProgressing) {
            mDialog = UtilsFactory.dialogUtils().showProgress(true);
            mIsProgressing = true;

            if (!mIsReply) {
                final ChallengeStartQuestionRequest startRequest = new ChallengeStartQuestionRequest();
                ChallengeStartQuestionRequest.Request startRequestData =
                        new ChallengeStartQuestionRequest.Request();

                // The challengee uid is only set when a target uid was supplied.
                if (!TextUtils.isEmpty(mTargetUid)) {
                    startRequestData.challengeeUid = NumberUtils.getLong(mTargetUid);
                }

                startRequestData.type = ChallengeUtils.ChallengeType.MY_5_SECRETS;
                startRequestData.answerList = mQaPairs;

                startRequest.setRequest(startRequestData);
                startRequest.register(new BaseRequest.Callback() {

                    @Override
                    public void onSuccess() {
                        dismissDialog();

                        // Stores the new challenge's details in the shared LRU cache under the id
                        // returned by the request, before its detail screen is opened.
                        ChallengeDetailCache cache = new ChallengeDetailCache();
                        cache.id = startRequest.getChallengeId();
                        cache.challengerAnswerList = mQaPairs;
                        cache.questionList = mQuestionList.getList();
                        cache.type = ChallengeUtils.ChallengeType.MY_5_SECRETS;
                        cache.stat = ChallengeUtils.ChallengeState.STARTED;
                        cache.challengerUid = getTheUserId();
                        cache.challengeeUid = NumberUtils.getLong(mTargetUid);
                        ChallengeLruCache.getInstance().put(cache.id, cache);

                        ChallengeDetailActivity.startChallengeDetailScreen(My5SecretsAnswerActivity.this,
                                startRequest.getChallengeId(),
                                ChallengeUtils.ChallengeType.MY_5_SECRETS.toString(), mTargetUid);

                        // Both outcomes finish this activity and unregister the callback; on
                        // failure the collected answers are simply dropped.
                        finish();
                        startRequest.unregister(this);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        finish();
                        startRequest.unregister(this);
                    }
                });
                startRequest.run();
            } else {
                final ChallengeResponseRequest responseRequest = new ChallengeResponseRequest();
                ChallengeResponseRequest.Request responseRequestData =
                        new ChallengeResponseRequest.Request();

                responseRequestData.type = ChallengeUtils.ChallengeType.MY_5_SECRETS;
                // In a reply, the target uid is the challenger of the existing challenge that
                // mReplyChallengeId identifies.
                responseRequestData.challengeId = mReplyChallengeId;
                if (!TextUtils.isEmpty(mTargetUid)) {
                    responseRequestData.challengerUid = NumberUtils.getLong(mTargetUid);
                }
                responseRequestData.answerList = mQaPairs;

                responseRequest.setRequest(responseRequestData);
                responseRequest.register(new BaseRequest.Callback() {

                    @Override
                    public void onSuccess() {
                        dismissDialog();

                        ChallengeDetailActivity.startChallengeDetailScreen(My5SecretsAnswerActivity.this,
                                Long.valueOf(mReplyChallengeId),
                                ChallengeUtils.ChallengeType.MY_5_SECRETS.toString(), mTargetUid);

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
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page; only on the first page does it leave the activity.
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        } else {
            super.onBackPressed();
        }
    }

    public class My5SecretsAnswerPagerAdapter extends FragmentPagerAdapter {

        public My5SecretsAnswerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // a new challenge has an extra landing page before the questions
            return (!mIsReply ? 6 : 5);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            Bundle args = new Bundle();

            // A new challenge shifts each later page down by one so question indexes start at 0 in
            // both modes; for example, page 3 of a new challenge shows question 2.
            if (!mIsReply && pos == 0) {
                fragment = new My5SecretsQuestionLandingFragment();
            } else {
                if (!mIsReply) {
                    pos -= 1;
                }
                fragment = new My5SecretsAnswerFragment();
                args.putInt(BUNDLE_ANSWER_POS, pos);
                // Indexes past the end of the question list get a blank QuestionItem, so each
                // answer page still receives a question argument.
                if (pos < mQuestionList.getList().size()) {
                    args.putSerializable(BUNDLE_QUESTION, mQuestionList.getList().get(pos));
                } else {
                    ChallengeCache.QuestionItem empty_question = new ChallengeCache.QuestionItem();
                    args.putSerializable(BUNDLE_QUESTION, empty_question);
                }
            }

            fragment.setArguments(args);
            return fragment;
        }
    }
}
