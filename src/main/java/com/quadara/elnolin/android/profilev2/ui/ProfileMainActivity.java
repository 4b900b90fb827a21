/*
 * Shows one user's profile screen: header fields, a photo pager, that user's post list, and
 * actions that change depending on whether the profile is the signed-in user's own. The uid
 * arrives through the intent or saved state. Profile data starts from a lookup in YogrterManager
 * and is refreshed whenever a matching UserEvent arrives, with updateData redrawing every field
 * each time. Menu choices come back through a DialogEvent filtered by this class name and the uid.
 * Photo picks come back through onActivityResult and are uploaded as a new profile photo.
 */
package com.quadara.elnolin.android.profilev2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.charm.FansActivity;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.BottomChooseDialog;
import com.quadara.elnolin.android.dialog.event.DialogEvent;
import com.quadara.elnolin.android.gallery.CropPickerActivity;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.manager.event.UserEvent;
import com.quadara.elnolin.android.post.viewcontrol.PostListUserNewFragment;
import com.quadara.elnolin.android.profile.ChangeNidActivity;
import com.quadara.elnolin.android.profile.ProfileUpdateActivity;
import com.quadara.elnolin.android.profile.follow.FollowsActivity;
import com.quadara.elnolin.android.profileoptions.LevelInfoActivity;
import com.quadara.elnolin.android.profilev2.adapter.PhotoAdapter;
import com.quadara.elnolin.android.request.v2.BlockUserRequest;
import com.quadara.elnolin.android.request.v2.FollowUserRequest;
import com.quadara.elnolin.android.request.v2.UnFollowUserRequest;
import com.quadara.elnolin.android.request.v2.UploadProfilePhotoRequest;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Everything keys off mUid. Each entry point that changes it must rebuild the fragment and adapter
 * before calling updateData.
 */
public class ProfileMainActivity extends BaseActivity {


