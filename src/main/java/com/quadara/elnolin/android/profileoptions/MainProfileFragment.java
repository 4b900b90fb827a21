/*
 * Shows the signed-in user's options screen and keeps its header in step with that user's cached
 * profile. All rows share one click handler, which sends analytics events, opens screens or
 * updates flags. init finds the views and registers this fragment with PeopleCache and
 * levelCallback with LevelBenefitUtils. It then paints the cached profile through onChange and
 * asks for a refresh, and onDestroy unregisters both with the same uid. onResume refreshes the
 * coin count and the coin, event and quiz dots, while onVisible sets the version text and the
 * update badge. mPeople and mImageUri carry state between profile callbacks and clicks.
 */
package com.quadara.elnolin.android.profileoptions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.emoticon.store.StickerStoreActivity;
import com.quadara.elnolin.android.faq.FaqActivity;
import com.quadara.elnolin.android.feedback.FeedBackActivity;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.post.PostFollowActivity;
import com.quadara.elnolin.android.profile.ProfileScreenActivity;
import com.quadara.elnolin.android.quiz.QuizMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.SysSetting;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.VersionCompare;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import co.elnolin.commons.http.account.Profile;
import com.ixsatro.SytaviaAPPManager;

public class MainProfileFragment extends BaseLazyFragment implements View.OnClickListener, BaseCache.OnChange<Profile.Extend> {
    private TextView mCurrentVersion;
    private ImageView mUpToDate;
    private TextView mCoinsCount;
    private View mCoinsNotify;
    private ImageView mMyImage;
    private View mEventNotify;
    private String mImageUri;
    private Profile.Extend mPeople;
    private ImageView mLevelImage;
    private View mQuizNotify;
    /**
     * Redraws the small level badge on any level change. It ignores oldLevel and newLevel and
     * reads the current resource from the LevelBenefitUtils instance, so it shows the same result
     * as the path in onChange.
     */
    private LevelBenefitUtils.Callback levelCallback = new LevelBenefitUtils.Callback() {
        @Override
        public void onLevelChange(int oldLevel, int newLevel) {
            int optLevelRes = LevelBenefitUtils.getInstance(getActivity(), getMyUserId()).getOptLevelRes();
            ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
                    .displayImage(mLevelImage, optLevelRes);
        }
    };

    @Override
    protected void onVisible() {
        // The stored latest version is compared with the running app's version on every visible
        // pass, so the badge changes as soon as SysSetting holds a newer value.
        checkVision(SysSetting.getLastVersion(getContext()));
        mCurrentVersion.setText(UtilsFactory.build().getAppVersionName());
    }

