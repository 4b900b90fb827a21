/*
 * Shows the current user's profile header above a horizontal list of background images, lets the
 * user pick one and saves the choice. Two cursor loaders feed it: loader 1 reads the user's row
 * and fills the header through setView, and loader 2 reads the backgrounds and passes them to
 * initBeanView with a default entry first. After either load finishes, the profile's stored
 * background is preselected in the adapter until the user clicks an item. init must run before the
 * loaders deliver, because they write into the views and adapter it creates. save sends the chosen
 * background to the server and sets the hosting activity's result.
 */
package com.quadara.elnolin.android.theme;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ImageBean;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableBackground;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.request.UpdateProfileBkgRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomTextView;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Profile;
import com.quadara.elnolin.commons.http.entity.UpdateProfile;

import java.util.ArrayList;
import java.util.List;

public class ChooseProfileFragment extends BaseThemeFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "ChooseProfileFragment";

    private UpdateProfileBkgRequest mUpdateProfile;

    @Override
    protected void onVisible() {
        // Loaders and the theme request start only on the first time the page becomes visible; the
        // inherited haveInit flag stops later visibility changes from starting them again.
        if(!haveInit) {
            getLoaderManager().initLoader(1, null, this);
            getLoaderManager().initLoader(2, null, this);

            getThemeRequest();
            haveInit = true;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_choose_profile_theme;
    }

    /**
     * Builds three tab views from one layout. The first is styled as the selected tab (grey
     * background, primary text colour, line hidden) and the other two as unselected (transparent
     * background, white text). Each tab's tag is its own custom view, so code that only holds the
     * Tab can restyle the view.
     */
    public TabLayout.Tab[] getTabs(TabLayout tabLayout) {
        View tab1View = LayoutInflater.from(getContext()).inflate(R.layout.layout_smalltab, tabLayout, false);
        ((TextView) tab1View.findViewById(R.id.tab_title)).setText(R.string.profile_about);
        tab1View.findViewById(R.id.tab_line).setVisibility(View.GONE);
        tab1View.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_bg));
        ((TextView) tab1View.findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
        View tab2View = LayoutInflater.from(getContext()).inflate(R.layout.layout_smalltab, tabLayout, false);
        ((TextView)tab2View.findViewById(R.id.tab_title)).setText(R.string.profile_gallery);
        tab2View.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.full_transparent));
        ((TextView)tab2View.findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        View tab3View = LayoutInflater.from(getContext()).inflate(R.layout.layout_smalltab, tabLayout, false);
        ((TextView)tab3View.findViewById(R.id.tab_title)).setText(R.string.profile_post);
        tab3View.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.full_transparent));
        ((TextView)tab3View.findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        TabLayout.Tab[] tabs = new TabLayout.Tab[]{tabLayout.newTab().setCustomView(tab1View).setTag(tab1View),
                tabLayout.newTab().setCustomView(tab2View).setTag(tab2View),
                tabLayout.newTab().setCustomView(tab3View).setTag(tab3View)
                };
        return tabs;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 1 queries the people table for the current user's uid. Every other id, which in
        // practice is 2 from onVisible, queries backgrounds whose type is "0", the same value
        // getThemeType returns.
        if(id == 1) {
            return new CursorLoader(getContext(),
                    TablePeople.CONTENT_URI, null, "uid = ?  ", new String[]{getMyUserIdNotNull()}, null);
        }
        return new CursorLoader(getContext(),
                TableBackground.CONTENT_URI, null, "type = ?  ", new String[]{"0"}, null);
    }

    /**
     * Set only when loader 1 finds a row; while it is null, the auto-selection at the end of
     * onLoadFinished is skipped.
     */
    private Profile.Extend people;
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(loader.getId() == 1) {
            // An empty people cursor leaves both the header and people unchanged.
            if(cursor.moveToFirst()){
                people = PeopleDBHelper.getInstance(getContext())
                        .cursorToDetailPeople(cursor);
                setView(people);
            }
        } else {
            // The list always starts with a default entry with id 0 and an empty URL. For example,
            // rows with ids 5 and 7 give [0, 5, 7], and an empty table gives just [0]. The loading
            // view is hidden only when at least one row exists.
            List<ImageBean> list = new ArrayList<>();
            if (cursor.moveToFirst()) {
                if(mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                list.clear();
                ImageBean defaultImg = new ImageBean();
                defaultImg.id = 0;
                defaultImg.imgUrl = "";
                list.add(defaultImg);
                do {
                    ImageBean imageBean = new ImageBean();
                    imageBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    imageBean.imgUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                    list.add(imageBean);
                } while (cursor.moveToNext());
            } else {
                list.clear();
                ImageBean defaultImg = new ImageBean();
                defaultImg.id = 0;
                defaultImg.imgUrl = "";
                list.add(defaultImg);
            }
            initBeanView(list);
        }
        // Runs after either loader, so whichever finishes last can apply the profile's stored
        // background id to the adapter. When the adapter reports isHasAuto, the preview is updated
        // and the list scrolled to the selected index. Once a user click clears needAutoUpdate,
        // later reloads no longer override the user's pick.
        if(people != null && needAutoUpdate) {
            mAdapter.setSelect(people.getBkgImgid());

            if (mAdapter.isHasAuto()) {
                updateUIBySelect(mAdapter.getSelectBean());

                mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getSelectIndex());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Header views, bound in setVisible and filled in setView.
     */
    private ImageView mPortrait;
    private CustomTextView mTxtName;
    private CustomTextView mTxtCity;
    private CustomTextView mTxtAgeMale;
    private TextView followerNumText;
    private TextView followingNumText;
    private TextView postNumText;
    private ImageView mImageLevel;
    private TextView mAboutMe;

    /**
     * Reads mLayout, paddingZero and paddingFifty, so it must run after init has assigned them;
     * init calls it as its last step.
     */
    public void setVisible(View rootView) {
        mPortrait = (ImageView) rootView.findViewById(R.id.img_head_portrait);
        followerNumText = (TextView) rootView.findViewById(R.id.num_follow);
        followingNumText = (TextView) rootView.findViewById(R.id.num_following);
        postNumText = (TextView) rootView.findViewById(R.id.num_post);
        mImageLevel = (ImageView) rootView.findViewById(R.id.img_profile_level);
        mAboutMe = (TextView) rootView.findViewById(R.id.profile_about);
        mTxtName = (CustomTextView) rootView.findViewById(R.id.txt_name);
        mTxtCity = (CustomTextView) rootView.findViewById(R.id.txt_city);
        mTxtAgeMale = (CustomTextView) rootView.findViewById(R.id.txt_ageMale);

        mPortrait.setBackground(DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.grey_bg));

        // Each head gets its own drawables: a drawable belongs to one view only.
        for (int head : new int[]{R.id.head_left, R.id.head_right}) {
            Drawable half = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.white);
            Drawable halfPressed = DrawableColorUtil.getHalfPressCircleDrawable(getContext(), R.color.white_pressed);
            // The pressed state is added first because StateListDrawable uses the first state that
            // matches, and WILD_CARD matches every state.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, halfPressed);
            drawable.addState(StateSet.WILD_CARD, half);
            rootView.findViewById(head).setBackground(drawable);
        }

        rootView.findViewById(R.id.img_edit).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.txt_distance).setVisibility(View.GONE);
        rootView.findViewById(R.id.img_visitor).setVisibility(View.VISIBLE);

        // Compares the height left after a square as wide as the screen and three sub-bars against
        // padding_116dp. For example, on a 1080×2280 screen with sub_bar_height 150 px, 2280 -
        // 1080 - 450 = 750. If 750 exceeds padding_116dp, all three children become 1080 tall and
        // the middle one gets 50dp of padding at top and bottom.
        int width = UtilsFactory.tools().getDisplaySize().x;

        int height = UtilsFactory.tools().getDisplaySize().y - width - getResources().getDimensionPixelSize(R.dimen.sub_bar_height) * 3;

        if(height > getResources().getDimensionPixelSize(R.dimen.padding_116dp)){
            mLayout.getChildAt(0).getLayoutParams().height = width;
            mLayout.getChildAt(1).getLayoutParams().height = width;
            mLayout.getChildAt(2).getLayoutParams().height = width;

            mLayout.getChildAt(1).setPadding(paddingZero, paddingFifty, paddingZero, paddingFifty);
        } else {
            // Screen too short for square children, so each child takes the screen height minus
            // three sub-bars and padding_116dp, and the middle child keeps only its bottom
            // padding.
            height = UtilsFactory.tools().getDisplaySize().y - getResources().getDimensionPixelSize(R.dimen.sub_bar_height) * 3 - getResources().getDimensionPixelSize(R.dimen.padding_116dp);
            mLayout.getChildAt(0).getLayoutParams().height = height;
            mLayout.getChildAt(1).getLayoutParams().height = height;
            mLayout.getChildAt(2).getLayoutParams().height = height;

            mLayout.getChildAt(1).setPadding(paddingZero, paddingZero, paddingZero, paddingFifty);
        }
    }

    /**
     * A null gender leaves gender as an empty string, so neither icon is set and any earlier
     * drawable stays. The city comes from the last stored location name for this user and is
     * hidden when empty. The level icon is drawn on a white circle background.
     */
    public void setView(Profile.Extend people) {
        String gender = "";
        if (people.getGender() != null) {
            gender = people.getGender().toString();
        }
        int age = UtilsFactory.timestampUtils().birthdateToAge(people.getBirthday());
        String strAge = getString(R.string.number_to_string, age);
        mTxtAgeMale.setText(strAge);
        if (Gender.MALE.toString().equals(gender)) {
            mTxtAgeMale.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_male, 0, 0, 0);
        } else if (Gender.FEMALE.toString().equals(gender)) {
            mTxtAgeMale.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_female, 0, 0, 0);
        }
        String city = SharedPref.getLastLocationName(getContext(), getMyUserIdNotNull());
        if (!TextUtils.isEmpty(city)) {
            mTxtCity.setVisibility(View.VISIBLE);
            mTxtCity.setText(city);
        } else {
            mTxtCity.setVisibility(View.GONE);
        }

        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_MIDDLE).displayCircleImage(mPortrait, people.getAvatar());
        mTxtName.setText(people.getName());
        // Counts go through toSimplifiedCount instead of being shown raw.
        followerNumText.setText(UtilsFactory.tools().toSimplifiedCount(people.getFollowerAmount()));
        followingNumText.setText(UtilsFactory.tools().toSimplifiedCount(people.getFollowingAmount()));
        postNumText.setText(UtilsFactory.tools().toSimplifiedCount(people.getPostAmount()));
        int id = LevelBenefitUtils.getInstance(getContext(), getMyUserId()).getLevelRes();
        mImageLevel.setBackground(DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.white));
        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL).displayImage(mImageLevel, id);
    }

    @Override
    protected void init(View rootView) {
        // Auto-selection of the profile's stored background stays on until the click listener
        // below clears it.
        needAutoUpdate = true;
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.container_profile_theme);
        mAdapter = new ThemeAdapter(getContext(), getDefaultColor(), new ThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageBean bean) {
                setUIBySelect(bean);
                needAutoUpdate = false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setAdapter(mAdapter);

        mLoadingView = (RelativeLayout) rootView.findViewById(R.id.loading_container);
        mImageLoading = rootView.findViewById(R.id.image_theme_waiting);

        mLayout = (RelativeLayout) rootView.findViewById(R.id.rel_background_profile_theme);
        mImageView = (ImageView) rootView.findViewById(R.id.image_background_profile_theme);

        // Paddings are read before setVisible, which uses them to size the layout children.
        paddingZero = getResources().getDimensionPixelSize(R.dimen.padding_0dp);
        paddingFifty = getResources().getDimensionPixelSize(R.dimen.padding_50dp);

        setVisible(rootView);
    }

    /**
     * Does nothing before init has created mAdapter. The selected bean may be the default entry
     * (id 0, empty URL).
     */
    public void save(BaseRequest.Callback callback) {
        if (mAdapter != null) {
            ImageBean bean = mAdapter.getSelectBean();
            UpdateProfile.Request request = new UpdateProfile.Request();
            request.setBkgImgid(bean.id);
            mUpdateProfile = new UpdateProfileBkgRequest();
            mUpdateProfile.setRequest(request, bean.imgUrl);
            // The callback is registered before run so that it receives the request's outcome.
            mUpdateProfile.register(callback);
            mUpdateProfile.run();
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_profile_theme_save_Click);

            // The result intent is set as soon as the request starts, not when it succeeds.
            Intent intent = new Intent();
            intent.putExtra("backgroundId", bean.id);
            intent.putExtra("backgroundUrl", bean.imgUrl);
            getActivity().setResult(FragmentActivity.RESULT_OK, intent);
        }
    }

    private int paddingZero;
    private int paddingFifty;

    @Override
    public void onDestroy() {
        // The request exists only if save was called; unregister is called on it before the
        // fragment is destroyed.
        if (mUpdateProfile != null) {
            mUpdateProfile.unregister(null);
        }
        super.onDestroy();
    }

    /**
     * Colour resource id that init passes to ThemeAdapter.
     */
    public int getDefaultColor() {
        return R.color.profile_default_bg;
    }

    /**
     * Matches the "0" used in loader 2's type filter.
     */
    public int getThemeType() {
        return 0;
    }
}
