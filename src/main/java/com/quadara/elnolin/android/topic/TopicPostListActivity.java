/*
 * Hosts one topic's post list under a title bar, together with a pop-up search box, a button for
 * writing a post in the topic, and a daily coin button. The topic name arrives in the launching
 * Intent under TOPIC_NAME. It is passed on as the fragment's argument and as the post editor's
 * "topic_name" extra. Typed search text is handed to the hosted fragment, and coin-button
 * visibility is worked out again on each resume from the stored claim time. Both the back icon and
 * the system back button close the search box instead of leaving whenever hideInputMethod returns
 * true.
 */
package com.quadara.elnolin.android.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.StateSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.enums.ExceptionStatus;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.request.CheckInPointRequest;
import com.quadara.elnolin.android.request.GetTopicListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicPostListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One key string serves as the Intent extra, the fragment argument and, by the same text, the
     * post editor extra.
     */
    public static String TOPIC_NAME = "topic_name";
    private TopicPostFragment mFragment;
    private ImageView mBack;
    private TextView mTitle;
    private View mFloatContainer;
    private View mBtnCreatePost;
    private View mBtnCoins;
    private View mCoinsHit;
    private View mCoinsDot;

    List<GetTopicListRequest.Response.Topic> topicList = new ArrayList<>();
    private ImageView searchIcon;
    private LinearLayout mSearchContianer;
    private EditText mEditText;
    private View mBtSearch;
    private View mSearchBg;
    private View mLoading;
    private MenuItem item;
    private CheckInPointRequest updateCoins;
    private BaseRequest.Callback mCoinsCallback;
    private int mCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_post_list);
        initView();
        initData();
    }

    private void initData() {
        Bundle args = new Bundle();
        String topic = getIntent().getStringExtra(TOPIC_NAME);
        args.putString(TOPIC_NAME, getIntent().getStringExtra(TOPIC_NAME));
        mTitle.setText(topic);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);

        searchIcon = (ImageView) findViewById(R.id.im_search);
        mSearchContianer = (LinearLayout) findViewById(R.id.search_container);
        mEditText = (EditText) findViewById(R.id.et_search);
        mBtSearch = findViewById(R.id.bt_search);
        mSearchBg = findViewById(R.id.search_bg);

        mBtnCreatePost = findViewById(R.id.floating_create_post);
        mBtnCoins = findViewById(R.id.floating_coins);
        mCoinsHit = findViewById(R.id.txt_coins_hint);
        mCoinsDot = findViewById(R.id.coins_dot);
        mCoinsHit.setBackground(DrawableColorUtil.getRoundColorDrawable(this, R.color.coins_hint_bg, R.dimen.padding_4dp));

        mFloatContainer = findViewById(R.id.float_container);
        // A StateListDrawable uses the first state that matches, so the pressed state has to be
        // added before the wildcard; otherwise the wildcard would match every time and the pressed
        // color would never show.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(this, R.color.primary));
        sld.addState(StateSet.WILD_CARD, DrawableColorUtil.getHalfCircleDrawable(this, R.color.primary_dark));
        mFloatContainer.setBackground(sld);

        // After a recreation the fragment manager restores the fragment itself, so looking it up
        // first avoids adding a second copy, and only a newly made fragment gets arguments.
        mFragment = (TopicPostFragment) getSupportFragmentManager().findFragmentById(R.id.topic_postlist);
        if (mFragment == null) {
        Bundle args = new Bundle();
        args.putString(TOPIC_NAME, getIntent().getStringExtra(TOPIC_NAME));
        mFragment = new TopicPostFragment();
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.topic_postlist, mFragment).commit();
        }

        mBtnCreatePost.setOnClickListener(this);
        mBtnCoins.setOnClickListener(this);
        mCoinsHit.setOnClickListener(this);
        mBtSearch.setOnClickListener(this);
        mBack.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        mSearchBg.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBtnCoins != null) {
            // The button, its dot and its hint always share one visibility.
            boolean coinsVisible = showCoins();
            mBtnCoins.setVisibility(coinsVisible ? View.VISIBLE : View.GONE);
            mCoinsDot.setVisibility(coinsVisible ? View.VISIBLE : View.GONE);
            mCoinsHit.setVisibility(coinsVisible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean showCoins() {
        // Coins are offered unless checkIsOneDay accepts the last claim time stored for the
        // current user id.
        long time = SharedPref.getTakeGiftTime(this, UtilsFactory.accountUtils().getUid());
        return !UtilsFactory.timestampUtils().checkIsOneDay(time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (hideInputMethod()) {
                    hideSearchView();
                } else {
                    finish();
                }

                break;
            case R.id.im_search:
                showSearchView();
                break;
            case R.id.bt_search:
                mEditText.getText().toString();
                mSearchContianer.setVisibility(View.GONE);
                mSearchBg.setVisibility(View.GONE);
                hideInputMethod();
                Editable text = mEditText.getText();
                // Empty text only closes the search box; only non-empty text reaches the fragment.
                if (text != null) {
                    if (text.length() > 0) {
                        // If the fragment is missing, it is built and added the same way as in
                        // initView before the query is passed to it.
                        if (mFragment == null) {
                            Bundle args = new Bundle();
                            args.putString(TOPIC_NAME, getIntent().getStringExtra(TOPIC_NAME));
                            mFragment = new TopicPostFragment();
                            mFragment.setArguments(args);
                            getSupportFragmentManager().beginTransaction().add(R.id.topic_postlist, mFragment).commit();
                        }
                        mFragment.setContent(text.toString());
                    }
                }
                break;
            case R.id.search_bg:
                hideSearchView();
                break;
            case R.id.floating_coins:
            case R.id.txt_coins_hint:
                // The coin views are hidden at once, before the request answers, so the button
                // can't be tapped again while the claim is in flight.
                mBtnCoins.setVisibility(View.GONE);
                mCoinsDot.setVisibility(View.GONE);
                mCoinsHit.setVisibility(View.GONE);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_timeline_animated_coins_button_clicks);
                // The day's coin amount is read before the request runs, and the success toast
                // shows that value.
                mCoins = LevelBenefitUtils.getInstance(this, getMyUserId()).getDayCoins();
                // The request and its callback are created once and reused on later taps, and the
                // callback unregisters itself in both outcomes, so registering it again does not
                // stack listeners.
                if (updateCoins == null) {
                    updateCoins = new CheckInPointRequest();
                }
                if (mCoinsCallback == null) {
                    mCoinsCallback = new BaseRequest.Callback() {
                        @Override
                        public void onSuccess() {
                            updateCoins.unregister(this);
                            UtilsFactory.tools().showToast(getString(R.string.coins_toast_hint, mCoins));
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_get_coins);
                        }

                        @Override
                        public void onFail() {
                            updateCoins.unregister(this);
                            // The current time is stored as the claim time only when the server
                            // reports a duplicate claim, and that stored time hides the button on
                            // later resumes; other failures store nothing, so the button comes
                            // back on the next resume.
                            if (updateCoins.getResponse() != null)
                                if (updateCoins.getResponse().getCode() == ExceptionStatus.DUPLICATE_REQUEST.getCode()) {
                                    UtilsFactory.tools().showToast(R.string.coins_duplicate);
                                    SharedPref.setTakeGiftTime(TopicPostListActivity.this, UtilsFactory.accountUtils().getUid(), UtilsFactory.timestampUtils().getTime());
                                }
                        }
                    };
                }
                updateCoins.register(mCoinsCallback);
                updateCoins.run();
                break;
            case R.id.floating_create_post:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_list_createpost_time);
                // The tutorial is marked as seen as soon as the dialog opens, whether or not it is
                // confirmed, so it appears at most once; the editor opens only on confirm.
                if (!SharedPref.getCreatePostTutorial(this)) {
                    DialogTools.showMessageDialog(this, R.string.create_post_tutorial, 0, R.string.i_understand, new MessageDialogFragment.IListener() {
                        @Override
                        public void onClick(DialogFragment fragment, boolean confirm) {
                            if (confirm) {
                                fragment.dismissAllowingStateLoss();
                                Intent intent = new Intent();
                                intent.setClass(TopicPostListActivity.this, PostSendActivity.class);
                                intent.putExtra("topic_name", getIntent().getStringExtra(TOPIC_NAME));
                                // Both branches launch PostSendActivity with the same two extras.
                                intent.putExtra("back_to_homepage", true);
                                startActivity(intent);
                            }
                        }
                    }, R.mipmap.icon_group_warning);
                    SharedPref.setCreatePostTutorial(this, true);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("topic_name", getIntent().getStringExtra(TOPIC_NAME));
                    intent.putExtra("back_to_homepage", true);
                    intent.setClass(this, PostSendActivity.class);
                    startActivity(intent);
                }
                // This event is sent on every tap, even when the tutorial dialog is dismissed
                // without opening the editor.
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_timeline_create_post);
                break;
        }
    }


    private void showSearchView() {

        mSearchContianer.setVisibility(View.VISIBLE);
        mSearchBg.setVisibility(View.VISIBLE);

        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, which shows it when it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSearchView() {
        mSearchContianer.setVisibility(View.GONE);
        mSearchBg.setVisibility(View.GONE);
        hideInputMethod();
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same rule as the back icon in onClick.
        if (hideInputMethod()) {
            hideSearchView();
        } else {
            super.onBackPressed();
        }
    }
}
