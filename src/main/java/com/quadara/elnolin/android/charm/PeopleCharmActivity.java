/*
 * Displays one user's charm page: a popularity count, the current user's coin count, a header
 * background image and a gift pager. onCreate takes the target uid and name from saved state or
 * the launching intent and sizes the header and round buttons from the display width. It then
 * starts two cursor loaders, one for the user's charm row and one for the gift shop table, and
 * runs a profile request. When the charm row arrives, onLoadFinished turns it into a CharmBean and
 * setData fills the views. If the screen was opened from a notification, finishing it brings
 * NotificationActivity back to the front.
 */
package com.quadara.elnolin.android.charm;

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
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.bean.CharmBean;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.database.table.TableGiftShop;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.profileoptions.LevelInfoActivity;
import com.quadara.elnolin.android.request.GetProfileRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomTextView;

public class PeopleCharmActivity extends BaseCoordinatorLayoutActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Saved-state key for isStartByNotify, written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String BUNDLE_NOTIFY = "START_BY_NOTIFY";

    /**
     * Loader ids; the loader callbacks branch on them to tell the gift cursor from the charm
     * cursor.
     */
    private static final int ID_LOAD_GIFT = 1;
    private static final int ID_LOAD_PEOPLE = 2;

    private String uid;
    private String mName;

    private View mCharmHead;
    private View mCharmContainer;
    private View mCommentsBtn;
    private View mPopularBtn;
    private View mFansBtn;
    private CustomTextView mCoinText;
    private CustomTextView mPopularText;

    private View mHeadView;
    private ImageView mAppbarBackground;
    /**
     * Last background URL handed to the image loader, so that setData does not reload the same
     * image when the loader delivers the row again.
     */
    private String mProfileUrl;
    private ViewPager mGiftPager;

    private GiftPagerAdapter mAdapter;

    /**
     * Set when the launching intent carries a positive notif_id; it changes onBackToMainScreen and
     * what onDestroy does on finish.
     */
    private boolean isStartByNotify = false;

    /**
     * The "uid" and "name" extras are the exact keys onCreate reads when there is no saved state.
     */
    public static void startCharm(Context context, String uid, String name) {
        Intent intent = new Intent(context, PeopleCharmActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tutorial flag is stored right after the dialog is requested, whatever button is
        // pressed, so the tutorial shows at most once per install of the preference.
        if(!SharedPref.getPeopleCharmTutorial(this)) {
            DialogTools.showMessageDialog(this, R.string.people_charm_tutorial, 0, R.string.ok, new MessageDialogFragment.IListener() {
                @Override
                public void onClick(DialogFragment dialog, boolean isClickPositive) {
                    // Only the positive button dismisses; dismissAllowingStateLoss avoids an
                    // exception if the click lands after state was saved.
                    if (isClickPositive) {
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }, 0);
            SharedPref.setPeopleCharmTutorial(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charm_screen);

        // Restored state takes precedence over the intent, so uid, name and the notification flag
        // survive recreation.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("uid");
            mName = savedInstanceState.getString("name");
            isStartByNotify = savedInstanceState.getBoolean(BUNDLE_NOTIFY);
        } else {
            uid = getIntent().getStringExtra("uid");
            mName = getIntent().getStringExtra("name");
            // A notif_id of 0 (the default when absent) or below means a normal launch; any
            // positive value marks a notification start.
            int nitifyFlag = getIntent().getIntExtra("notif_id", 0);
            if (nitifyFlag > 0) {
                isStartByNotify = true;
            }
            // Defaults to -1, so only a positive flag is passed to cancelData.
            int mainscrennflag = getIntent().getIntExtra("mainscrennflag", -1);
            if (mainscrennflag > 0) {
                UtilsFactory.notificationTools().cancelData(mainscrennflag);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_charm);
        setTitle(mName);

        // Example: display width 1080 gives 540; with margin 16 px, width1 = 540 - 32 = 508,
        // width2 = 508 / 3 = 169 by integer division, and width3 = 508 - 169 - charm_padding (319
        // if the padding is 20 px).
        int width = UtilsFactory.tools().getDisplaySize().x / 2;
        final int width1 = width
                - getResources().getDimensionPixelSize(R.dimen.margin) * 2;
        final int width2 = width1 / 3;
        int width3 = width1 - width2 - getResources().getDimensionPixelSize(R.dimen.charm_padding);

        final Drawable yellowCircle = DrawableColorUtil.getHalfCircleDrawable(this, R.color.yellow);
        final Drawable yellowPressCircle = DrawableColorUtil.getHalfPressCircleDrawable(this, R.color.yellow);
        final StateListDrawable yellowBkg = new StateListDrawable();

        yellowBkg.addState(new int[]{android.R.attr.state_pressed},yellowPressCircle);
        yellowBkg.addState(StateSet.WILD_CARD,yellowCircle);

        mCharmHead = findViewById(R.id.collapsing_container);
        mCharmContainer = findViewById(R.id.charm_container);
        mCommentsBtn = findViewById(R.id.comment_btn);
        mPopularBtn = findViewById(R.id.popular_btn);
        mFansBtn = findViewById(R.id.fans_btn);
        mCoinText = (CustomTextView) findViewById(R.id.coins_txt);
        mPopularText = (CustomTextView) findViewById(R.id.charm_txt);
        mHeadView = findViewById(R.id.charm_head_bg);
        mAppbarBackground = (ImageView) findViewById(R.id.charm_big_bg);

        mGiftPager = (ViewPager) findViewById(R.id.gift_viewpager);

        mCoinText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.coin, 0, 0, 0);

        // The adapter is created with the uid before the loaders start.
        mAdapter = new GiftPagerAdapter(this, uid);
        mGiftPager.setAdapter(mAdapter);


        // The header is three quarters of the display width tall, e.g. 1080 → 810 px.
        mCharmHead.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x * 3 / 4;


        mCommentsBtn.getLayoutParams().height = width2;
        mCommentsBtn.getLayoutParams().width = width2;

        mFansBtn.getLayoutParams().height = width2;
        mFansBtn.getLayoutParams().width = width2;

        // The container fits the large popular button plus three margins of spacing.
        mCharmContainer.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.margin) * 3 + width3;

        mPopularBtn.getLayoutParams().height = width3;
        mPopularBtn.getLayoutParams().width = width3;

        final Drawable whiteCircle = DrawableColorUtil.getHalfCircleDrawable(this, R.color.white);
        final Drawable whitePressCircle = DrawableColorUtil.getHalfPressCircleDrawable(this, R.color.white);

        // A StateListDrawable matches states in the order they were added and the wildcard matches
        // every state, so the pressed entry must come first. Each button gets its own instance
        // because a drawable tracks the state of one view.
        final StateListDrawable commentsBkg = new StateListDrawable();
        commentsBkg.addState(new int[]{android.R.attr.state_pressed},whitePressCircle);
        commentsBkg.addState(StateSet.WILD_CARD,whiteCircle);

        final StateListDrawable fansBkg = new StateListDrawable();
        fansBkg.addState(new int[]{android.R.attr.state_pressed},whitePressCircle);
        fansBkg.addState(StateSet.WILD_CARD,whiteCircle);

        mCommentsBtn.setBackground(commentsBkg);
        mFansBtn.setBackground(fansBkg);

        final Drawable popularBkg = DrawableColorUtil.getCircleColorDrawable(this, R.color.white);
        mPopularBtn.setBackground(popularBkg);

        mCommentsBtn.setOnClickListener(this);
        mFansBtn.setOnClickListener(this);
        mCoinText.setOnClickListener(this);

        // On recreation initLoader reuses an existing loader with the same id and redelivers its
        // last cursor instead of querying again.
        getLoaderManager().initLoader(ID_LOAD_PEOPLE,null, this);
        getLoaderManager().initLoader(ID_LOAD_GIFT,null, this);
        getProfile();
    }

    private GetProfileRequest mGetProfileRequest;

    /**
     * One request object is reused and is re-targeted at the current uid before each run.
     */
    public void getProfile() {
        if (mGetProfileRequest == null) {
            mGetProfileRequest = new GetProfileRequest();
        }
        mGetProfileRequest.setUserId(uid);
        mGetProfileRequest.run();
    }
    @Override
    public boolean onBackToMainScreen() {
        return !isStartByNotify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_btn:
                CharmCommentActivity.startCharmComment(this, uid);
                break;
            case R.id.fans_btn:
                FansActivity.startFansActivity(this, uid);
                break;
            case R.id.coins_txt:
                // The coin text opens the level page of the signed-in user (getMyUserId) with that
                // user's score, not the page of the uid shown here.
                LevelInfoActivity.startLevelPage(this, getMyUserId(), LevelBenefitUtils
                        .getInstance(this, getMyUserId()).getScore());
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == ID_LOAD_PEOPLE) {
            // Only the charm row whose charm_uid equals the shown uid, passed as a bound argument.
            return new CursorLoader(this, TableCharm.CONTENT_URI, null, "charm_uid = ?  ", new String[]{uid}, null);
        } else if (id == ID_LOAD_GIFT) {
            // The whole gift shop table, no selection or sort.
            return new CursorLoader(this, TableGiftShop.CONTENT_URI, null, null, null, null);
        }
        // Ids other than the two above get no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == ID_LOAD_PEOPLE) {
            // Only the first row is used; an empty cursor makes moveToFirst false, so the views
            // keep whatever they showed before.
            if (data != null && data.moveToFirst()) {
                final CharmBean charm = CharmDbHelper.getInstance(this).cursorToCharm(data);
                setData(charm);
            }
        } else if (loader.getId() == ID_LOAD_GIFT) {
            if (mAdapter != null) {
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void setData(CharmBean people) {
        // Popularity is shortened by toSimplifiedCount and then placed into the number_to_string
        // format.
        mPopularText.setText(getString(R.string.number_to_string, UtilsFactory.tools().toSimplifiedCount(people.getPopularity())));

        String url = people.getCharmBackgroundUrl();
        // An empty or null URL shows the default head colour. A new non-empty URL makes the head
        // transparent so that the loaded image shows through. A repeat of mProfileUrl changes
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            if (!url.equals(mProfileUrl)) {
                mProfileUrl = url;
                mHeadView.setBackgroundColor(ContextCompat.getColor(this,R.color.full_transparent));
                ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayImage(mAppbarBackground, url);
            }
        } else {
            mHeadView.setBackgroundColor(ContextCompat.getColor(this,R.color.charm_default_bg));
        }

        // The coin figure comes from CharmDbHelper.getMyCoins, the signed-in user's coins, not
        // from the viewed CharmBean.
        mCoinText.setText(getString(R.string.number_to_string, UtilsFactory.tools().toSimplifiedCount(CharmDbHelper.getInstance(this).getMyCoins(), 2, true)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate's restore branch.
        outState.putBoolean(BUNDLE_NOTIFY, isStartByNotify);
        outState.putString("name", mName);
        outState.putString("uid", uid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean NeedUpper() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // isFinishing excludes recreation such as rotation, so NotificationActivity is only
        // brought forward when the user actually leaves. REORDER_TO_FRONT moves an existing
        // instance forward rather than stacking a new one, and notifypage 1 is passed to it.
        if (isStartByNotify && isFinishing()) {
            final Intent intent = new Intent();
            intent.setClass(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("notifypage", 1);
            startActivity(intent);
        }
        super.onDestroy();
    }
}
