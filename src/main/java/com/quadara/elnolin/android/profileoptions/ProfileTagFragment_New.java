/*
 * Shows one person's profile page: the header with avatar, name, counts, level badge and
 * background theme, then tags, interests, groups, top fans, charm, the phone and NID rows and a
 * gift picker. PeopleCache pushes a Profile.Extend through onChange into setCommonData and
 * setData. Four CursorLoaders deliver top fans and groups, the new-gift flag, the block state and
 * the gift shop list through onLoadFinished. On the viewer's own profile, MyGroupCache also feeds
 * group ids through the IListCallback methods into mGroupIDs, which refreshGroupInfo draws. setUid
 * (or saved state) must supply the uid and myself flag before onCreateView; resetUid switches to
 * another person later, and onDestroyView removes the callbacks that initProfile registers.
 */
package com.quadara.elnolin.android.profileoptions;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.analytics.AnalyticsAgent;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.GiftBean;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.charm.FansActivity;
import com.quadara.elnolin.android.charm.GiftPagerAdapter;
import com.quadara.elnolin.android.charm.GiftReceivedListActivity;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.database.table.TableGiftShop;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.GiftDialogFragment;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.gallery.ImageGalleryActivity;
import com.quadara.elnolin.android.gallery.ProfileGalleryActivity;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.login.VerificationActivity;
import com.quadara.elnolin.android.profile.ChangeNidActivity;
import com.quadara.elnolin.android.profile.ProfileFansAdapter;
import com.quadara.elnolin.android.profile.ProfileScreenActivity;
import com.quadara.elnolin.android.profile.ProfileUpdateActivity;
import com.quadara.elnolin.android.profile.follow.FollowsActivity;
import com.quadara.elnolin.android.profile.visitor.VisitorDialogActivity;
import com.quadara.elnolin.android.request.LikeRequest;
import com.quadara.elnolin.android.request.UnLikeRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.FixGridLayout;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Profile;
import com.quadara.elnolin.commons.http.entity.profile.TopFans;
import co.elnolin.commons.http.group.MiniGroupInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One object serves as loader callback for four queries, as the single click handler (onClick
 * switches on view id), as the header layout listener, and as a listener for person-cache and
 * group-list changes, so every registration passes this.
 */
public class ProfileTagFragment_New extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, BaseCache.OnChange<Profile.Extend>, IListCallback<String> {

    /**
     * Loader ids. Each id maps to one query in onCreateLoader and one branch in onLoadFinished, so
     * the ids must stay distinct within this fragment's LoaderManager.
     */
    private final static int ID_LOAD_BLOCK_LIST = 0;

    private final static int ID_LOAD_PEOPLE = 10;
    private final static int ID_LOAD_CHARM = 11;

    private final static int ID_LOAD_GIFT = 2;

    /**
     * Request code for phone verification, matched in onActivityResult together with RESULT_OK.
     */
    private static final int RESULT_ADD_PHONE_CODE = 1000;

    /**
     * Request code for the NID change screen, matched in onActivityResult.
     */
    private static final int RESULT_CAHNGE_NID = 1001;

    protected View followerListButton;

    protected View followingListButton;

    private View postListButton;

    private TextView followerNumText;

    private TextView followingNumText;

    private TextView postNumText;

    private CustomTextView mTxtName;

    private ImageView mPortrait;

    protected CustomTextView mTxtAgeMale;

    protected CustomTextView mTxtCity;

    private CustomTextView mTxtDistance;

    private CustomTextView mTxtActiveTime;

    private RelativeLayout mBgTheme;

    private ImageView mImageLevel;

    private View mLayoutGroupInfo;

    private LinearLayout mLayoutGroupContent;

    private View mGroupDefault;

    private ImageView mEditProfile;

    private ImageView mEditFollow;

    private ImageView mBtnChat;

    private ImageView mBtnVisitor;

    private ImageView mBtnCopyNid;

    private ImageView mBtnEdit;

    private TextView mTagNid;

    private LinearLayout mNidItem;

    private RecyclerView mFanRecycle;
    private ProfileFansAdapter mAdapter;

    private LinearLayout mTagCity;
    private LinearLayout mTagCountry;
    private LinearLayout mTagInterest;

    private CustomTextView mCharmText;

    private TextView mTagCityContent;

    private TextView mTagCountryText;

    private TextView mAboutMe;

    /**
     * Holds the Gender enum's toString value, or an empty string when the person has no gender;
     * setCommonData compares it with the MALE and FEMALE strings to pick the icon.
     */
    private String mGender;

    private View mViewPhone, mViewCharm;

    private ImageView mBtnPhone;

    private TextView mTagPhone;

    private FixGridLayout mTagInterestLayout;

    /**
     * Five interest backgrounds, picked by interest index modulo 5 in addIntersViews.
     */
    private Drawable[] mInterestDrawable;

    private Integer[] mInterestColor;

    private CustomImageView mTheme;

    private View mViewNotify;

    /**
     * Id of the theme image now shown, 0 until one is applied; setBgTheme and updateLevel compare
     * against it so the same image is not loaded twice.
     */
    private int mBkgImageID;

    /**
     * Follow state written before the like or unlike request finishes, and reverted by the
     * request's onFail.
     */
    private boolean mLike;

    /**
     * Non-null only while a follow request runs; both callbacks reset it to null, and the follow
     * tap is ignored while this or mUnLikeRequest is set.
     */
    private LikeRequest mLikeRequest;

    /**
     * True only when the block loader found a matching row and the profile is not the viewer's
     * own; initProfileButton then hides the chat and follow buttons.
     */
    private boolean hasBlock;

    private boolean isMySelf;

    private String mUid;

    private String mNid;

    /**
     * Time of the last accepted long press on the avatar; the long press and the avatar click both
     * ignore events within DURATION_UNIT of it.
     */
    private long mLastClickTimestamp;

    /**
     * Window for the avatar tap guard, in the units that timestampUtils().getTime() returns.
     */
    private final int DURATION_UNIT = 500;

    private View mViewGift;

    /**
     * Last person loaded from PeopleCache, null until the cache has one; the follow, level and
     * theme code reads it.
     */
    private Profile.Extend mPeople;

    /**
     * Avatar URL last displayed. It lets setCommonData skip reloading the same image and is passed
     * to the gallery screens.
     */
    private String mImageUri;

    private UnLikeRequest mUnLikeRequest;

    /**
     * Used to post the block dialog out of onLoadFinished, so the dialog is shown after the loader
     * callback has returned.
     */
    private Handler mHandler = new Handler();

    private ViewPager mGiftsViewpager;

    private GiftPagerAdapter mAdapterGifts;

    /**
     * Reused for every gift load: it is cleared and refilled, then handed to mAdapterGifts.
     */
    private List<GiftBean> mGifts = new ArrayList<GiftBean>();

    private LinearLayout mHideGifts;

    private CustomTextView mCoinsTxt;
    private TextView mSend_gift;
    private View mTopUp;
    private View mGiftBg;

    private RelativeLayout mGiftsFoot;

    /**
     * Group ids drawn by refreshGroupInfo. Three sources write it: the people loader, MyGroupCache
     * on the own profile, and the IListCallback add/remove/clear methods.
     */
    private List<String> mGroupIDs;

    /**
     * Gift chosen in the picker, or null; the send button is visible only while this is set.
     */
    private GiftBean mGiftBean;

    public ProfileTagFragment_New() {

    }