    @Override
    protected void onInvisible() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped until init has found the views and while the fragment has no activity. The coin
        // dot is shown whenever checkIsOneDay returns false for the current uid's stored take-gift
        // time, and is hidden otherwise.
        if (mCoinsCount != null && getActivity() != null) {
            mCoinsCount.setText("" + CharmDbHelper.getInstance(getActivity()).getMyCoins());
            long takeGiftTime = SharedPref.getTakeGiftTime(getContext(), UtilsFactory.accountUtils().getUid());
            if (!UtilsFactory.timestampUtils().checkIsOneDay(takeGiftTime)) {
                mCoinsNotify.setVisibility(View.VISIBLE);
            } else {
                mCoinsNotify.setVisibility(View.GONE);
            }
        }
        // The event and quiz dots follow SysSetting flags on every resume after init, so changes
        // made elsewhere appear when the user returns.
        if (mEventNotify == null || mQuizNotify == null) {
            return;
        }
        if (SysSetting.getIsEventAvailable(getActivity())) {
            mEventNotify.setVisibility(View.VISIBLE);
        } else {
            mEventNotify.setVisibility(View.GONE);
        }
        if (SysSetting.getIsQuizAvailable(getActivity())) {
            mQuizNotify.setVisibility(View.VISIBLE);
        } else {
            mQuizNotify.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAciton(String key, int type, Object data) {

    }

    @Override
    protected void init(View rootView) {
        rootView.findViewById(R.id.profile_mylevel).setOnClickListener(this);
        rootView.findViewById(R.id.profile_image).setOnClickListener(this);
        rootView.findViewById(R.id.profile_coins).setOnClickListener(this);
        rootView.findViewById(R.id.profile_myevent).setOnClickListener(this);
        rootView.findViewById(R.id.profile_followedpost).setOnClickListener(this);
        rootView.findViewById(R.id.profile_myquiz).setOnClickListener(this);
        rootView.findViewById(R.id.profile_setting).setOnClickListener(this);
        rootView.findViewById(R.id.profile_yogrtstore).setOnClickListener(this);
        rootView.findViewById(R.id.profile_share).setOnClickListener(this);
        rootView.findViewById(R.id.profile_stickerstore).setOnClickListener(this);
        rootView.findViewById(R.id.profile_help).setOnClickListener(this);
        rootView.findViewById(R.id.profile_contanctus).setOnClickListener(this);
        mCurrentVersion = (TextView) rootView.findViewById(R.id.current_version);
        mUpToDate = (ImageView) rootView.findViewById(R.id.up_to_date);
        mCoinsCount = (TextView) rootView.findViewById(R.id.coins_count);
        mCoinsNotify = rootView.findViewById(R.id.coins_notify);
        mEventNotify = rootView.findViewById(R.id.event_notify);
        mQuizNotify = rootView.findViewById(R.id.quiz_notify);
        mMyImage = (ImageView) rootView.findViewById(R.id.img_head_portrait);
        mLevelImage = (ImageView) rootView.findViewById(R.id.profile_levelimage);
        // The fragment registers for changes before it reads the cache, so an update that arrives
        // during init still reaches onChange. The direct onChange call paints whatever the cache
        // held at once, and onChange copes with a null profile. refreshPeople then delivers newer
        // data through the same callback.
        PeopleCache.getInstance(getActivity()).registerCallback(getMyUserIdNotNull(), this);
        LevelBenefitUtils.getInstance(getActivity(), getMyUserIdNotNull()).registCallBack(levelCallback);
        mPeople = PeopleCache.getInstance(getActivity()).getInMainThread(getMyUserIdNotNull(), true);
        PeopleCache.getInstance(getContext()).refreshPeople(getMyUserId());
        onChange(getMyUserId(), mPeople);

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onClick(View v) {

        // One handler serves every row. The up_to_date case is reached only after checkVision has
        // attached this listener to the badge.
        switch (v.getId()) {
            case R.id.profile_image:
                ProfileScreenActivity.startProfileScreen(getContext(),getMyUserIdNotNull());
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_profile_my_profile);
                break;
            case R.id.profile_followedpost:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_discover_following_post);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PostFollowActivity.class);
                startActivity(intent);
                break;
            case R.id.profile_myevent:
                HtmlGameActivity.startEvent(getActivity(),getMyUserId(),null);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_event_click);
                break;
            case R.id.profile_coins:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_settings_coins_button_clicks);
                SytaviaAPPManager.getInstance().goToMyWallet(getActivity());
                break;
            case R.id.profile_setting:
                intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.profile_myquiz:
                // The quiz dot is hidden here right away rather than waiting for the next
                // onResume, which sets it again from SysSetting.
                SysSetting.setQuizAvailable(getActivity());
                mQuizNotify.setVisibility(View.GONE);
                intent = new Intent();
                intent.setClass(getContext(), QuizMainActivity.class);
                startActivity(intent);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quiz_click);
                break;
            case R.id.up_to_date:
                // try the market app first, then fall back to the web store page
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayMarketUrl()));
                // Each URL is started only if resolveActivity finds a handler, which avoids an
                // ActivityNotFoundException. If neither the market URL nor the web URL resolves,
                // the click does nothing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayUrl()));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.profile_help:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_faq_button_click);
                startActivity(new Intent(getContext(), FaqActivity.class));
                break;
            case R.id.profile_contanctus:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.profile_share:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_opt_share);
                ShareTools.shareTo(getContext());
                break;
            case R.id.profile_stickerstore:
                startActivity(new Intent(getActivity(), StickerStoreActivity.class));
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_opt_sticker);
                break;
            case R.id.profile_mylevel:
                // The level page needs the experience value, so this row does nothing until
                // onChange has stored a non-null profile.
                if (mPeople != null) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_options_level_click);
                    LevelInfoActivity.startLevelPage(getContext(), getMyUserId(), mPeople.getExp());
                }
                break;
            case R.id.profile_yogrtstore:
                HtmlGameActivity.startEvent(getContext(), getMyUserIdNotNull(), "http://www.shop.example/store");
                UtilsFactory.analyticsUtils().sendAnalytics(getString(R.string.g_analytics_opt_elnolin_store));
                break;
            default:
                break;
        }
    }

    /**
     * When VersionCompare.compare returns true, the badge shows the update icon and becomes
     * clickable through this fragment's listener. When it returns false, it shows the up-to-date
     * icon and the listener is removed. The compare runs before the activity check, but nothing
     * touches the views once the fragment is detached.
     */
    private void checkVision(String nameVersion) {
        boolean flag = VersionCompare.compare(nameVersion, UtilsFactory.build().getAppVersionName());
        if (getActivity() == null) {
            return;
        }
        if (flag) {
            try {
                mUpToDate.setImageResource(R.mipmap.opt_update);
                mUpToDate.setClickable(true);
                mUpToDate.setOnClickListener(this);
            } catch (Exception e) {
            }
        } else {
            mUpToDate.setImageResource(R.mipmap.opt_uptodate);
            mUpToDate.setClickable(false);
            mUpToDate.setOnClickListener(null);
        }
    }

    @Override
    public void onChange(String uid, Profile.Extend people) {
        // The field is stored even when it is null, which turns the level row off again until a
        // real profile arrives.
        mPeople = people;
        if (people != null) {
            // The avatar is reloaded only when its URI differs from the one last shown. mImageUri
            // is updated only if the image view exists, so a call made before init will retry the
            // load on a later change.
            if (people.getAvatar() != null && !people.getAvatar().equals(mImageUri)) {
                if (mMyImage != null) {
                    mImageUri = people.getAvatar();
                    ImageCreater.getImageBuilder(getActivity(),ImageCreater.SIZE_MIDDLE).displayCircleImage(mMyImage,mImageUri);
                }

            }
            // Only a positive exp updates the level. The score is given to LevelBenefitUtils
            // before the badge resource is read, so the badge shows the new level; with zero or
            // negative exp the badge keeps its previous image.
            if (people.getExp()>0){
                LevelBenefitUtils.getInstance(getActivity(),getMyUserId()).setScore(people.getExp());
                int optLevelRes = LevelBenefitUtils.getInstance(getActivity(), getMyUserId()).getOptLevelRes();
                ImageCreater.getImageBuilder(getContext(),ImageCreater.SIZE_SMALL).displayImage(mLevelImage,optLevelRes);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These calls mirror the registrations in init, using the same uid and the same callback
        // objects, so both singletons drop their references to this fragment.
        PeopleCache.getInstance(getActivity()).removeCallback(getMyUserIdNotNull(), this);
        LevelBenefitUtils.getInstance(getActivity(),getMyUserIdNotNull()).unregistCallBack(levelCallback);
    }
}
