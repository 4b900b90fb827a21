/*
 * Shows a single quiz in a collapsing app bar header above a list of its questions, and sends the
 * user's answers to the server. The quiz is chosen by a "quiz_id" long from the saved state or the
 * intent. onCreate sets up the views and sizes, starts two loaders, and fires a detail request.
 * Loader 1 brings this user's stored result and loader 400 brings the quiz row; together they fill
 * the header and give QuizDetailAdapter its questions and any earlier answers. The adapter calls
 * back to submit, share, post or fetch recommended users, and network callbacks update views
 * through runOnUiThread. The header fades as the bar collapses, using thresholds derived from
 * mAppbarHeight, which changeSize may raise to fit long text.
 */
package com.quadara.elnolin.android.quiz;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.table.TableQuiz;
import com.quadara.elnolin.android.database.table.TableQuizPlayed;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.request.GetQuizDetailRequest;
import com.quadara.elnolin.android.request.GetQuizRecommendedUsersRequest;
import com.quadara.elnolin.android.request.SubmitQuizRequest;
import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.commons.http.entity.quiz.RecommendedYogrters;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Submit;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class QuizDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AppBarLayout
        .OnOffsetChangedListener {
    private final String TAG = QuizDetailActivity.class.getSimpleName();
    private AppBarLayout mAppbar;

    /**
     * Visible app bar height, in pixels, below which the header is hidden and the toolbar shows
     * the title; it is half of mAppbarHeight.
     */
    private int mMinHeight;
    private RecyclerView mRecyclerView;
    /**
     * Fully expanded app bar height in pixels; it starts at 3/8 of the display height and only
     * grows, in changeSize.
     */
    private int mAppbarHeight;
    /**
     * Visible height, 7/8 of mAppbarHeight, at or above which the header is fully opaque.
     */
    private int mMaxHeight;
    private long mQuizId;
    private QuizDetailAdapter mAdapter;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private View mLoadingView;
    private SubmitQuizRequest mSubmitQuizRequest;
    private GetQuizDetailRequest mGetQuizDetailRequest;
    private GetQuizRecommendedUsersRequest mGetQuizRecommendedUsersRequestNew;
    private LinearLayout mHeadInfoLine;
    private CustomTextView mQuizTitle;
    private CustomTextView mQuizHint;
    private CustomTextView mQuizCreator;
    /**
     * The user's stored result, parsed by loader 1; its badge id goes into the share URL.
     */
    private Detail.PlayedResult mQuizAnswer;
    private String mTitle;
    private String mDescription;
    private String mCreator;
    private int mTitleWidth;
    private int mToolHeight;
    private Animation progressAnimation;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when expanded and negative while collapsing, so mAppbarHeight +
        // verticalOffset is the visible height. With mAppbarHeight 800, the thresholds are 400 and
        // 700. A visible height of 550 gives current = -150 and alpha 1 - 150/300 = 0.5, while 399
        // hides the header and moves the title into the toolbar.
        if (mAppbarHeight + verticalOffset < mMinHeight) {
            mHeadInfoLine.setVisibility(View.GONE);
            setTitle(mTitle);
        } else if (mAppbarHeight + verticalOffset < mMaxHeight) {
            int current = mAppbarHeight + verticalOffset - mMaxHeight;
            float alpha = 1f - (float) -current / (float) (mMaxHeight - mMinHeight);
            mHeadInfoLine.setAlpha(alpha);
            mHeadInfoLine.setVisibility(View.VISIBLE);
            // The toolbar title is cleared while the header text is visible, so the title is not
            // shown twice.
            setTitle(null);
            mToolbar.setSubtitle(null);
        } else {
            mHeadInfoLine.setAlpha(1f);
            mHeadInfoLine.setVisibility(View.VISIBLE);
            setTitle(null);
            mToolbar.setSubtitle(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_detail);
        // Saved state wins so the same quiz survives recreation; a missing intent extra gives 0.
        if (savedInstanceState != null) {
            mQuizId = savedInstanceState.getLong("quiz_id");
        } else {
            mQuizId = getIntent().getLongExtra("quiz_id", 0);
        }
        // For example, a 1920 px tall display gives 720.
        mAppbarHeight = UtilsFactory.tools().getDisplaySize().y * 3 / 8;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // mQuizId must be set first, because the adapter and both loader queries use it. initView
        // must run before initSize, which uses mAppbar and mCollapsingToolbarLayout. The adapter
        // must exist before the loaders start, since onLoadFinished calls into it.
        initView();
        initSize();
        getLoaderManager().initLoader(1, null, this);
        getLoaderManager().initLoader(400, null, this);
        doGetQuizDetail();
    }

    /**
     * Reuses one request object with the current quiz id. The response data is not read here:
     * either outcome only hides the loading view, on the UI thread.
     */
    public void doGetQuizDetail() {
        Detail.Request request = new Detail.Request();
        request.setQuizId(mQuizId);
        if (mGetQuizDetailRequest == null) {
            mGetQuizDetailRequest = new GetQuizDetailRequest();
        }
        mGetQuizDetailRequest.setRequest(request);
        mGetQuizDetailRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
        mGetQuizDetailRequest.run();
    }

    public void initSize() {
        progressAnimation = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
        mToolHeight = mToolbar.getLayoutParams().height;
        // Using the toolbar's layout height as the minimum keeps the bar from collapsing smaller
        // than the toolbar.
        mCollapsingToolbarLayout.setMinimumHeight(mToolHeight);
        // With mAppbarHeight 720, this gives mMinHeight 360 and mMaxHeight 630.
        mMinHeight = mAppbarHeight / 2;
        mMaxHeight = mAppbarHeight * 7 / 8;
        mAppbar.getLayoutParams().height = mAppbarHeight;
        mAppbar.offsetTopAndBottom(700);
        mAppbar.addOnOffsetChangedListener(this);
    }

    /**
     * The request and its callback are created once and reused; each call resends with the current
     * quiz id, and the returned people go to the adapter on the UI thread.
     */
    private void getRecommendedUsers() {
        RecommendedYogrters.Request request = new RecommendedYogrters.Request();
        request.setQuizId(mQuizId);
        if (mGetQuizRecommendedUsersRequestNew == null) {
            mGetQuizRecommendedUsersRequestNew = new GetQuizRecommendedUsersRequest();
            mGetQuizRecommendedUsersRequestNew.setCallback(new GetQuizRecommendedUsersRequest
                    .OnGetRecommendPeople() {
                @Override
                public void onGetPeople(final List<GetQuizRecommendedUsersRequest.Response.People> peoples) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setRecommendedUsers(peoples);
                        }
                    });
                }
            });
        }
        mGetQuizRecommendedUsersRequestNew.setRequest(request);
        mGetQuizRecommendedUsersRequestNew.run();
    }

    public void initView() {
        mLoadingView = findViewById(R.id.loading);
        mLoadingView.setVisibility(View.GONE);
        mQuizTitle = (CustomTextView) findViewById(R.id.quiz_title);
        mQuizCreator = (CustomTextView) findViewById(R.id.quiz_creator);
        mQuizHint = (CustomTextView) findViewById(R.id.quiz_hint);
        mHeadInfoLine = (LinearLayout) findViewById(R.id.quiz_info_title);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.quiz_detail_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data and the quiz id; this anonymous subclass also overrides
        // OnSubmit to send answers through submitQuiz.
        mAdapter = new QuizDetailAdapter(this, null, mQuizId, new QuizDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemShareClick() {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quizdetail_share);
                // The URL is built from a base chosen by app mode, the quiz id, and the badge id
                // of the stored result from loader 1. The current time in milliseconds is added as
                // the query string, so each link differs.
                String url = (UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE ?
                        "https://staging.sharehost.example:443/app/api/quiz/share/"
                        : "https://production.sharehost.example:443/api/quiz/share/")
                        + mQuizId + "/" + mQuizAnswer.getBadge().getId() + "?" + System.currentTimeMillis();
                ShareTools.shareTo(QuizDetailActivity.this, url);
            }

            @Override
            public void onItemShareToPostClick(String title, String text) {
                PostSendActivity.postSendFromQuiz(QuizDetailActivity.this, text, mTitle, title, mQuizId);
            }

            @Override
            public void onItemAnswerClick(final QuizDetailAdapter
                                                  .FooterViewHolder holder) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quizdetail_getmorerecommended);
                // The shared rotate animation spins the refresh button while recommended users are
                // fetched.
                holder.refreshBtn.startAnimation(progressAnimation);
                getRecommendedUsers();
            }
        }) {
            @Override
            public void OnSubmit(List<Detail.QaPair> qaPairs) {
                submitQuiz(qaPairs);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results for request code 1000 that carry a user id and a like flag; the flag
        // defaults to false when absent, and the adapter updates that recommended user.
        if (requestCode == 1000 && data != null && resultCode == RESULT_OK) {
            String uid = data.getStringExtra("uid");
            boolean isLike = data.getBooleanExtra("like", false);
            if (mAdapter != null) {
                mAdapter.RefreshRecommendUser(uid, isLike);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the loading view, then sends the quiz id with the answer pairs; success also scrolls
     * to the adapter's last item, so 12 items scroll to position 11.
     */
    public void submitQuiz(List<Detail.QaPair> qaPairs) {
        mLoadingView.setVisibility(View.VISIBLE);
        Submit.Request request = new Submit.Request();
        request.setQuizId(mQuizId);
        request.setQaPair(qaPairs);
        if (mSubmitQuizRequest == null) {
            mSubmitQuizRequest = new SubmitQuizRequest();
        }
        mSubmitQuizRequest.setRequest(request);
        mSubmitQuizRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                });

            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
        mSubmitQuizRequest.run();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg) {
        // Loader 1 reads the played table filtered by quiz id and the current user's id, so only
        // this user's result is returned. Any other id, here 400, loads the quiz row by id.
        if (id == 1) {
            return new CursorLoader(this, TableQuizPlayed.CONTENT_URI, null,
                    "quiz_id = ?  and my_uid = ?",
                    new String[]{String.valueOf(mQuizId), getMyUserIdNotNull()}, null);
        } else {
            return new CursorLoader(this, TableQuiz.CONTENT_URI, null,
                    "id = ? ", new String[]{String.valueOf(mQuizId)}, null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 1) {
            // played Quiz
            if (cursor.moveToFirst()) {
                Type type = new TypeToken<Detail.PlayedResult>() {
                }.getType();
                try {
                    mQuizAnswer = (Detail.PlayedResult) UtilsFactory.elnolinMapsUtils().fromJson(cursor.getString(
                            cursor.getColumnIndex("played_data")), type);
                } catch (Exception e) {
                }
                if (mQuizAnswer != null && mQuizAnswer.getQaPairs() != null &&
                        mQuizAnswer.getQaPairs().size() > 0 && mQuizAnswer.getBadge() != null && mQuizAnswer
                        .getPlayedTImestamp() > 0) {
                    mAdapter.updateSelectedMap(mQuizAnswer.getQaPairs());
                }
                mAdapter.setData(mQuizAnswer);
            }
        } else {
            if (cursor.moveToFirst()) {
                mTitle = cursor.getString(cursor.getColumnIndex("title"));
                mDescription = cursor.getString(cursor.getColumnIndex("hint"));

                String group = cursor.getString(cursor.getColumnIndex("creator_group"));
                String name = cursor.getString(cursor.getColumnIndex("creator_name"));
                // The width left for header text is the display width minus 20dp padding on each
                // side. For example, 1080 px at 3x density gives 1080 - 120 = 960.
                mTitleWidth = UtilsFactory.tools().getDisplaySize().x - (int) getResources().getDimension
                        (R.dimen.padding_20dp) * 2;
                // The creator line is set only when both group and name are non-empty. changeSize
                // additionally needs the title and hint, because it builds a StaticLayout from all
                // three strings.
                if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(name)) {
                    mCreator = getString(R.string.quiz_creator, group, name);
                    mQuizCreator.setText(getString(R.string.quiz_creator,
                            cursor.getString(cursor.getColumnIndex("creator_group")),
                            cursor.getString(cursor.getColumnIndex("creator_name"))));
                    if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mDescription)) {
                        changeSize();
                    }
                }

                mQuizTitle.setText(cursor.getString(cursor.getColumnIndex("title")));
                mQuizHint.setText(cursor.getString(cursor.getColumnIndex("hint")));
                try {
                    // The TypeToken carries the generic list type to fromJson; if parsing fails,
                    // the adapter keeps its current questions.
                    Type qList = new TypeToken<List<Detail.Question>>() {

                    }.getType();
                    List<Detail.Question> loadQuestions = (List<Detail.Question>) UtilsFactory.elnolinMapsUtils()
                            .fromJson(cursor.getString(cursor.getColumnIndex("question_data")), qList);
                    mAdapter.changeCursor(loadQuestions);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Measures the header text at mTitleWidth with each view's own paint and sums half the title
     * height, the hint height, the creator height, 60dp and the toolbar height. The bar only ever
     * grows: with values 100, 150, 50, 180 and 168, the sum is 598, and a 720 bar is unchanged. A
     * sum of 900 would set the height to 900, with thresholds 450 and 787.
     */
    public void changeSize() {
        StaticLayout titleLayout = new StaticLayout(mTitle, mQuizTitle.getPaint(), mTitleWidth, Layout
                .Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        StaticLayout desLayout = new StaticLayout(mDescription, mQuizHint.getPaint(), mTitleWidth, Layout
                .Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        StaticLayout creatorLayout = new StaticLayout(mCreator, mQuizCreator.getPaint(), mTitleWidth, Layout
                .Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        int titleMargin = titleLayout.getHeight() / 2;
        int desMargin = desLayout.getHeight();
        int creatorMargin = creatorLayout.getHeight();
        int initMargin = (int) getResources().getDimension(R.dimen.padding_60dp);
        int newHeight = titleMargin + desMargin + creatorMargin + initMargin + mToolHeight;
        if (newHeight > mAppbarHeight) {
            mAppbarHeight = newHeight;
            mMinHeight = mAppbarHeight / 2;
            mMaxHeight = mAppbarHeight * 7 / 8;
            mAppbar.getLayoutParams().height = mAppbarHeight;
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are unregistered so responses that arrive after destruction do not reach
        // released views; the listener and adapter are detached before the adapter is destroyed.
        if (mSubmitQuizRequest != null) {
            mSubmitQuizRequest.unregister(null);
        }
        if (mGetQuizDetailRequest != null) {
            mGetQuizDetailRequest.unregister(null);
        }
        if (mGetQuizRecommendedUsersRequestNew != null) {
            mGetQuizRecommendedUsersRequestNew.unregister(null);
            mGetQuizRecommendedUsersRequestNew.setCallback(null);
        }
        if (mAppbar != null) {
            mAppbar.removeOnOffsetChangedListener(this);
        }
        mRecyclerView.setAdapter(null);
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate reloads the same quiz after recreation.
        outState.putLong("quiz_id", mQuizId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
