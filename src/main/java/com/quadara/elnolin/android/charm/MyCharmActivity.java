/*
 * Shows the signed-in user's charm page: a header with popularity, coin and comment counts over a
 * background image, and a paged list of comments left on that charm. Setup runs in userExit, which
 * sizes the header buttons from the screen width, starts two CursorLoaders and sends a profile
 * request and the first comment-page request. The screen is drawn only from the loaders' cursors:
 * the comment loader feeds the adapter and the charm-row loader feeds setData. The request
 * callbacks only move the paging offset and the loading state. isStartByNotify is kept across
 * recreation and decides where the user lands after leaving.
 */
package com.quadara.elnolin.android.charm;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputReplyActivity;
import com.quadara.elnolin.android.base.BaseReplyAdapter;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.CharmBean;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.database.table.TableCharmComment;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.request.CharmCommentAddRequest;
import com.quadara.elnolin.android.request.CharmCommentDeleteRequest;
import com.quadara.elnolin.android.request.CharmCommentGetRequest;
import com.quadara.elnolin.android.request.GetProfileRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.commons.http.entity.charm.DeleteComment;
import com.quadara.elnolin.commons.http.entity.charm.GetCommentList;
import com.ixsatro.SytaviaAPPManager;

public class MyCharmActivity extends BaseInputReplyActivity implements
	LoaderManager.LoaderCallbacks<Cursor> {
    public static final String BUNDLE_NOTIFY = "START_BY_NOTIFY";
    private View mEmptyView;
    private View mLoadingView;
    private View mCharmHead;
    /**
     * Number of comments fetched so far; doGetComment adds each page's returned count, and
     * LoadMore uses it as the next offset.
     */
    private int mOffset = 0;

    private View mFansBtn;
    private View mGiftBtn;
    private View mPopularBtn;
    private View mCoinsBtn;
    private View mCharmContainer;
    private CustomTextView mPopularText;
    private CustomTextView mCoinText;
    private CustomTextView mCommentText;
    private ImageView mAppbarBackground;
    private View mHeadView;
    private String mProfileUrl;
    private ImageView mCollapseImage;
    private View mDailyBtn;
    private static final int ID_LOAD_CHARM_COMMENT = 1;
    private static final int ID_LOAD_PEOPLE = 2;

    private GetProfileRequest mGetProfileRequest;

    private CharmCommentGetRequest mGetProfileCommentRequest;

    /**
     * True when the screen was opened from a notification; onBackToMainScreen and onDestroy then
     * send the user back to the notification list instead of the main screen.
     */
    private boolean isStartByNotify = false;


    public static void startCharm(Context context) {
	context.startActivity(new Intent(context, MyCharmActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setTitle(R.string.my_charm);
    }

    @Override
    protected void userExit(Bundle savedInstanceState) {
	super.userExit(savedInstanceState);
	UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charm_screen);
	if (getSupportActionBar() != null) {
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// A restored bundle wins over the intent, so a recreated activity keeps its origin even though
	// the intent is only read on first creation.
	if (savedInstanceState != null) {
	    isStartByNotify = savedInstanceState.getBoolean(BUNDLE_NOTIFY);
	} else {
	    // Any notif_id above 0 marks a notification launch; the default of 0 keeps ordinary
	    // launches false.
	    if (getIntent().getIntExtra("notif_id", 0) > 0)
		isStartByNotify = true;
	    int mainscreenflag = getIntent().getIntExtra("mainscrennflag", -1);
	    if (mainscreenflag > 0)
		UtilsFactory.notificationTools().cancelData(mainscreenflag);

	}



	Drawable yellowRoundDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.yellow);
	Drawable yellowRoundPressDrawable = DrawableColorUtil
	    .getHalfPressCircleDrawable(this, R.color.yellow);
	// Pressed state is added before the WILD_CARD state because a StateListDrawable picks the
	// first matching entry; in the other order the pressed look would never show.
	StateListDrawable yellowSelector = new StateListDrawable();
	yellowSelector.addState(new int[] { android.R.attr.state_pressed },
	    yellowRoundPressDrawable);
	yellowSelector.addState(StateSet.WILD_CARD, yellowRoundDrawable);
	mDailyBtn = findViewById(R.id.daily_btn);
	mDailyBtn.setBackground(yellowSelector);
	mDailyBtn.setOnClickListener(this);

	// Each small button gets a third of half the screen width after two margins. With a 1080 px
	// width and a 16 px margin: (540 - 32) / 3 = 169 px.
	int button_size = (UtilsFactory.tools().getDisplaySize().x / 2 - getResources()
	    .getDimensionPixelSize(R.dimen.margin) * 2) / 3;
	// The large buttons fill what is left of half the width. Continuing the example with a 20 px
	// charm_padding: 540 - 169 - 32 - 20 = 319 px.
	int charm_size = UtilsFactory.tools().getDisplaySize().x / 2 - button_size
	    - getResources().getDimensionPixelSize(R.dimen.margin) * 2
	    - getResources().getDimensionPixelSize(R.dimen.charm_padding);
	mCharmHead = findViewById(R.id.collapsing_container);
	mCharmContainer = findViewById(R.id.charm_container);
	mGiftBtn = findViewById(R.id.gift_btn);
	mPopularBtn = findViewById(R.id.popular_btn);
	mCoinsBtn = findViewById(R.id.coins_btn);
	mFansBtn = findViewById(R.id.fans_btn);
	mCoinText = (CustomTextView) findViewById(R.id.coins_txt);
	mPopularText = (CustomTextView) findViewById(R.id.charm_txt);
	mCommentText = (CustomTextView) findViewById(R.id.comment_txt);
	mHeadView = findViewById(R.id.charm_head_bg);
	mAppbarBackground = (ImageView) findViewById(R.id.charm_big_bg);
	mCollapseImage = (ImageView) findViewById(R.id.charm_collapsing);
	mLoadingView = findViewById(R.id.loading_container);
	mEmptyView = findViewById(R.id.empty_comment_detail);

	// The header is three quarters of the screen width tall, e.g. 810 px on a 1080 px wide screen.
	mCharmHead.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x * 3 / 4;
	mCharmHead.setVisibility(View.VISIBLE);

	mGiftBtn.getLayoutParams().height = button_size;
	mGiftBtn.getLayoutParams().width = button_size;
	mFansBtn.getLayoutParams().height = button_size;
	mFansBtn.getLayoutParams().width = button_size;

	Drawable whiteRoundDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.white);
	Drawable whiteRoundPressDrawable = DrawableColorUtil
	    .getHalfPressCircleDrawable(this, R.color.white);
	StateListDrawable giftBtnSelector = new StateListDrawable();
	giftBtnSelector.addState(new int[] { android.R.attr.state_pressed }, whiteRoundPressDrawable);
	giftBtnSelector.addState(StateSet.WILD_CARD, whiteRoundDrawable);

	StateListDrawable fansBtnSelector = new StateListDrawable();
	fansBtnSelector.addState(new int[] { android.R.attr.state_pressed }, whiteRoundPressDrawable);
	fansBtnSelector.addState(StateSet.WILD_CARD, whiteRoundDrawable);

	mGiftBtn.setBackground(giftBtnSelector);
	mFansBtn.setBackground(fansBtnSelector);

	// Three margins plus one large button, e.g. 48 + 319 = 367 px in the example above.
	mCharmContainer.getLayoutParams().height = getResources()
	    .getDimensionPixelOffset(R.dimen.margin) * 3 + charm_size;
	mPopularBtn.getLayoutParams().height = charm_size;
	mPopularBtn.getLayoutParams().width = charm_size;
	mCoinsBtn.getLayoutParams().height = charm_size;
	mCoinsBtn.getLayoutParams().width = charm_size;

	Drawable whiteDrawable = DrawableColorUtil.getCircleColorDrawable(this, R.color.white);
	mPopularBtn.setBackground(whiteDrawable);
	mCoinsBtn.setBackground(whiteDrawable);

	mGiftBtn.setOnClickListener(this);
	mFansBtn.setOnClickListener(this);
	mCollapseImage.setOnClickListener(this);

	// The comment loader drives the list and the people loader fills the header; both are started
	// before the requests so their results can appear as soon as the tables change.
	getLoaderManager().initLoader(ID_LOAD_CHARM_COMMENT, null, this);
	getLoaderManager().initLoader(ID_LOAD_PEOPLE, null, this);
	getProfile();
	// The first page always starts at offset 0; later pages go through LoadMore.
	doGetComment(0);
    }

    @Override
    public void LoadMore() {
	doGetComment(mOffset);
    }

    /**
     * The request object is created once and reused on each call.
     */
    public void getProfile() {
	if (mGetProfileRequest == null) {
	    mGetProfileRequest = new GetProfileRequest();
	}
	mGetProfileRequest.run();
    }

    @Override
    public boolean onBackToMainScreen() {
	// True unless opened from a notification; in that case onDestroy opens the notification list.
	return !isStartByNotify ? true : false;
    }

    @Override
    public BaseReplyAdapter getAdapter() {
	return new CharmCommentAdapter(this) {
	    @Override
	    public void onBindCommentViewHolder(Cursor cursor, CharmCommentHolder holder, int position) {
		onBindCommentHolder(cursor, holder, position);
	    }
	};

    }

    /**
     * Indices follow the comment loader's projection: 0 commenter uid, 1 name, 2 avatar url, 3
     * comment id, 4 charm uid, 5 type, 6 content, 7 reply target name, 8 create time. Index 9
     * (charm_id) is not read here.
     */
    public void onBindCommentHolder(Cursor cursor, CharmCommentHolder holder, int position) {
	// column indices follow the projection of the comment loader
	if (cursor.moveToPosition(position)) {
	    long id = cursor.getLong(0);
	    String name = cursor.getString(1);
	    String icon_url = cursor.getString(2);

	    holder.setUserInfo(cursor.getLong(3), id, name, icon_url);
	    String charm_uid = cursor.getString(4);
	    holder.setCharmUid(charm_uid);
	    holder.setContent(cursor.getInt(5),
		cursor.getString(6),
		cursor.getString(7),
		cursor.getLong(8));
	    // The more menu shows when the viewer owns the charm or wrote the comment, and is hidden
	    // only when both differ from the viewer.
	    if (!charm_uid.equals(getMyUserIdNotNull())
		&& !String.valueOf(id).equals(getMyUserIdNotNull())) {
		holder.setMoreVisible(false);
	    } else {
		holder.setMoreVisible(true);
	    }
	    // Users cannot reply to their own comments.
	    if (String.valueOf(id).equals(getMyUserIdNotNull()))
		holder.setReplyVisible(false);
	    else
		holder.setReplyVisible(true);


	}
    }

    @Override
    protected void onStart() {
	super.onStart();
	// Clears any pending charm notification each time the screen becomes visible.
	UtilsFactory.notificationTools().cancelData(NotificationTools.MSG_NOTIFYTION_CHARM);


	// The tutorial flag is set right after the dialog is shown, so the tutorial appears once
	// whether or not the user presses OK.
	if (!SharedPref.getMyCharmTutorial(this)) {
	    DialogTools.showMessageDialog(this, R.string.my_charm_tutorial, 0, R.string.ok,
		new MessageDialogFragment.IListener() {
		    @Override
		    public void onClick(DialogFragment dialog, boolean isRightBtnClick) {
			if (isRightBtnClick) {
			    dialog.dismissAllowingStateLoss();
			}

		    }
		}, 0);
	    SharedPref.setMyCharmTutorial(this, true);
	}
    }

    @Override
    protected void onBaseSizeChange() {
	super.onBaseSizeChange();
	hideTheHead();
    }

    @Override
    protected void onEmoji() {
	super.onEmoji();
	hideTheHead();
    }

    /**
     * Collapses the header when the keyboard resizes the layout or the emoji panel opens, and
     * swaps the toggle icon to match. Does nothing if the header is already gone.
     */
    public void hideTheHead() {
	if (mCharmHead.getVisibility() == View.VISIBLE) {
	    mCollapseImage.setImageResource(R.mipmap.minimize);
	    mCharmHead.setVisibility(View.GONE);
	}
    }

    @Override
    protected boolean isNeedPermission() {
	return false;
    }

    @Override
    public boolean isAutoBottom() {
	return false;
    }

    /**
     * Each call builds a fresh request and replaces the field, so the callbacks read the most
     * recent request. Each callback unregisters itself after one result.
     */
    public void doGetComment(int offset) {
	mGetProfileCommentRequest = new CharmCommentGetRequest();
	GetCommentList.Request mRequest = new GetCommentList.Request();
	mRequest.setCharmUid(NumberUtils.getLong(getMyUserIdNotNull()));
	mRequest.setLimit(getResources().getInteger(R.integer.charm_comment_list_query_amount));
	mRequest.setOffset(offset);
	mGetProfileCommentRequest.setRequest(mRequest);
	mGetProfileCommentRequest.register(new BaseRequest.Callback() {

	    @Override
	    public void onSuccess() {
		mGetProfileCommentRequest.unregister(this);
		// When the server reports no further pages, scrolling-to-load is turned off.
		if (!mGetProfileCommentRequest.getHasMore()) {
		    closeScroll();
		}
		// Example: with a limit of 20, a first page returning 20 rows sets mOffset to 20, and the
		// next LoadMore asks from offset 20.
		mOffset = mOffset + mGetProfileCommentRequest.getReturnSum();
		hideLoading();
	    }

	    @Override
	    public void onFail() {
		hideLoading();
		mGetProfileCommentRequest.unregister(this);
	    }
	});
	mGetProfileCommentRequest.run();
    }

    @Override
    public void doCommentDelete(long comment_id, int type, long to_uid) {
	CharmCommentDeleteRequest mCommentRequest = new CharmCommentDeleteRequest();
	DeleteComment.Request mRequest = new DeleteComment.Request();
	mRequest.setId(comment_id);
	mCommentRequest.setRequest(getMyUserIdNotNull(), type, mRequest);
	mCommentRequest.run();
	UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charmpage_comment_remove);
    }

    @Override
    public void dbSend(String msg, String toUid, long type, String content) {
	// Messages that are empty after trimming are dropped with nothing sent and the input left
	// intact.
	if (!TextUtils.isEmpty(msg.trim())) {
	    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charmpage_comment_send);
	    CharmCommentAddRequest mCommentRequest = new CharmCommentAddRequest();
	    mCommentRequest
		.createComment(getMyUserIdNotNull(), msg, toUid, 0, type, content);
	    mCommentRequest.run();
	    // Input is cleared as soon as the request starts, not after it succeeds.
	    clearData();
	}
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	// Comments on the current user's charm, newest first. Rows with flag 2 are excluded, and the
	// name and avatar columns come from the people table.
	if (id == ID_LOAD_CHARM_COMMENT) {
	    return new CursorLoader(
		this,
		TableCharmComment.CONTENT_URI,
		new String[] {
		    TableCharmComment.getQueryColumn("uid"),
		    TablePeople.getQueryColumn("name"),
		    TablePeople.getQueryColumn("profile_img_url"),
		    "charm_comment_id",
		    "charm_uid",
		    "type",
		    "content",
		    "to_profile_name",
		    "create_time",
		    TableCharmComment.getQueryColumn("charm_id")
		}, "charm_uid = ? and flag != 2"
		, new String[] { getMyUserIdNotNull() }, "create_time desc");
	} else if (id == ID_LOAD_PEOPLE) {
	    // Loads every column of the current user's charm row; onLoadFinished uses only the first
	    // row.
	    return new CursorLoader(
		this,
		TableCharm.CONTENT_URI,
		null,
		"charm_uid = ?  "
		, new String[] {
		    getMyUserIdNotNull()
		}, null);
	}

	// Only the two ids above are started, so this branch is not reached by this class.
	return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
	if (loader.getId() == ID_LOAD_CHARM_COMMENT) {
	    // The base class gets the comment cursor first, then the adapter is switched to it when it
	    // is a CharmCommentAdapter.
	    super.onLoadFinished(loader, cursor);
	    if (mAdapter instanceof CharmCommentAdapter) {
		((CharmCommentAdapter) mAdapter).changeCursor(cursor);
	    }

	    // The loading view stays visible along with the empty view when there are no comments.
	    if (cursor.getCount() > 0) {
		mLoadingView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	    } else {
		mLoadingView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.VISIBLE);
	    }
	} else if (loader.getId() == ID_LOAD_PEOPLE) {
	    if (cursor != null && cursor.moveToFirst()) {
		setData(CharmDbHelper.getInstance(this).cursorToCharm(cursor));
	    }
	}
    }

    /**
     * Counts are shortened by toSimplifiedCount before formatting.
     */
    private void setData(CharmBean mCharmResult) {
	mPopularText.setText(getString(R.string.number_to_string, UtilsFactory.tools()
	    .toSimplifiedCount(mCharmResult.getPopularity())));
	mCoinText.setText(getString(R.string.number_to_string, UtilsFactory.tools()
	    .toSimplifiedCount(mCharmResult.getCoins())));
	String backUrl = mCharmResult.getCharmBackgroundUrl();
	if (!TextUtils.isEmpty(backUrl)) {
	    // The background image is fetched only when its url changes, so repeated cursor updates do
	    // not reload it.
	    if (!backUrl.equals(mProfileUrl)) {
		mProfileUrl = backUrl;
		mHeadView.setBackgroundColor(ContextCompat.getColor(this,
		    R.color.full_transparent));
		ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayImage(
		    mAppbarBackground, backUrl);
	    }
	} else {
	    // An empty url shows a default header colour.
	    mHeadView.setBackgroundColor(ContextCompat.getColor(this, R.color.charm_default_bg));
	}

	mCommentText.setText(getString(R.string.charm_comment, UtilsFactory.tools()
	    .toSimplifiedCount(mCharmResult.getComment_num())));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
	((CharmCommentAdapter) mAdapter).changeCursor(null);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.fans_btn:
	    FansActivity.startFansActivity(this, getMyUserIdNotNull());
	    break;
	case R.id.gift_btn:
	    startActivity(new Intent(this, GiftReceivedListActivity.class));
	    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charm_page_gift);
	    break;
	case R.id.daily_btn:
	    // Opens the wallet screen, using the clicked view's context as the Activity.
	    SytaviaAPPManager.getInstance().goToMyWallet((Activity) v.getContext());
	    break;
	case R.id.charm_collapsing:
	    // Expanding shows the header and daily button and closes the keyboard and emoticon panel
	    // so they do not cover it. Collapsing hides both views.
	    if (mCharmHead.getVisibility() == View.GONE) {
		mCollapseImage.setImageResource(R.mipmap.maximize);
		mCharmHead.setVisibility(View.VISIBLE);
		mDailyBtn.setVisibility(View.VISIBLE);
		hideInputMethod();
		cancelEmoticon();
	    } else {
		mCollapseImage.setImageResource(R.mipmap.minimize);
		mCharmHead.setVisibility(View.GONE);
		mDailyBtn.setVisibility(View.GONE);
	    }
	    break;
	default:
	    super.onClick(v);
	    break;
	}
    }

    @Override
    public int getHeadLayout() {
	return R.layout.layout_daily_btn;
    }

    @Override
    public int getLayout() {
	return R.layout.activity_my_charm;
    }

    @Override
    protected void onDestroy() {
	// Only a real finish of a notification-launched screen opens the notification list with
	// notifypage set to 1; recreation for a configuration change does not.
	if (isStartByNotify && isFinishing()) {
	    Intent intent = new Intent();
	    intent.setClass(this, NotificationActivity.class);
	    intent.setFlags(0x00020000);
	    intent.putExtra("notifypage", 1);
	    startActivity(intent);
	}
	super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	// Saved so the check at the top of userExit restores it after recreation.
	outState.putBoolean(BUNDLE_NOTIFY, isStartByNotify);
	super.onSaveInstanceState(outState);
    }
}