    /**
     * Stores uid and myself as arguments so they survive recreation; onCreateView reads them, so
     * this must run before the view is created.
     */
    public void setUid(String uid, boolean myself) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putBoolean("myself", myself);
        setArguments(bundle);
    }

    /**
     * Switches the fragment to another person. When the fragment is not attached, only the
     * arguments are replaced. Otherwise the PeopleCache callback moves to the new uid, group-cache
     * registration follows the myself flag, the people, block and charm loaders restart, and the
     * cached profile is shown at once.
     */
    public void resetUid(String uid, boolean myself) {
        if (mActivity == null) {
            setUid(uid, myself);
            return;
        }
        // The same uid does nothing here, even when the myself flag differs from the current one.
        if (!mUid.equals(uid)) {
            PeopleCache.getInstance(getContext()).removeCallback(mUid, this);
            // Leaving the own profile drops the group-list callback. Entering the own profile
            // registers it for the new uid and draws its groups right away.
            if (isMySelf) {
                MyGroupCache.getCache(mActivity, mUid).unregistCallback(this);
            } else if (myself) {
                MyGroupCache.getCache(mActivity, uid).registCallback(this);
                mGroupIDs = MyGroupCache.getCache(mActivity, uid).getList();
                refreshGroupInfo();
            }
            // mUid and isMySelf must change before the restarts, because onCreateLoader builds
            // each query from mUid.
            mUid = uid;
            isMySelf = myself;
            getLoaderManager().restartLoader(ID_LOAD_BLOCK_LIST, null, this);
            getLoaderManager().restartLoader(ID_LOAD_PEOPLE, null, this);
            getLoaderManager().restartLoader(ID_LOAD_CHARM, null, this);
            PeopleCache.getInstance(getContext()).registerCallback(mUid, this);
            showCachedProfile();
            // initLoader keeps an existing gift loader; the gift shop query does not depend on
            // uid, so it needs no restart.
            if (!isMySelf) {
                getLoaderManager().initLoader(ID_LOAD_GIFT, null, this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here so that onCreateView prefers these values over the arguments, which keeps a
        // uid set by resetUid across recreation.
        outState.putBoolean("myself", isMySelf);
        outState.putString("uid", mUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Saved state comes first because resetUid can change the uid after the arguments were
        // set.
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getString("uid");
            isMySelf = savedInstanceState.getBoolean("myself");
        } else {
            mUid = getArguments().getString("uid");
            isMySelf = getArguments().getBoolean("myself");
        }
        View view = inflater.inflate(R.layout.fragment_profile_tag, container,
                false);
        // Without a uid the bare layout is returned: no views are bound, no callbacks are
        // registered and no loaders start.
        if (mUid == null) {
            return view;
        }

        Rect frame = new Rect();

        mActivity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The container's minimum height is the full display height, e.g. 1920 px on a 1080x1920
        // screen, so the page always fills at least one screen.
        int height = UtilsFactory.tools().getDisplaySize().y;

        View layoutContainer = view.findViewById(R.id.layout_container);
        layoutContainer.setMinimumHeight(height);

        // Views must be bound before initProfile, which immediately writes the cached person into
        // them.
        initHeadView(view);

        initView(view);

        initProfile(true);

        // Loaders start last because onLoadFinished writes into the views bound above. The gift
        // list is only needed for the picker on someone else's profile.
        final LoaderManager loaderManager = getLoaderManager();

        loaderManager.initLoader(ID_LOAD_PEOPLE, null, this);
        getLoaderManager().initLoader(ID_LOAD_BLOCK_LIST, null, this);
        getLoaderManager().initLoader(ID_LOAD_CHARM, null, this);
        if (!isMySelf) {
            getLoaderManager().initLoader(ID_LOAD_GIFT, null, this);
        }
        return view;
    }

    private void initHeadView(View view) {
        mBgTheme = (RelativeLayout) view.findViewById(R.id.bg_theme);
        mTheme = (CustomImageView) view.findViewById(R.id.profile_big_bg);
        // onGlobalLayout keeps mTheme's height equal to this header's height; onDestroyView
        // removes the listener.
        mBgTheme.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mImageLevel = (ImageView) view.findViewById(R.id.img_profile_level);

        mPortrait = (ImageView) view.findViewById(R.id.img_head_portrait);
        mPortrait.setBackground(DrawableColorUtil.getCircleColorDrawable(
                mActivity, R.color.grey_bg));
        // A long press on the avatar opens the gallery unless another long press was accepted
        // within DURATION_UNIT. Returning false leaves that press unconsumed.
        mPortrait.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                long currentTimestamp = UtilsFactory.timestampUtils().getTime();
                if (currentTimestamp - mLastClickTimestamp < DURATION_UNIT)
                    return false;

                // Recording the time also blocks the avatar click: a long press at 10000 followed
                // by a tap at 10300 gives 300 < 500, so onClick returns without opening anything.
                mLastClickTimestamp = currentTimestamp;
                Intent intent = new Intent();
                // The own profile opens ProfileGalleryActivity and others open
                // ImageGalleryActivity; both receive the same three extras.
                if (isMySelf) {
                    intent.setClass(mActivity, ProfileGalleryActivity.class);
                } else {
                    intent.setClass(mActivity, ImageGalleryActivity.class);
                }
                intent.putExtra("image_url", mImageUri);
                intent.putExtra("type", 0);
                intent.putExtra("uid", mUid);
                startActivity(intent);
                return true;
            }
        });

        mEditProfile = (ImageView) view.findViewById(R.id.img_edit);
        mEditFollow = (ImageView) view.findViewById(R.id.img_follow);
        mBtnChat = (ImageView) view.findViewById(R.id.img_chat);

        mBtnVisitor = (ImageView) view.findViewById(R.id.img_visitor);

        // All these views go to the single onClick switch, keyed by view id.
        mEditProfile.setOnClickListener(this);
        mBtnChat.setOnClickListener(this);
        mEditFollow.setOnClickListener(this);
        mBtnVisitor.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
        mTxtName = (CustomTextView) view.findViewById(R.id.txt_name);
        mTxtAgeMale = (CustomTextView) view.findViewById(R.id.txt_ageMale);
        mTxtDistance = (CustomTextView) view.findViewById(R.id.txt_distance);
        mTxtActiveTime = (CustomTextView) view
                .findViewById(R.id.txt_active_time);
        mTxtCity = (CustomTextView) view.findViewById(R.id.txt_city);

        followerListButton = view.findViewById(R.id.btn_go_follow);
        followerListButton.setOnClickListener(this);

        followingListButton = view.findViewById(R.id.btn_go_following);
        followingListButton.setOnClickListener(this);

        postListButton = view.findViewById(R.id.btn_go_post);
        postListButton.setOnClickListener(this);

        followerNumText = (TextView) view.findViewById(R.id.num_follow);
        followingNumText = (TextView) view.findViewById(R.id.num_following);
        postNumText = (TextView) view.findViewById(R.id.num_post);

        // Each head gets its own drawables: a drawable belongs to one view only.
        for (int head : new int[] { R.id.head_left, R.id.head_right }) {
            // Left and right heads get a half-circle background that changes to the pressed
            // variant while touched.
            Drawable halfDrawable = DrawableColorUtil.getHalfCircleDrawable(
                    getContext(), R.color.white);
            Drawable halfPressdDrawable = DrawableColorUtil
                    .getHalfPressCircleDrawable(getContext(),
                            R.color.white_pressed);

            // StateListDrawable uses the first state that matches, so the pressed entry must come
            // before WILD_CARD, which matches every state.
            StateListDrawable ld = new StateListDrawable();
            ld.addState(new int[] { android.R.attr.state_pressed },
                    halfPressdDrawable);
            ld.addState(StateSet.WILD_CARD, halfDrawable);

            view.findViewById(head).setBackground(ld);
        }
    }

    private void initView(View view) {
        mFanRecycle = (RecyclerView) view.findViewById(R.id.layout_fan);
        mCharmText = (CustomTextView) view.findViewById(R.id.charm_txt);
        mViewGift = view.findViewById(R.id.gift);
        mViewNotify = view.findViewById(R.id.gift_notify);
        mViewCharm = view.findViewById(R.id.charm_view);
        // Top fans are drawn as a horizontal row; onLoadFinished feeds the adapter through setMap.
        mFanRecycle.setHasFixedSize(true);
        mFanRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ProfileFansAdapter(getContext());
        mFanRecycle.setAdapter(mAdapter);
        mGiftsFoot = (RelativeLayout) view.findViewById(R.id.profile_foot);
        mTagCity = (LinearLayout) view.findViewById(R.id.tag_city);
        TextView cityTitle = (TextView) mTagCity.findViewById(R.id.city_title);
        cityTitle.setText(R.string.hometown);
        mTagCityContent = (TextView) mTagCity.findViewById(R.id.city);
        mAboutMe = (TextView) view.findViewById(R.id.profile_about);

        mTagCountry = (LinearLayout) view.findViewById(R.id.tag_country);
        TextView countryTitle = (TextView) mTagCountry
                .findViewById(R.id.county_title);
        countryTitle.setText(R.string.country);
        mTagCountryText = (TextView) mTagCountry.findViewById(R.id.county);
        mViewPhone = view.findViewById(R.id.hide_phone);

        mTagInterest = (LinearLayout) view.findViewById(R.id.tag_interest);

        mTagInterestLayout = (FixGridLayout) view
                .findViewById(R.id.layout_interest_content);

        mTagNid = (TextView) view.findViewById(R.id.txt_nid);
        mTagPhone = (TextView) view.findViewById(R.id.txt_phone);
        mBtnPhone = (ImageView) view.findViewById(R.id.img_phone);
        mBtnEdit = (ImageView) view.findViewById(R.id.img_nid);

        mBtnCopyNid = (ImageView) view.findViewById(R.id.img_copynid);

        mNidItem = (LinearLayout) view.findViewById(R.id.nid_item);

        mLayoutGroupInfo = view.findViewById(R.id.layout_group_info);

        mGroupDefault = view.findViewById(R.id.text_empty_group);

        mLayoutGroupContent = (LinearLayout) view
                .findViewById(R.id.layout_group_content);

        mHideGifts = (LinearLayout) view.findViewById(R.id.hideGifts);
        mGiftsViewpager = (ViewPager) view.findViewById(R.id.gift_viewpager);
        mCoinsTxt = (CustomTextView) view.findViewById(R.id.coins_txt);
        mTopUp = view.findViewById(R.id.top_up);
        mSend_gift = (TextView) view.findViewById(R.id.send_gift);
        mGiftBg = view.findViewById(R.id.gift_bg);
        mGiftBg.setOnClickListener(this);
        mGiftBg.setVisibility(View.GONE);
        mTopUp.setOnClickListener(this);
        mSend_gift.setOnClickListener(this);
        mHideGifts.setVisibility(View.GONE);
        mSend_gift.setVisibility(View.INVISIBLE);

        // The overridden sendGift stores the gift the adapter reports, and shows the send button
        // only while a non-null gift is selected.
        mAdapterGifts = new GiftPagerAdapter(this.getContext(), mUid) {

            @Override
            public void sendGift(GiftBean giftInfo) {
                mGiftBean = giftInfo;
                if (mGiftBean != null) {
                    mSend_gift.setVisibility(View.VISIBLE);
                } else {
                    mSend_gift.setVisibility(View.INVISIBLE);
                }
            }

        };
        mGiftsViewpager.setAdapter(mAdapterGifts);
        // The picker is three quarters of the screen width tall, e.g. 1080 * 3 / 4 = 810 px.
        // popGiftView, the gift_bg tap and clickBack all scroll the footer by this same amount, so
        // opening and closing return it to its start.
        mHideGifts.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x * 3 / 4;

        mBtnPhone.setOnClickListener(this);
        mNidItem.setOnClickListener(this);
        // The NID row stays disabled until setData finds the NID editable on the own profile.
        mNidItem.setEnabled(false);
        mBtnCopyNid.setOnClickListener(this);

        // Created only once per fragment instance; a recreated view reuses the existing arrays.
        if (mInterestDrawable == null) {
            mInterestDrawable = new Drawable[5];
            mInterestDrawable[0] = getResources().getDrawable(
                    R.drawable.bg_profile_interset1);
            mInterestDrawable[1] = getResources().getDrawable(
                    R.drawable.bg_profile_interset2);
            mInterestDrawable[2] = getResources().getDrawable(
                    R.drawable.bg_profile_interset3);
            mInterestDrawable[3] = getResources().getDrawable(
                    R.drawable.bg_profile_interset4);
            mInterestDrawable[4] = getResources().getDrawable(
                    R.drawable.bg_profile_interset5);
        }

        if (mInterestColor == null) {
            mInterestColor = new Integer[5];
            mInterestColor[0] = ContextCompat.getColor(getContext(),
                    R.color.interest_color1);
            mInterestColor[1] = ContextCompat.getColor(getContext(),
                    R.color.interest_color2);
            mInterestColor[2] = ContextCompat.getColor(getContext(),
                    R.color.interest_color3);
            mInterestColor[3] = ContextCompat.getColor(getContext(),
                    R.color.interest_color4);
            mInterestColor[4] = ContextCompat.getColor(getContext(),
                    R.color.interest_color5);
        }
        // Logs a people-view event with the viewer's uid and the viewed uid every time the view is
        // built.
        AnalyticsAgent.appEventWithTarget(getString(R.string.big_data_people_view), UtilsFactory.accountUtils().getUid(),
                mUid, "", "");
    }

    /** Fills the views from the cached person, or resets them to placeholders when it has none. */
    private void showCachedProfile() {
        mPeople = PeopleCache.getInstance(mActivity).getInMainThread(mUid,
                false);
        if (mPeople != null) {
            setCommonData(mPeople);
            setData(mPeople);
        } else {
            resetUI();
        }
    }

    /**
     * Registers for cache pushes before showing the cached person, so any later update for mUid
     * arrives through onChange.
     */
    private void initProfile(boolean networkRequest) {
        PeopleCache.getInstance(mActivity).registerCallback(mUid, this);
        showCachedProfile();
        // Only the own profile reads groups from MyGroupCache; for other people the people loader
        // fills mGroupIDs.
        if (isMySelf) {
            MyGroupCache.getCache(mActivity, mUid).registCallback(this);
            mGroupIDs = MyGroupCache.getCache(mActivity, mUid).getList();
            refreshGroupInfo();
        }

        // Only the own profile shows the edit button and always hides the last-active text.
        if (isMySelf) {
            mEditProfile.setVisibility(View.VISIBLE);
            mTxtActiveTime.setVisibility(View.GONE);
            mEditProfile.setOnClickListener(this);
        } else {
            mEditProfile.setVisibility(View.GONE);
        }
        // The viewer's coin balance from CharmDbHelper, shortened by toSimplifiedCount, appears in
        // the gift picker.
        mCoinsTxt.setText(this.getString(
                        R.string.number_to_string,
                        UtilsFactory
                                .tools()
                                .toSimplifiedCount(
                                        CharmDbHelper.getInstance(getContext())
                                                .getMyCoins(),
                                        2, true)));
    }

    /**
     * Placeholder state for a person not yet cached: header widgets and counters are hidden and
     * disabled, and the avatar and name are cleared.
     */
    private void resetUI() {
        final int invisible = View.INVISIBLE;
        final int gone = View.GONE;

        mEditFollow.setVisibility(invisible);
        followerListButton.setVisibility(gone);
        mImageLevel.setVisibility(gone);
        followingListButton.setVisibility(gone);
        postListButton.setVisibility(gone);

        followerListButton.setEnabled(false);

        postListButton.setEnabled(false);
        mPortrait.setImageBitmap(null);
        mTxtAgeMale.setVisibility(gone);
        mTxtCity.setVisibility(gone);
        mTxtDistance.setVisibility(gone);
        mTxtActiveTime.setVisibility(gone);
        mTxtName.setText(null);
    }

    /**
     * Fills the header from a person: counters, avatar, gender icon and name, then delegates to
     * setDataProfile and updateLevel. Visibility of the city, distance, chat and follow views
     * depends on whether this is the viewer's own profile.
     */
    private void setCommonData(Profile.Extend people) {
        String imageURI = people.getAvatar();
        if (people.getGender() != null) {
            mGender = people.getGender().toString();
        } else {
            mGender = "";
        }

        followerListButton.setVisibility(View.VISIBLE);
        followingListButton.setVisibility(View.VISIBLE);
        postListButton.setVisibility(View.VISIBLE);
        mTxtAgeMale.setVisibility(View.VISIBLE);
        mImageLevel.setVisibility(View.VISIBLE);

        if (isMySelf) {

            mTxtCity.setVisibility(View.VISIBLE);
            mTxtDistance.setVisibility(View.GONE);
            mTxtActiveTime.setVisibility(View.GONE);
            mBtnChat.setVisibility(View.INVISIBLE);
            mEditFollow.setVisibility(View.INVISIBLE);

        } else {

            mTxtCity.setVisibility(View.GONE);
            mTxtDistance.setVisibility(View.VISIBLE);

            mBtnChat.setVisibility(View.VISIBLE);
            mEditFollow.setVisibility(View.VISIBLE);
        }

        followerNumText.setText(UtilsFactory.tools().toSimplifiedCount(
                people.getFollowerAmount()));
        followingNumText.setText(UtilsFactory.tools().toSimplifiedCount(
                people.getFollowingAmount()));
        postNumText.setText(UtilsFactory.tools().toSimplifiedCount(
                people.getPostAmount()));

        // The avatar loads only for a non-empty URL that differs from the one already shown; an
        // empty URL leaves the previous image in place.
        if (!TextUtils.isEmpty(imageURI) && !imageURI.equals(mImageUri)) {
            mImageUri = imageURI;
            ImageCreater
                    .getImageBuilder(UtilsFactory.getApplication(), ImageCreater.SIZE_MIDDLE)
                    .displayCircleImage(mPortrait, mImageUri,
                            R.drawable.user_default);
            mPortrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A gender that is neither MALE nor FEMALE leaves whatever icon the view already had.
        if (Gender.MALE.toString().equals(mGender)) {
            mTxtAgeMale.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.icon_male, 0, 0, 0);
        } else if (Gender.FEMALE.toString().equals(mGender)) {
            mTxtAgeMale.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.icon_female, 0, 0, 0);
        }

        mTxtName.setText(people.getName());

        setDataProfile(people);
        updateLevel(people);
    }

    /**
     * Applies a theme chosen elsewhere. It ignores an empty URL, an id of 0 or less, and the id
     * already shown: with mBkgImageID 3, a call with 3 returns while a call with 5 proceeds. The
     * theme is also written into the cached person so later reads carry it.
     */
    public void setBgTheme(int bkgImgid, String bkgUrl) {
        if (TextUtils.isEmpty(bkgUrl) || bkgImgid <= 0
                || mBkgImageID == bkgImgid)
            return;
        mBkgImageID = bkgImgid;

        // Loads the person from the cache if none is held yet, so the new theme can be stored on
        // it.
        if (mPeople == null && mUid != null) {
            mPeople = PeopleCache.getInstance(mActivity).getInMainThread(mUid,
                    false);
        }

        if (mPeople != null) {
            mPeople.setBkgImgid(mBkgImageID);
            mPeople.setBkgUrl(bkgUrl);
            PeopleCache.getInstance(mActivity).put(mUid, mPeople);
        }

        mBgTheme.setBackgroundColor(ContextCompat.getColor(mActivity,
                R.color.full_transparent));
        ImageCreater.getImageBuilder(mActivity, ImageCreater.SIZE_NORMAL)
                .displayImage(mTheme, bkgUrl);
    }

    /**
     * Shows the person's theme only when both a URL and a positive id are present, loading the
     * image only when the id changed; otherwise the header gets the default color and no image.
     * Then it draws the level badge and chooses between the visitor and chat buttons.
     */
    private void updateLevel(Profile.Extend people) {
        int bkgImgid = people.getBkgImgid();
        String bkgUrl = people.getBkgUrl();
        if (!TextUtils.isEmpty(bkgUrl) && bkgImgid > 0) {
            if (mBkgImageID != bkgImgid) {
                mBkgImageID = bkgImgid;
                mBgTheme.setBackgroundColor(ContextCompat.getColor(mActivity,
                        R.color.full_transparent));
                ImageCreater.getImageBuilder(mActivity,
                        ImageCreater.SIZE_NORMAL).displayImage(mTheme,
                        bkgUrl);
            }
        } else {
            mBgTheme.setBackgroundColor(ContextCompat.getColor(mActivity,
                    R.color.profile_default_bg));
            mTheme.setImageBitmap(null);
        }

        LevelBenefitUtils.getInstance(mActivity, getMyUserId());
        // The level icon comes from the score parsed out of the person's exp value.
        int score = LevelBenefitUtils.praseScore(people.getExp());
        int image = LevelBenefitUtils.getInstance(mActivity, getMyUserId())
                .getLevelRes(score);
        ImageCreater.getImageBuilder(UtilsFactory.getApplication(),
                ImageCreater.SIZE_SMALL).displayImage(mImageLevel, image);
        mImageLevel.setOnClickListener(this);

        // The own profile shows the visitor button instead of chat, and the reverse for other
        // people.
        if (isMySelf) {
            mBtnVisitor.setVisibility(View.VISIBLE);
            mBtnChat.setVisibility(View.GONE);

        } else {
            mBtnChat.setVisibility(View.VISIBLE);
            mBtnVisitor.setVisibility(View.GONE);
        }
    }

    /**
     * Fills age, distance, last-active time and the follow icon. The counter buttons are disabled
     * first and enabled again by initProfileButton at the end.
     */
    public void setDataProfile(Profile.Extend people) {
        int age = UtilsFactory.timestampUtils().birthdateToAge(
                people.getBirthday());
        // An age of 0 or less leaves the previous age text unchanged.
        if (age > 0) {
            mTxtAgeMale.setText(getString(R.string.number_to_string, "" + age));
        }

        followerListButton.setEnabled(false);

        followingListButton.setEnabled(false);

        postListButton.setEnabled(false);

        String converted = getString(R.string.distance, UtilsFactory.tools()
                .toDistanceDecimal(people.getDistance()));

        mTxtDistance.setText(converted);

        long lastActiveTime = people.getLastActiveTime();
        // The level here comes from the viewer's own score, not from the person shown: a viewer at
        // level 2 never sees another person's active time.
        int level = LevelBenefitUtils.praseScore(PeopleDBHelper
                .getInstance(getContext()).getMyScore());
        if (isMySelf || level < 3 || lastActiveTime == 0) { // active time is shown from level 3
            mTxtActiveTime.setVisibility(View.GONE);
        } else {
            mTxtActiveTime.setVisibility(View.VISIBLE);
            String time_string = UtilsFactory.timestampUtils()
                    .getActiveTimeString(lastActiveTime);
            mTxtActiveTime.setText(time_string);
        }

        initProfileButton();

        // mLike is reset from the pushed person, replacing any earlier optimistic value.
        mLike = people.isFollowed();
        if (mLike) {
            mEditFollow.setImageResource(R.mipmap.profile_followed);
        } else {
            mEditFollow.setImageResource(R.mipmap.ic_profile_follow);
        }

    }

    /**
     * Enables the counter buttons and sets the action buttons. Other people get chat and follow
     * unless hasBlock hides both, with the follow icon taken from mPeople. The own profile hides
     * follow. The null checks let this run before the views are bound.
     */
    private void initProfileButton() {
        if (followerListButton != null) {
            followerListButton.setEnabled(true);
        }
        if (followingListButton != null) {
            followingListButton.setEnabled(true);
        }
        if (postListButton != null) {
            postListButton.setEnabled(true);
        }
        if (!isMySelf) {

            if (mBtnChat != null) {
                mBtnChat.setVisibility(View.VISIBLE);
            }
            if (mBtnVisitor != null) {
                mBtnVisitor.setVisibility(View.INVISIBLE);
            }
            if (mEditFollow != null) {
                mEditFollow.setVisibility(View.VISIBLE);
            }

            if (hasBlock) {
                if (mEditFollow != null) {
                    mEditFollow.setVisibility(View.INVISIBLE);
                }
                if (mBtnChat != null) {
                    mBtnChat.setVisibility(View.INVISIBLE);
                }
            }
            if (mPeople != null) {
                if (mPeople.isFollowed()) {
                    mEditFollow.setImageResource(R.mipmap.profile_followed);
                } else {
                    mEditFollow.setImageResource(R.mipmap.ic_profile_follow);
                }
            }
        } else {

            if (mEditFollow != null) {
                mEditFollow.setVisibility(View.INVISIBLE);
                mEditFollow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Removes the cache callbacks registered in initProfile or resetUid and the header layout
     * listener, so none of them calls into views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PeopleCache.getInstance(mActivity).removeCallback(mUid, this);
        MyGroupCache.getCache(mActivity, mUid).unregistCallback(this);
        if (mBgTheme != null) {
            mBgTheme.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Builds four queries from the ids: the people row for mUid, the charm row for mUid, the block
     * row that matches both mUid and the viewer's uid, and every gift shop row. Any other id gets
     * null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == ID_LOAD_PEOPLE) {
            String where = "uid = ?  ";
            String[] selectArgs = { mUid };
            return new CursorLoader(getContext(), TablePeople.CONTENT_URI,
                    null, where, selectArgs, null);
        } else if (id == ID_LOAD_CHARM) {
            String where = "charm_uid = ?  ";
            String[] selectArgs = { mUid };
            return new CursorLoader(getContext(), TableCharm.CONTENT_URI,
                    null, where, selectArgs, null);
        } else if (id == ID_LOAD_BLOCK_LIST) {
            String where = TableBlock.getQueryColumn("uid")
                    + " = ?  and my_uid =  ? ";
            String[] selectArgs = { mUid, getMyUserIdNotNull() };
            return new CursorLoader(getContext(), TableBlock.CONTENT_URI, null,
                    where, selectArgs, null);
        } else if (id == ID_LOAD_GIFT) {
            return new CursorLoader(getContext(), TableGiftShop.CONTENT_URI,
                    null, null, null, null);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // No people row means no change. Top fans replace the adapter content only when the list
        // is non-empty, so an empty list keeps the fans already shown.
        if (loader.getId() == ID_LOAD_PEOPLE) {
            if (data == null || !data.moveToFirst())
                return;
            List<TopFans> topfans = PeopleDBHelper.getInstance(getContext())
                    .getProfileTopfans(data);
            List<MiniGroupInfoBean> group = PeopleDBHelper
                    .getInstance(getContext()).getProfileGroup(data);

            if (topfans != null && topfans.size() > 0) {

                mAdapter.setMap(topfans);

            }
            // The group ids are rebuilt from this row in the existing list object, which the
            // IListCallback methods also edit.
            if (mGroupIDs == null) {
                mGroupIDs = new ArrayList<String>();
            } else {
                mGroupIDs.clear();
            }
            if (group != null && group.size() > 0) {
                for (int i = 0; i < group.size(); i++) {
                    mGroupIDs.add(group.get(i).getGroup_id());
                }
            }
            refreshGroupInfo();

        } else if (loader.getId() == ID_LOAD_CHARM) {
            if (data == null || !data.moveToFirst())
                return;
            // new_gift is stored as text; Boolean.parseBoolean is true only for "true" in any
            // case, so null or other text counts as no new gift. Only the own profile shows the
            // dot.
            String newGift = data.getString(data
                    .getColumnIndex("new_gift"));
            boolean isNew = Boolean.parseBoolean(newGift);
            if (isMySelf) {
                mViewNotify.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
            }
        } else if (loader.getId() == ID_LOAD_BLOCK_LIST) {
            // An empty cursor or the own profile always counts as not blocked.
            if (!data.moveToFirst() || isMySelf) {
                hasBlock = false;
                return;
            }
            hasBlock = BlockDbHelper.getInstance(getContext()).hasBlock(data);
            if (hasBlock) {
                // When blocked, a message dialog is posted; closing it in either way finishes the
                // host activity.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        DialogTools.showMessageDialog(mActivity,
                                R.string.block_profile_hint, 0, R.string.ok,
                                new MessageDialogFragment.IListener() {

                                    @Override
                                    public void onClick(DialogFragment dailog,
                                            boolean conform) {
                                        // The dialog is dismissed only on confirm, but the
                                        // activity finishes in both cases.
                                        if (conform) {
                                            dailog.dismissAllowingStateLoss();
                                        }
                                        mActivity.finish();
                                    }
                                }, 0);
                    }
                });
            }
        } else if (loader.getId() == ID_LOAD_GIFT) {
            // Each gift shop row becomes a GiftBean built from the id, coins, name and gift_url
            // columns. The list is cleared first so a reload replaces the gifts rather than adding
            // to them; an empty cursor hands the adapter an empty list.
            if (mAdapterGifts == null || data == null)
                return;
            mGifts.clear();
            if (data.moveToFirst()) {
                do {
                    GiftBean bean = new GiftBean();
                    bean.setId(data.getInt(data
                            .getColumnIndex("id")));
                    bean.setCoins(data.getInt(data
                            .getColumnIndex("coins")));
                    bean.setName(data.getString(data
                            .getColumnIndex("name")));
                    bean.setUrl(data.getString(data
                            .getColumnIndex("gift_url")));
                    mGifts.add(bean);
                } while (data.moveToNext());

            }
            mAdapterGifts.changeData(mGifts);
        }
    }

    /**
     * Fills the lower section: city, country, bio, interests, groups, charm count, the phone row
     * and the NID row. It also attaches the gift and charm click listeners, which initTag and
     * onDestroy detach.
     */
    private void setData(Profile.Extend people) {
        mViewGift.setOnClickListener(this);
        mViewCharm.setOnClickListener(this);

        HashMap<String, String> tagsMap = people.getTags();

        // initUitils must load the tag map before the get and getItems calls read city, country,
        // interest and nid from it.
        ElnolinMapsUtils elnolinMapsUtils = UtilsFactory.elnolinMapsUtils();
        elnolinMapsUtils.initUitils(tagsMap);
        setTagView(elnolinMapsUtils.get("city"),
                mTagCityContent, mTagCity);
        setTagView(elnolinMapsUtils.get("country"),
                mTagCountryText, mTagCountry);
        setTagView(people.getBio(), mAboutMe, null);
        String[] interest = elnolinMapsUtils
                .getItems("interest");
        addIntersViews(interest);

        refreshGroupInfo();

        mCharmText.setText(UtilsFactory.tools().toSimplifiedCount(
                people.getPopularity()));

        // The phone row appears only on the own profile, and only when the stored password does
        // not equal that fixed string (ignoring case); otherwise it is INVISIBLE and keeps its
        // space.
        if (isMySelf
                && !UtilsFactory.accountUtils().getPassword()
                        .equalsIgnoreCase("password_openfire")) {
            mViewPhone.setVisibility(View.VISIBLE);
            mBtnPhone.setClickable(true);
            // A blank number shows the add button and a hint. Otherwise the button is hidden and
            // made unclickable, and a masked number is built from the country code and phone
            // number.
            if (TextUtils.isEmpty(UtilsFactory.accountUtils()
                    .getProfilePhoneNumber().trim())) {
                mBtnPhone.setVisibility(View.VISIBLE);
                mTagPhone.setText(R.string.profile_add_phone_hint);
            } else {
                mBtnPhone.setVisibility(View.GONE);
                mBtnPhone.setClickable(false);
                mTagPhone.setText(UtilsFactory.spannableUtils()
                        .getSecretProfilePhoneNumber(
                                UtilsFactory.accountUtils().getCountryCode(),
                                UtilsFactory.accountUtils().getPhoneNum()));

            }
        } else {
            mViewPhone.setVisibility(View.INVISIBLE);
        }

        mNid = people.getNid();
        mTagNid.setText(mNid);
        // On the own profile, a nid tag other than "1" shows the edit icon and enables the row,
        // which opens ChangeNidActivity. A tag of "1", or any other person's profile, shows the
        // copy icon and disables the row.
        if (isMySelf) {
            if(!"1".equals(elnolinMapsUtils.get("nid"))){
                mBtnEdit.setVisibility(View.VISIBLE);
                mBtnCopyNid.setVisibility(View.GONE);
                mNidItem.setEnabled(true);
            }else{
                mBtnEdit.setVisibility(View.GONE);
                mBtnCopyNid.setVisibility(View.VISIBLE);
                mNidItem.setEnabled(false);
            }
            
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mBtnCopyNid.setVisibility(View.VISIBLE);
            mNidItem.setEnabled(false);
        }
    }

    /**
     * Resets the lower section to placeholders: "-" for city, country and bio, no interests, no
     * fans and no charm text. It detaches the gift and charm listeners and sets the edit or copy
     * icon from isMySelf only.
     */
    public void initTag() {
        Log.i("ProfileTag", "initTag");
        setTagView(null, mTagCityContent, mTagCity);
        setTagView(null, mTagCountryText, mTagCountry);
        setTagView(null, mAboutMe, null);

        addIntersViews(null);

        mTagNid.setText(null);

        mViewNotify.setVisibility(View.INVISIBLE);
        if (isMySelf) {
            mBtnEdit.setVisibility(View.VISIBLE);
            mBtnCopyNid.setVisibility(View.GONE);
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mBtnCopyNid.setVisibility(View.VISIBLE);
        }
        mAdapter.setMap(null);
        mViewGift.setOnClickListener(null);
        mViewCharm.setOnClickListener(null);
        mCharmText.setText(null);
    }

    /**
     * Rebuilds the interest chips. A null or empty array shows the empty text and clears the
     * layout. Backgrounds cycle through the five drawables, so 7 interests use indexes 0 to 4 and
     * then 0 and 1. Each chip's tag holds its interest string.
     */
    private void addIntersViews(String[] interests) {
        int count = 0;
        if (interests != null) {
            count = interests.length;
        }

        if (count == 0) {
            mTagInterest.findViewById(R.id.text_empty).setVisibility(
                    View.VISIBLE);
        } else {
            mTagInterest.findViewById(R.id.text_empty).setVisibility(View.GONE);
        }
        mTagInterestLayout.removeAllViews();
        for (int i = 0; i < count; i++) {

            View v = LayoutInflater.from(mActivity).inflate(
                    R.layout.layout_show_interst, mTagInterestLayout, false);
            v.setTag(interests[i]);
            TextView txt = (TextView) v.findViewById(R.id.value);
            txt.setBackground(mInterestDrawable[i % 5]);
            txt.setTextColor(mActivity.getResources().getColor(
                    R.color.titlebold));
            txt.setText(interests[i]);
            mTagInterestLayout.addView(v);
        }
    }

    /**
     * Redraws every group row from mGroupIDs on each call, reading names from GroupCache's
     * database cache. Each row's tag holds its group id, which the item_group_info case in onClick
     * reads. A null or empty list hides the section and shows the empty placeholder.
     */
    private void refreshGroupInfo() {
        if (mGroupIDs != null && mGroupIDs.size() > 0) {
            mLayoutGroupInfo.setVisibility(View.VISIBLE);
            mGroupDefault.setVisibility(View.GONE);
            mLayoutGroupContent.removeAllViews();
            for (String gid : mGroupIDs) {
                GroupCache cache = GroupCache.getInstance(getContext());
                GroupFullBean bean = cache.getFromDBCache(gid, false);
                View group = mActivity.getLayoutInflater().inflate(
                        R.layout.item_group_info, mLayoutGroupContent, false);
                TextView txtView = (TextView) group
                        .findViewById(R.id.txt_group_name);
                txtView.setText(bean.getName());
                group.findViewById(R.id.item_group_info).setTag(
                        bean.getGroup_id());
                group.findViewById(R.id.item_group_info).setOnClickListener(
                        this);
                mLayoutGroupContent.addView(group);
            }
        } else {
            mLayoutGroupInfo.setVisibility(View.GONE);
            mGroupDefault.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Null or empty content is shown as "-".
     */
    private void setTagView(String content, TextView txtText, View tagView) {
        if (!TextUtils.isEmpty(content)) {
            txtText.setText(content);
        } else {
            txtText.setText("-");
        }
    }

    /**
     * Every click listener in this fragment ends up here, and the branch is chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_edit:

            Intent intent = new Intent();
            intent.setClass(mActivity, ProfileUpdateActivity.class);
            startActivity(intent);
            break;
        case R.id.img_chat:
            UtilsFactory.analyticsUtils().sendAnalytics(
                    R.string.g_analytics_otherprofille_chat);
            ChatActivity.startChat(mActivity, mUid);
            AnalyticsAgent.appEventWithTarget(getActivity().getString(R.string.big_data_people_chat), UtilsFactory.
                    accountUtils().getUid(), mUid, "", "");
            break;
        // Copies the shown NID, trimmed, to the clipboard and confirms with a toast.
        case R.id.img_copynid:
            CharSequence nidText = this.mTagNid.getText();
            if (nidText != null) {
                ClipboardManager cmb = (ClipboardManager) mActivity
                        .getSystemService(BaseActivity.CLIPBOARD_SERVICE);
                cmb.setText(nidText.toString().trim());

                Toast.makeText(getContext(), getString(R.string.copy_success),
                        Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.img_follow:

            UtilsFactory.analyticsUtils().sendAnalytics(
                    R.string.g_analytics_otherprofile_follow);
            // The person is read again from the cache's database copy. Nothing happens when it is
            // missing or when a like or unlike request is still running.
            mPeople = PeopleCache.getInstance(getContext()).getFromDBCache(
                    mUid, false);
            if (mPeople == null) {
                return ;
            }
            if (mUnLikeRequest != null || mLikeRequest != null) {
                return;
            }
            if (mPeople.isFollowed()) {
                DialogTools.showConfirmDialog(mActivity,
                        R.string.unfollow_this_person, R.string.yes,
                        R.mipmap.icon_group_warning,
                        new ConformDialogFragment.IListener() {
                            @Override
                            public void onConfirm(ConformDialogFragment dialog) {
                                dialog.dismissAllowingStateLoss();
                                // This check stops a second confirm from starting another unlike
                                // while the first is still running.
                                if (mUnLikeRequest == null) {
                                    mUnLikeRequest = new UnLikeRequest();
                                    mUnLikeRequest.setUid(mUid,
                                            getMyUserIdNotNull());

                                    mUnLikeRequest
                                            .register(new BaseRequest.Callback() {

                                                @Override
                                                public void onSuccess() {
                                                    mUnLikeRequest = null;
                                                }

                                                @Override
                                                public void onFail() {
                                                    mUnLikeRequest = null;
                                                    mLike = true;
                                                    PeopleCache
                                                            .getInstance(mActivity)
                                                            .setLiked(
                                                                    "" + mPeople
                                                                            .getUid(),
                                                                    mLike,
                                                                    mPeople.getFollowerAmount() + 1);
                                                }
                                            });
                                    mUnLikeRequest.run();

                                    // The unlike is optimistic too: right after run() the cache
                                    // shows not followed with one follower fewer, e.g. 10 becomes
                                    // 9, and onFail sets it back to followed using mPeople's count
                                    // plus one.
                                    mLike = false;
                                    PeopleCache
                                            .getInstance(mActivity)
                                            .setLiked(
                                                    "" + mPeople
                                                            .getUid(),
                                                    mLike, mPeople
                                                            .getFollowerAmount() - 1);
                                }
                            }
                });
                // This event is logged when the confirm dialog opens, before the user answers.
                AnalyticsAgent.appEventWithTarget(getActivity().getString(R.string.big_data_people_unfollow), UtilsFactory.
                        accountUtils().getUid(), mUid, "", "");
            } else {
                if (mLikeRequest == null) {
                    mLikeRequest = new LikeRequest();
                    mLikeRequest.setUid(mUid, getMyUserIdNotNull());

                    mLikeRequest.register(new BaseRequest.Callback() {

                        @Override
                        public void onSuccess() {
                            mLikeRequest = null;
                        }

                        @Override
                        public void onFail() {
                            mLikeRequest = null;
                            mLike = false;
                            PeopleCache.getInstance(mActivity).setLiked(
                                    "" + mPeople.getUid(), mLike,
                                    mPeople.getFollowerAmount() - 1);
                        }
                    });
                    mLikeRequest.run();
                    // The update is optimistic here too. The cache shows followed with one more
                    // follower, for example 10 becomes 11, right after run(), and onFail reverts
                    // it using mPeople's count.
                    mLike = true;

                    PeopleCache.getInstance(mActivity).setLiked("" + mPeople.getUid(),
                            mLike, mPeople.getFollowerAmount() + 1);
                }
            }
            // Logged after either branch, so a tap on an already followed person records this
            // event as well.
            AnalyticsAgent.appEventWithTarget(getActivity().getString(R.string.big_data_people_follow), UtilsFactory.
                    accountUtils().getUid(), mUid, "", "");
            break;
        case R.id.img_head_portrait:
        	 // A tap within DURATION_UNIT of the last long press ends onClick. Taps never update
        	 // mLastClickTimestamp, so only long presses start the window.
        	 long timestamp = UtilsFactory.timestampUtils().getTime();
        	 if(timestamp - mLastClickTimestamp < DURATION_UNIT)
        		 return;
            Intent myintent = new Intent();
            if (isMySelf) {
                myintent.setClass(mActivity, ProfileGalleryActivity.class);

            } else {
                UtilsFactory
                        .analyticsUtils()
                        .sendAnalytics(
                                R.string.g_analytics_otherprofile_avatar);

                myintent.setClass(mActivity, ImageGalleryActivity.class);
            }
            myintent.putExtra("image_url", mImageUri);
            myintent.putExtra("type", 0);
            myintent.putExtra("uid", mUid);
            startActivity(myintent);
            break;
        case R.id.btn_go_follow:
            // Only the own profile opens the follower list (follow_type 1); other profiles only
            // log analytics.
            if (isMySelf) {
                UtilsFactory
                        .analyticsUtils()
                        .sendAnalytics(
                                R.string.g_analytics_myprofile_followers);
                Intent userIntent = new Intent(mActivity, FollowsActivity.class);
                userIntent.putExtra("uid", mUid);
                userIntent.putExtra("follow_type", 1);
                startActivity(userIntent);

            } else {
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_otherprofile_followers);
            }
            break;
        case R.id.btn_go_following:
            // Only the own profile opens the following list (follow_type 0); other profiles only
            // log analytics.
            if (isMySelf) {
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_myprofile_following);
                Intent followingIntent = new Intent(mActivity,
                        FollowsActivity.class);
                followingIntent.putExtra("uid", mUid);
                followingIntent.putExtra("follow_type", 0);
                startActivity(followingIntent);
            } else {
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_otherprofile_following);
            }
            break;
        case R.id.btn_go_post:
            // When hosted by ProfileScreenActivity, the host switches to page index 2.
            if (mActivity instanceof ProfileScreenActivity) {
                ((ProfileScreenActivity) mActivity).setCurrentFragment(2);
            }
            if (isMySelf) {
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_myprofile_post);
            } else {
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_otherprofile_post);
            }

            break;
        case R.id.img_profile_level:
            // Opens the level page with the person's uid and exp, so it needs a loaded mPeople.
            if (mPeople != null) {
                LevelInfoActivity.startLevelPage(mActivity, "" + mPeople.getUid(),
                        mPeople.getExp());
                UtilsFactory
                        .analyticsUtils()
                        .sendAnalytics(R.string.g_analytics_profile_level_click);
            }
            break;
        case R.id.img_visitor:

            LevelBenefitUtils levelBenefitUtils = LevelBenefitUtils
                    .getInstance(getContext(), getMyUserId());
            // The visitor list opens only when LevelBenefitUtils allows it; otherwise a toast
            // shows the level hint.
            if (!levelBenefitUtils.isVisited()) {
                Toast.makeText(mActivity,
                        getResources().getString(R.string.reach_level3),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Intent visitor = new Intent(mActivity, VisitorDialogActivity.class);
            startActivity(visitor);
            UtilsFactory.analyticsUtils().sendAnalytics(
                    R.string.g_analytics_profile_visitor_click);
            break;
        case R.id.item_group_info:
            UtilsFactory
                    .analyticsUtils()
                    .sendAnalytics(
                            R.string.g_analytics_other_profile_group_info_click);
            // The row's tag was set to the group id in refreshGroupInfo.
            GroupInfoActivity.startGroupInfoScreen(mActivity, (String) v.getTag());
            break;
        case R.id.charm_view:
            if (isMySelf) {
                FansActivity.startFansActivity(mActivity, getMyUserIdNotNull());
            }
            break;
        case R.id.gift:
            // On the own profile, the new-gift flag is cleared in the database and the dot hidden
            // before the received list opens; on other profiles the tap opens or closes the
            // picker.
            if (isMySelf) {
                CharmDbHelper.getInstance(getContext()).clearNewGift(
                        UtilsFactory.accountUtils().getUid());

                mViewNotify.setVisibility(View.INVISIBLE);
                startActivity(new Intent(mActivity,
                        GiftReceivedListActivity.class));
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_profile_receiver_gift);
            } else {
                popGiftView();
            }
            AnalyticsAgent.appEventWithTarget(getActivity().getString(R.string.big_data_people_gift), UtilsFactory.
                    accountUtils().getUid(), mUid, "", "");
            break;
        case R.id.gift_bg:
            // A tap on the dim background closes the picker and scrolls the footer back by the
            // amount it was opened.
            if (this.mHideGifts.isShown()) {
                mHideGifts.setVisibility(View.GONE);
                mGiftBg.setVisibility(View.GONE);
                mGiftsFoot.scrollBy(
                        0,
                        -UtilsFactory.tools().getDisplaySize().x * 3 / 4);
            }
            break;
        case R.id.send_gift:
            // Without a selected gift nothing opens. Otherwise the dialog receives the gift's id,
            // coins, name, image URL and the receiver uid.
            if (this.mGiftBean != null) {
                GiftDialogFragment df = new GiftDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("history_db_id",
                        mGiftBean.getId());
                bundle.putInt("bundle_coins",
                        mGiftBean.getCoins());
                bundle.putString("name",
                        mGiftBean.getName());
                bundle.putString("img_url",
                        mGiftBean.getUrl());
                bundle.putString("uid", mUid);
                df.setArguments(bundle);
                df.show(mActivity.getSupportFragmentManager(), null);
            }
            break;
        case R.id.img_phone:
            // Result comes back in onActivityResult under RESULT_ADD_PHONE_CODE.
            Intent intent1 = new Intent(mActivity, VerificationActivity.class);
            intent1.putExtra("is_from_profile", true);
            startActivityForResult(intent1, RESULT_ADD_PHONE_CODE);
            break;

        case R.id.nid_item:

            // The row is clickable only while the NID is editable; the result comes back under
            // RESULT_CAHNGE_NID.
            Intent intent2 = new Intent(mActivity, ChangeNidActivity.class);
            intent2.putExtra("uid", mUid);
            intent2.putExtra("nid", mNid);
            startActivityForResult(intent2, RESULT_CAHNGE_NID);
            break;
        default:
            break;
        }

    }

    /**
     * Opens or closes the picker. Opening scrolls the footer by three quarters of the screen
     * width, e.g. 810 px on a 1080 px screen, and closing scrolls back by the same amount. isShown
     * also requires every ancestor to be visible.
     */
    private void popGiftView() {
        if (!this.mHideGifts.isShown()) {
            mGiftsFoot.scrollBy(0, UtilsFactory.tools().getDisplaySize().x * 3 / 4);
            mHideGifts.setVisibility(View.VISIBLE);
            mGiftBg.setVisibility(View.VISIBLE);
        } else {
            mHideGifts.setVisibility(View.GONE);
            mGiftsFoot.scrollBy(0, -UtilsFactory.tools().getDisplaySize().x * 3 / 4);
            mGiftBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a new phone is added, the stored number is shown as it is, while setData shows the
        // masked form; the add button is hidden and made unclickable.
        if (requestCode == RESULT_ADD_PHONE_CODE && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(UtilsFactory.accountUtils()
                    .getProfilePhoneNumber().trim())) {
                mTagPhone.setText(UtilsFactory.accountUtils()
                        .getProfilePhoneNumber());
                mBtnPhone.setVisibility(View.GONE);
                mBtnPhone.setClickable(false);
            }

        } else if (requestCode == RESULT_CAHNGE_NID
                && resultCode == Activity.RESULT_OK) {
            // After a NID change, the row is locked into copy mode, and the text is reset to mNid
            // only when the returned nid extra is "1".
            mBtnEdit.setVisibility(View.GONE);
            mBtnCopyNid.setVisibility(View.VISIBLE);
            mNidItem.setEnabled(false);
            String myNid = data.getStringExtra("nid");
            if (myNid != null && myNid.equals("1")) {
                mTagNid.setText(mNid);
            }

        }
    }

    /**
     * Nothing to release: each onLoadFinished branch copies what it needs out of the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onDestroy() {
        // Detaches the gift and charm listeners so these views no longer call back into the
        // fragment.
        if (mViewGift != null) {
            mViewGift.setOnClickListener(null);
        }
        if (mViewCharm != null) {
            mViewCharm.setOnClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onChange(String uid, Profile.Extend people) {
        Log.i("ProfileTag", "onChange");
        // Only a push for the uid now shown, with a non-null person, refreshes the page; pushes
        // for other uids are ignored.
        if ((uid != null && mUid != null && uid.equals(mUid)) && people != null) {
            mPeople = people;
            setCommonData(mPeople);
            setData(mPeople);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The theme image height follows the header height: a header 600 px tall gives the image
        // 600 px.
        int w = mBgTheme.getHeight();
        ViewGroup.LayoutParams lp = mTheme.getLayoutParams();
        // set only on a change: setLayoutParams asks for another layout pass, which calls this again
        if (lp.height != w) {
            lp.height = w;
            mTheme.setLayoutParams(lp);
        }
    }

    /**
     * Among the cache callbacks only onChange does work; action, item change and item move notices
     * are ignored.
     */
    @Override
    public void onAciton(String act, int status, Object data) {

    }

    @Override
    public void onItemChange(String uid) {

    }

    @Override
    public void onItemMove(String uid, int tag) {

    }

    /**
     * Lets the host consume Back. The first press (repeat count 0) closes an open picker and
     * returns true; otherwise it returns false and the host handles the key.
     */
    public boolean clickBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mHideGifts != null && mHideGifts.isShown()) {
                mHideGifts.setVisibility(View.GONE);
                mGiftBg.setVisibility(View.GONE);
                mGiftsFoot.scrollBy(0, -UtilsFactory.tools().getDisplaySize().x * 3 / 4);
                return true;
            }
            
        }
        return false;

    }

	/**
	 * Loading state from the group cache is not shown.
	 */
	@Override
	public void onLoading(boolean onloading) {
		
		
	}

	@Override
	public void add(@NonNull List<String> list, boolean top) {
		// The ids are appended at the end whatever top is, and the groups are redrawn.
		if (mGroupIDs == null) {
            mGroupIDs = new ArrayList<String>();

        }
		mGroupIDs.addAll(list);
		refreshGroupInfo();

		
	}

	@Override
	public void add(@NonNull String item, boolean top) {
		 // top inserts the id at index 0 and otherwise at the end; no duplicate check is made, so
		 // a repeated id is drawn twice.
		 if (mGroupIDs == null) {
	            mGroupIDs = new ArrayList<String>();
	        }
		 mGroupIDs.add(top ? 0 : mGroupIDs.size(), item);
		 refreshGroupInfo();

		
	}

	@Override
	public void remove(String item) {
		// Removes the first matching id; the redraw runs even when the list is null, which shows
		// the empty placeholder.
		if (mGroupIDs != null) {
            mGroupIDs.remove(item);
        }
		refreshGroupInfo();
	}

	@Override
	public void clear() {
		// Empties the list and redraws, which shows the empty placeholder.
		if (mGroupIDs != null) {
            mGroupIDs.clear();
        }
        refreshGroupInfo();
		
	}
}