    @BindView(R.id.txtName)
    CustomTextView txtName;
    @BindView(R.id.txtCharm)
    CustomTextView txtCharm;
    @BindView(R.id.txtAboutMe)
    CustomTextView txtAboutMe;
    @BindView(R.id.txtGroup)
    CustomTextView txtGroup;
    @BindView(R.id.txtNid)
    CustomTextView txtNid;
    @BindView(R.id.txtLevel)
    CustomTextView txtLevel;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.phone_pager)
    ViewPager phonePager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.btn_chat)
    LinearLayout btnChat;
    @BindView(R.id.btn_follow)
    LinearLayout btnFollow;
    @BindView(R.id.txtAge)
    CustomTextView txtAge;
    @BindView(R.id.txtDistance)
    CustomTextView txtDistance;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.txtSendGift)
    CustomTextView txtSendGift;
    @BindView(R.id.layout_action)
    LinearLayout layoutAction;
    @BindView(R.id.txt_photo_number)
    CustomTextView txtPhotoNumber;
    @BindView(R.id.post_layout)
    FrameLayout postLayout;
    @BindView(R.id.layout_photo_action)
    RelativeLayout layoutPhotoAction;
    @BindView(R.id.txtFollower)
    CustomTextView txtFollower;
    @BindView(R.id.txtFollowing)
    CustomTextView txtFollowing;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_edit_nid)
    ImageView imgEditNid;

    /**
     * Replaced on each onNewIntent; the page listener reads this field, so it always counts the
     * current adapter.
     */
    private PhotoAdapter mAdapter;
    /**
     * Recomputed at the start of every updateData. onResume, onActivityResult and several click
     * cases gate on it.
     */
    private boolean isMySelf;
    /**
     * Shared key for the launch extra and the saved-state entry, so onCreate can read either with
     * the same name.
     */
    private static final String BUNDLE_UID = "bundle_uid";

    /**
     * Preferred way to open the screen, because onCreate finishes at once when this extra is
     * missing or empty.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, ProfileMainActivity.class);
        intent.putExtra(BUNDLE_UID, uid);
        context.startActivity(intent);
    }

    private String mUid;
    private PostListUserNewFragment mPostFragment;
    /**
     * True while the header is collapsed past changeHeight. It lets the offset listener switch the
     * toolbar once per crossing instead of on every scroll callback.
     */
    private boolean isShow = false;
    /**
     * Threshold in pixels, set in initView and used both for the scrim trigger and for the title
     * switch.
     */
    private int changeHeight;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity restores the same profile even if the original intent is
        // gone.
        outState.putString(BUNDLE_UID, mUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the existing views but swaps in everything tied to the uid. An empty uid closes
        // the screen just as in onCreate.
        mUid = intent.getStringExtra(BUNDLE_UID);
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }
        // A fresh fragment with the new uid replaces the old one in post_layout, so the post list
        // follows the new profile.
        mPostFragment = new PostListUserNewFragment();
        Bundle args = new Bundle();
        args.putString("uid", mUid);
        mPostFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.post_layout, mPostFragment).commitAllowingStateLoss();
        mAdapter = new PhotoAdapter(this, mUid);
        phonePager.setAdapter(mAdapter);
        // May be null until a UserEvent delivers the data; updateData then skips all user fields.
        mUserBean = YogrterManager.getInstance().requestFullUser(mUid);
        updateData();
    }

    /**
     * The profile being shown. It is only replaced by requestFullUser results or UserEvent data,
     * and it may be null.
     */
    private Profile.Extend mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a restored activity keeps the uid it last showed.
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getString(BUNDLE_UID);
        } else {
            mUid = this.getIntent().getStringExtra(BUNDLE_UID);
        }
        // Finishing before setContentView means no views are bound, so nothing later in this
        // method may run.
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_profile_v2);
        ButterKnife.bind(this);
        setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        initView();
        // Called after initView so the adapter exists when updateData hands it the photo list.
        mUserBean = YogrterManager.getInstance().requestFullUser(mUid);
        updateData();
    }

    /**
     * Request code for the image picker; onActivityResult only handles results carrying this
     * value.
     */
    private final int REQUEST_UPLOAD_PHOTO = 10001;

    private void initView() {
        mPostFragment = new PostListUserNewFragment();
        Bundle args = new Bundle();
        args.putString("uid", mUid);
        mPostFragment.setArguments(args);

        // The pager height is set to the screen width, which makes the photo area square.
        android.view.ViewGroup.LayoutParams params = phonePager.getLayoutParams();
        params.height = UtilsFactory.tools().getDisplaySize().x;

        txtAge.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.pink));
        txtLevel.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.primary));
        txtCharm.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.red));

        // commitAllowingStateLoss avoids an exception if the commit lands after state has been
        // saved, at the cost of losing this transaction on restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.post_layout, mPostFragment);
        transaction.commitAllowingStateLoss();

        mAdapter = new PhotoAdapter(this, mUid);
        phonePager.setAdapter(mAdapter);
        phonePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Positions are zero-based, so position 2 of 5 photos shows "3/5".
            @Override
            public void onPageSelected(int position) {
                if (mAdapter.getCount() > 0) {
                    txtPhotoNumber.setText(String.format("%d/%d", position + 1, mAdapter.getCount()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Twice the dimension; if padding_50dp resolves to 150 px, changeHeight is 300.
        int paddingLarge = getResources().getDimensionPixelOffset(R.dimen.padding_50dp);
        changeHeight = paddingLarge * 2;
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(changeHeight);
        Log.i("appBarLayout", "changeHeight : " + changeHeight);
        // Switch title and toolbar icons when the header collapses below changeHeight
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows more negative while
                // collapsing. With a 900 px layout at offset -650, height is 250, below 300, so
                // the title appears.
                int height = collapsingToolbarLayout.getHeight() + verticalOffset;
                if (height < changeHeight) {
                    if (!isShow) {
                        Log.i("appBarLayout", "show true : " + height);
                        // Set before the null check, so with no profile loaded the toolbar stays
                        // unchanged until the header expands again.
                        isShow = true;
                        if (mUserBean != null) {
                            setTitle(mUserBean.getName());
                            if (mToolbar != null) {
                                mToolbar.setNavigationIcon(R.mipmap.arrow_back);
                                imgMore.setImageResource(R.mipmap.profile_more_black);

                            }
                        }
                    }
                } else {
                    if (isShow) {
                        Log.i("appBarLayout", "show false : " + height);
                        isShow = false;
                        // Only restores the expanded look if a title was set, which mirrors the
                        // null-profile case above.
                        if (!TextUtils.isEmpty(getTitle())) {
                            setTitle("");
                            if (mToolbar != null) {
                                mToolbar.setNavigationIcon(R.mipmap.icon_back);
                                imgMore.setImageResource(R.mipmap.profile_more_white);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from onCreate, onNewIntent and UserEvent. It must reset every view it touches in both
     * branches, because the same views are reused across profiles.
     */
    public void updateData() {
        isMySelf = UtilsFactory.accountUtils().isMySelf(mUid);
        if (isMySelf) {
            txtSendGift.setVisibility(View.INVISIBLE);
            layoutAction.setVisibility(View.GONE);
            imgEdit.setVisibility(View.VISIBLE);
            imgPhoto.setVisibility(View.GONE);
            imgMore.setVisibility(View.GONE);
            // The nid edit icon shows only until SharedPref records that this uid has already
            // changed its nid.
            imgEditNid.setVisibility(SharedPref.isChangeNid(this, mUid) ? View.GONE : View.VISIBLE);
        } else {
            txtSendGift.setVisibility(View.VISIBLE);
            imgPhoto.setVisibility(View.GONE);
            imgEdit.setVisibility(View.GONE);
            txtSendGift.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.red));
            btnChat.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.yellow));
            btnFollow.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.primary));
        }

        // With no profile yet, only the self/other visibility above is applied; text fields keep
        // their previous values.
        if (mUserBean != null) {
            txtName.setText(mUserBean.getName());
            txtAboutMe.setText(mUserBean.getBio());
            txtFollower.setText(String.valueOf(mUserBean.getFollowerAmount()));
            txtFollowing.setText(String.valueOf(mUserBean.getFollowingAmount()));
            txtCharm.setText(UtilsFactory.tools().toSimplifiedCount(mUserBean.getPopularity()));
            // The level is derived from experience points, and txtLevel shows it as, for example,
            // "Lv.7".
            int level = LevelBenefitUtils.praseScore(mUserBean.getExp());
            txtLevel.setText(String.format("Lv.%d", level));
            txtNid.setText(mUserBean.getNid());
            txtGroup.setText(mUserBean.getJoinGroupAmount() + "");

            int age = UtilsFactory.timestampUtils().birthdateToAge(mUserBean.getBirthday());
            // A zero or negative age leaves the previous text in place rather than showing 0.
            if (age > 0) {
                txtAge.setText(String.valueOf(age));
            }
            // Any gender other than FEMALE, including an unset one, gets the blue background and
            // male icon.
            if (mUserBean.getGender() == Gender.FEMALE) {
                txtAge.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.pink));
                Drawable female = ContextCompat.getDrawable(this, R.mipmap.ic_profile_female);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // to its intrinsic size or the icon will not appear.
                female.setBounds(0, 0, female.getIntrinsicWidth(), female.getIntrinsicHeight());
                txtAge.setCompoundDrawables(female, null, null, null);
            } else {
                txtAge.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.blue));
                Drawable male = ContextCompat.getDrawable(this, R.mipmap.ic_profile_male);
                male.setBounds(0, 0, male.getIntrinsicWidth(), male.getIntrinsicHeight());
                txtAge.setCompoundDrawables(male, null, null, null);
            }

            if (isMySelf) {
                txtDistance.setVisibility(View.INVISIBLE);
                // The add-photo button stays visible while the user has fewer than PHOTO_MAX_LIMIT
                // photos, so 11 photos shows it and 12 hides it. getPhotos must not return null
                // here.
                if (mUserBean.getPhotos().size() < PHOTO_MAX_LIMIT) {
                    imgPhoto.setVisibility(View.VISIBLE);
                } else {
                    imgPhoto.setVisibility(View.GONE);
                }
            } else {
                txtDistance.setVisibility(View.VISIBLE);
                String distance = getString(R.string.distance, UtilsFactory.tools().toDistanceDecimal(mUserBean.getDistance()));
                String activeTime = UtilsFactory.timestampUtils().getActiveTimeString(mUserBean.getLastActiveTime());
                // Combines both strings as "distance | last active" on one line.
                txtDistance.setText(String.format("%s | %s", distance, activeTime));
                layoutAction.setVisibility(View.VISIBLE);
                // Hidden when already followed; the unfollow option lives in the more menu
                // instead.
                btnFollow.setVisibility(mUserBean.isFollowed() ? View.GONE : View.VISIBLE);
            }
            mAdapter.setData(mUserBean.getPhotos());
            if (mAdapter.getCount() > 0) {
                // The counter resets to the first page after new data, matching the pager's reset
                // position.
                txtPhotoNumber.setText(String.format("%d/%d", 1, mAdapter.getCount()));
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        // Ignores events for other users. Only type 0 carries a full profile, which is cast to
        // Profile.Extend.
        if (event.getUid().equals(mUid)) {
            if (event.getType() == 0) {
                mUserBean = (Profile.Extend) event.getData();
                updateData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are only acted on for one's own profile. resultCode is not checked, so a
        // missing "have_select" list is what stops a cancelled pick.
        if (requestCode == REQUEST_UPLOAD_PHOTO && isMySelf) {
            Uri uri = null;
            if (data != null) {
                List<String> haveselect = (List<String>) data.getSerializableExtra("have_select");
                try {
                    Logger.error("ELNOLIN", "ProfileScreen mSelectedPhotoPath " + haveselect);
                } catch (Exception e) {
                }
                // Only the first selected path is used; an empty list or an empty first entry
                // uploads nothing.
                if (haveselect != null && !haveselect.isEmpty() && !TextUtils.isEmpty(haveselect.get(0))) {
                    uri = Uri.parse(haveselect.get(0));
                }
                if (uri != null) {
                    upLoadAddPhoto(uri);
                }
            }
        }
    }

    private void upLoadAddPhoto(Uri uri) {
        // Uri.parse of a plain file path keeps that path in getPath, so the File points at the
        // picked image.
        String path = uri.getPath();
        File file = new File(path);
        Log.i("upload", "path :" + path);
        Log.i("upload", "file :" + file.exists());
        UploadProfilePhotoRequest request = new UploadProfilePhotoRequest();
        request.setRequest(file);
        request.run();
    }

    /**
     * Upper bound on profile photos that controls the add-photo button in updateData.
     */
    private final int PHOTO_MAX_LIMIT = 12;

    @OnClick({R.id.img_more, R.id.txtLevel, R.id.btn_follower, R.id.btn_following, R.id.btn_group, R.id.btn_chat, R.id.btn_follow, R.id.txtSendGift, R.id.imgEdit, R.id.imgPhoto, R.id.img_edit_nid, R.id.txtCharm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                FollowUserRequest followUserRequest = new FollowUserRequest();
                // Long.valueOf throws NumberFormatException if mUid is not numeric.
                followUserRequest.setReq(Long.valueOf(mUid));
                followUserRequest.run();
                // The button is hidden as soon as the request is started, without waiting for its
                // result.
                btnFollow.setVisibility(View.GONE);
                break;
            case R.id.btn_chat:
                ChatActivity.startChat(this, mUid);
                break;
            case R.id.imgEdit:
                Intent intent = new Intent();
                intent.setClass(this, ProfileUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.imgPhoto:
                CropPickerActivity.startImagePicker(this, REQUEST_UPLOAD_PHOTO, true);
                break;
            case R.id.txtCharm:
                if (isMySelf) {
                    Intent intent1 = new Intent(this, FansActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.img_edit_nid:
                Intent intent2 = new Intent(this, ChangeNidActivity.class);
                startActivity(intent2);
                break;
            // Gifting goes through the chat screen, the same destination as btn_chat.
            case R.id.txtSendGift:
                ChatActivity.startChat(this, mUid);
                break;
            case R.id.btn_group:
                MyGroupActivity.startScreen(this, mUid);
                break;
            // Follower and following lists open only on one's own profile. The third argument is 1
            // for followers and 0 for following.
            case R.id.btn_follower:
                if (isMySelf) {
                    FollowsActivity.startScreen(this, mUid, 1);
                }
                break;
            case R.id.btn_following:
                if (isMySelf) {
                    FollowsActivity.startScreen(this, mUid, 0);
                }
                break;
            case R.id.img_more:
                // Strangers get block and report. Followed users also get unfollow first, and that
                // is the only way unfollow can be offered.
                int[] result = new int[2];
                result[0] = R.string.block;
                result[1] = R.string.report_user;
                if (mUserBean != null && mUserBean.isFollowed()) {
                    result = new int[3];
                    result[0] = R.string.unfollow;
                    result[1] = R.string.block;
                    result[2] = R.string.report_user;
                }
                BottomChooseDialog bottomChooseDialog = new BottomChooseDialog();
                // The class name and uid passed here come back in the DialogEvent, which is how
                // onEvent(DialogEvent) recognises its own menus.
                bottomChooseDialog.show(getSupportFragmentManager(), result, getClass().toString(), mUid);
                break;
            case R.id.txtLevel:
                if (isMySelf) {
                    LevelInfoActivity.startLevelPage(this, mUid, LevelBenefitUtils.getInstance(this, mUid).getScore());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the nid flag on return from other screens, such as ChangeNidActivity, so the
        // edit icon hides once the change is recorded.
        if (isMySelf) {
            imgEditNid.setVisibility(SharedPref.isChangeNid(this, mUid) ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        // Both tags must match, so dialogs opened by other screens or for another uid are ignored.
        if (getClass().toString().equals(event.getCls())) {
            if (event.getValue().equals(mUid)) {
                // The payload is the string resource id of the chosen option. The report reasons
                // from the second dialog match no case and only trigger the dismiss below.
                switch ((Integer) event.getData()) {
                    case R.string.unfollow:
                        // Safe only because unfollow is offered only when mUserBean was non-null
                        // at menu time.
                        UnFollowUserRequest unFollowUserRequest = new UnFollowUserRequest();
                        unFollowUserRequest.setReq(mUserBean.getUid());
                        unFollowUserRequest.run();
                        break;
                    case R.string.block:
                        BlockUserRequest cancelRequest = new BlockUserRequest();
                        // Without a loaded profile, the block request gets only the numeric uid
                        // and no avatar or name.
                        if (mUserBean == null) {
                            cancelRequest.setData(Long.valueOf(mUid), null, null);
                        } else {
                            cancelRequest.setData(mUserBean.getUid(), mUserBean.getAvatar(), mUserBean.getName());
                        }
                        cancelRequest.run();
                        // The screen closes right after blocking, since a blocked profile no
                        // longer needs showing.
                        finish();
                        break;
                    case R.string.report_user:
                        // Opens a second menu with three report reasons, tagged the same way so
                        // its choice also comes back here.
                        BottomChooseDialog bottomChooseDialog = new BottomChooseDialog();
                        int[] result = new int[3];
                        result[0] = R.string.report_an_user_result1;
                        result[1] = R.string.report_an_user_result2;
                        result[2] = R.string.report_an_user_result3;
                        bottomChooseDialog.show(getSupportFragmentManager(), result, getClass().toString(), mUid);
                        break;
                }
                // Dismisses the dialog that sent this event, including the first menu after
                // report, leaving any newly shown dialog open.
                event.getDialog().dismissAllowingStateLoss();
            }
        }
    }
}
