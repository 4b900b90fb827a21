/*
 * Shows one person's profile: text tags, interest chips, group list, phone row, top fans, and a
 * charm/popularity count. The data comes from two content-provider tables, each read by its own
 * cursor loader keyed by a uid. The uid and the own-profile flag come from arguments set by
 * setUid, or from saved state, and resetUid swaps them at runtime and restarts both loaders.
 * onLoadFinished sends the people row to setData, or to initTag when no row matches, and uses the
 * charm row for the gift marker and the count. initView must bind the views before the loaders
 * start, because every load result writes into them.
 */
package com.quadara.elnolin.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.FixGridLayout;
import com.quadara.elnolin.commons.http.entity.People2;
import co.elnolin.commons.http.group.MiniGroupInfoBean;

import java.util.HashMap;
import java.util.List;

public class ProfileTagFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Request code checked in onActivityResult; on an OK result with a non-blank profile number,
     * the phone row is updated and the add button hidden.
     */
    private static final int RESULT_ADD_PHONE_CODE = 1000;

    /**
     * Loader ids; onCreateLoader and onLoadFinished branch on them to tell the people query from
     * the charm query.
     */
    private static final int ID_LOAD_PEOPLE = 10;
    private static final int ID_LOAD_CHARM = 11;

    /**
     * Gates the phone row, the edit button's visibility rules and the new-gift marker, which
     * appear only for the signed-in account's own profile.
     */
    private boolean isMySelf;

    /**
     * Selection argument for both queries; when it is null, onCreateView returns the bare layout
     * without binding views or starting loaders.
     */
    private String mUid;
    private String mNid;

    /**
     * Replaced by each people load that finds a row.
     */
    private People2 mPeople2;

    private ImageView mBtnEdit;
    private ImageView mBtnPhone;

    private LinearLayout mTagAboutMe;
    private LinearLayout mTagCity;
    private LinearLayout mTagCountry;
    private LinearLayout mTagEducation;
    private LinearLayout mTagJob;
    private LinearLayout mTagInterest;
    private View mViewPhone;
    private View mViewPhoneHint;
    private FixGridLayout mTagInterestLayout;

    private CustomTextView mTagAboutMeText;
    private CustomTextView mTagCityContent;
    private CustomTextView mTagCountryText;
    private CustomTextView mTagEducationText;
    private CustomTextView mTagJobText;
    private TextView mTagNid;
    private CustomTextView mTagPhone;

    private View mViewNotify;
    private View mViewGift;
    private View mViewCharm;

    private CustomTextView mCharmText;
    /**
     * Red circle used as the notify view's background when the charm row flags a new gift; built
     * in onCreateView.
     */
    private Drawable drawable;

    /**
     * Five-entry palettes indexed by interest position modulo 5; they are built only when null, so
     * the same fragment instance keeps them across view recreation.
     */
    private Integer[] mInterestColor;
    private Drawable[] mInterestDrawable;

    private View mLayoutGroupInfo;
    private View mGroupDefault;
    private LinearLayout mLayoutGroupContent;
    private View mLayoutGroup;

    private RecyclerView mFanRecycle;
    private ProfileFansAdapter mAdapter;

    /**
     * Stores the uid and flag as arguments for onCreateView to read; resetUid falls back to this
     * when no activity is attached yet.
     */
    public void setUid(String uid, boolean mine) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putBoolean("myself", mine);
        setArguments(bundle);
    }

    /**
     * With an activity attached, this updates the fields directly and copies the values into the
     * existing arguments so a later onCreateView reads the new uid. Without an activity, only the
     * arguments change and loading waits for onCreateView.
     */
    public void resetUid(String uid, boolean mine) {
        if (getActivity() == null) {
            setUid(uid, mine);
        } else {
            mUid = uid;
            isMySelf = mine;
            Bundle args = getArguments();
            if (args != null) {
                args.putString("uid", uid);
                args.putBoolean("myself", mine);
            }
            // restartLoader drops the old loaders so onCreateLoader builds fresh queries with the
            // new mUid; initLoader would keep returning the loader built for the previous uid.
            getLoaderManager().restartLoader(ID_LOAD_PEOPLE, null, this);
            getLoaderManager().restartLoader(ID_LOAD_CHARM, null, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreateView reads saved state ahead of arguments, so a uid changed by resetUid survives
        // recreation.
        outState.putBoolean("myself", isMySelf);
        outState.putString("uid", mUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without saved state, arguments are required here; a fragment created without setUid
        // would fail on getArguments().
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getString("uid");
            isMySelf = savedInstanceState.getBoolean("myself");
        } else {
            mUid = getArguments().getString("uid");
            isMySelf = getArguments().getBoolean("myself");
        }
        View view = inflater.inflate(R.layout.fragment_profile_tag, container, false);
        if (mUid == null) {
            return view;
        }
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        drawable = DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.red);
        // The container's minimum height equals the display height, e.g. a display 1920 px tall
        // gives a 1920 px minimum.
        int mHeight = UtilsFactory.tools().getDisplaySize().y;
        view.findViewById(R.id.layout_container).setMinimumHeight(mHeight);
        // Views are bound before the loaders start because onLoadFinished writes straight into
        // them.
        initView(view);
        // After view recreation, initLoader reuses an existing loader with the same id and
        // delivers its last cursor again instead of re-querying.
        getLoaderManager().initLoader(ID_LOAD_PEOPLE, null, this);
        getLoaderManager().initLoader(ID_LOAD_CHARM, null, this);
        return view;
    }

    private void initView(View view) {
        //fans
        mFanRecycle = (RecyclerView) view.findViewById(R.id.layout_fan);
        mCharmText = (CustomTextView) view.findViewById(R.id.charm_txt);
        mViewGift = view.findViewById(R.id.gift);
        mViewCharm = view.findViewById(R.id.charm_view);
        mViewNotify = view.findViewById(R.id.gift_notify);
        // Fixed size lets RecyclerView skip relayout of itself when the adapter contents change.
        mFanRecycle.setHasFixedSize(true);
        mFanRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ProfileFansAdapter(getContext());
        mFanRecycle.setAdapter(mAdapter);
        ((CustomTextView) mTagAboutMe.findViewById(R.id.txt_title)).setText(R.string.profile_about);
        mTagAboutMeText = (CustomTextView) mTagAboutMe.findViewById(R.id.txt_content);
        // About-me text may wrap over several lines, unlike the other tag rows.
        mTagAboutMeText.setSingleLine(false);
        ((CustomTextView) mTagCity.findViewById(R.id.txt_title)).setText(R.string.city);
        mTagCityContent = (CustomTextView) mTagCity.findViewById(R.id.txt_content);
        ((CustomTextView) mTagCountry.findViewById(R.id.txt_title)).setText(R.string.country);
        mTagCountryText = (CustomTextView) mTagCountry.findViewById(R.id.txt_content);
        ((CustomTextView) mTagEducation.findViewById(R.id.txt_title)).setText(R.string.school);
        mTagEducationText = (CustomTextView) mTagEducation.findViewById(R.id.txt_content);
        ((CustomTextView) mTagJob.findViewById(R.id.txt_title)).setText(R.string.job);
        mTagJobText = (CustomTextView) mTagJob.findViewById(R.id.txt_content);
        mViewPhone = view.findViewById(R.id.hide_phone);
        mTagInterest = (LinearLayout) view.findViewById(R.id.tag_interest);
        mTagInterestLayout = (FixGridLayout) view.findViewById(R.id.layout_interest_content);
        mTagNid = (TextView) view.findViewById(R.id.txt_nid);
        mTagPhone = (CustomTextView) view.findViewById(R.id.txt_phone);
        mBtnPhone = (ImageView) view.findViewById(R.id.img_phone);
        mLayoutGroupInfo = view.findViewById(R.id.layout_group_info);
        mGroupDefault = view.findViewById(R.id.text_empty_group);
        mLayoutGroupContent = (LinearLayout) view.findViewById(R.id.layout_group_content);
        mBtnEdit.setOnClickListener(this);
        mBtnPhone.setOnClickListener(this);
        mViewPhoneHint.setOnClickListener(this);
        // These null checks stop the palettes from being rebuilt when the same fragment instance
        // recreates its view.
        if (mInterestDrawable == null) {
            mInterestDrawable = new Drawable[5];
            mInterestDrawable[0] = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.interest_color1, R.dimen.padding_1dp, R.color.white);
            mInterestDrawable[1] = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.interest_color2, R.dimen.padding_1dp, R.color.white);
            mInterestDrawable[2] = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.interest_color3, R.dimen.padding_1dp, R.color.white);
            mInterestDrawable[3] = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.interest_color4, R.dimen.padding_1dp, R.color.white);
            mInterestDrawable[4] = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.interest_color5, R.dimen.padding_1dp, R.color.white);
        }

        if (mInterestColor == null) {
            mInterestColor = new Integer[5];
            mInterestColor[0] = ContextCompat.getColor(getContext(), R.color.interest_color1);
            mInterestColor[1] = ContextCompat.getColor(getContext(), R.color.interest_color2);
            mInterestColor[2] = ContextCompat.getColor(getContext(), R.color.interest_color3);
            mInterestColor[3] = ContextCompat.getColor(getContext(), R.color.interest_color4);
            mInterestColor[4] = ContextCompat.getColor(getContext(), R.color.interest_color5);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both queries match rows whose uid column equals mUid; any other id gets null.
        if (id == ID_LOAD_PEOPLE) {
            return new CursorLoader(getContext(), TablePeople.CONTENT_URI, null, "uid = ?  ", new String[]{mUid}, null);
        } else if (id == ID_LOAD_CHARM) {
            return new CursorLoader(getContext(), TableCharm.CONTENT_URI, null, "charm_uid = ?  ", new String[]{mUid}, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row of either cursor is read.
        if (loader.getId() == ID_LOAD_PEOPLE) {
            if (data != null && data.moveToFirst()) {
                mPeople2 = PeopleDBHelper.getInstance(getContext()).cursorToDetailPeople(data);
                setData(mPeople2);
                mAdapter.setMap(mPeople2.getTopFansArray());
            } else {
                // No people row for this uid: every section falls back to its empty placeholder.
                initTag();
            }

        } else if (loader.getId() == ID_LOAD_CHARM) {
            if (data != null && data.moveToFirst()) {
                // new_gift is read as text; parseBoolean yields true only for "true" in any case,
                // so a null or any other value means no new gift.
                boolean isNewGift = Boolean.parseBoolean(data.getString(data.getColumnIndex("new_gift")));
                if (isMySelf) {
                    // Only the own profile touches the marker; for others the background is left
                    // as it was.
                    mViewNotify.setBackground(isNewGift ? drawable : null);
                }
                // Popularity is passed through toSimplifiedCount before display.
                mCharmText.setText(UtilsFactory.tools().toSimplifiedCount(data.getLong(data.getColumnIndex("popularity"))));
            }
        }
    }

    private void setData(People2 people2) {
        // Gift and charm views become clickable only once a person row exists; initTag clears
        // these listeners again.
        mViewGift.setOnClickListener(this);
        mViewCharm.setOnClickListener(this);
        HashMap<String, String> tagsMap = people2.getTags();
        // The raw tag map is wrapped so single values and the interest list can be read by key.
        ElnolinMapsUtils tags = UtilsFactory.elnolinMapsUtils();
        tags.initUitils(tagsMap);
        setTagView(tags.get("city"), mTagCityContent, mTagCity);
        setTagView(tags.get("country"), mTagCountryText, mTagCountry);
        setTagView(tags.get("job"), mTagJobText, mTagJob);
        setTagView(tags.get("school"), mTagEducationText, mTagEducation);
        setTagView(people2.getAboutMe(), mTagAboutMeText, mTagAboutMe);

        String[] items = tags.getItems("interest");
        addIntersViews(items);

        refreshGroupInfo(people2.getGroupInfoList());

        // The phone row appears only on the own profile and when the stored password does not
        // equal this literal, ignoring case.
        if (isMySelf && !UtilsFactory.accountUtils().getPassword().equalsIgnoreCase("password_openfire")) {
            mViewPhone.setVisibility(View.VISIBLE);
            // A blank or whitespace-only profile number shows the add-phone hint and the add
            // button; otherwise a masked number built from country code and phone number is shown.
            if (TextUtils.isEmpty(UtilsFactory.accountUtils().getProfilePhoneNumber().trim())) {
                mBtnPhone.setVisibility(View.VISIBLE);
                mTagPhone.setText(R.string.profile_add_phone_hint);
            } else {
                mBtnPhone.setVisibility(View.GONE);
                mTagPhone.setText(UtilsFactory.spannableUtils().getSecretProfilePhoneNumber(UtilsFactory.accountUtils().getCountryCode(), UtilsFactory.accountUtils().getPhoneNum()));
            }
        } else {
            mViewPhone.setVisibility(View.GONE);
        }

        mNid = people2.getNid();
        mTagNid.setText(mNid);
        // On the own profile, the edit button shows unless the nid tag is exactly "1"; a missing
        // tag counts as not "1".
        if (isMySelf) {
            if (!"1".equals(tags.get("nid"))) {
                mBtnEdit.setVisibility(View.VISIBLE);
            } else {
                mBtnEdit.setVisibility(View.GONE);
            }
        } else {
            mBtnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Empty-state counterpart of setData: tag rows show "-", interests and groups show their empty
     * hints, and the nid, gift marker, fans and charm count are cleared. The own profile still
     * gets the edit button.
     */
    public void initTag() {
        Log.i("ProfileTagFragment", "initTag");
        setTagView(null, mTagCityContent, mTagCity);
        setTagView(null, mTagCountryText, mTagCountry);
        setTagView(null, mTagJobText, mTagJob);
        setTagView(null, mTagEducationText, mTagEducation);
        setTagView(null, mTagAboutMeText, mTagAboutMe);
        addIntersViews(null);
        refreshGroupInfo(null);
        mTagNid.setText((String) null);
        mViewNotify.setBackground(null);
        if (isMySelf) {
            mBtnEdit.setVisibility(View.VISIBLE);
        } else {
            mBtnEdit.setVisibility(View.GONE);
        }

        mAdapter.setMap(null);
        mViewGift.setOnClickListener(null);
        mViewCharm.setOnClickListener(null);
        mCharmText.setText(null);

    }

    private void addIntersViews(String[] items) {
        // Null and empty arrays are treated alike: the empty hint shows and no chips are added.
        int interestCount = items == null ? 0 : items.length;
        if (interestCount == 0) {
            mTagInterest.findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
        } else {
            mTagInterest.findViewById(R.id.text_empty).setVisibility(View.GONE);
        }
        // Old chips are removed first so that repeated loads do not stack duplicates.
        mTagInterestLayout.removeAllViews();

        for (int i = 0; i < interestCount; i++) {
            View newItem = LayoutInflater.from(getActivity()).inflate(R.layout.layout_show_interst, mTagInterestLayout, false);
            // Each chip carries its interest text as its view tag.
            newItem.setTag(items[i]);
            TextView textView = (TextView) newItem.findViewById(R.id.value);
            // Chip styles cycle through the five palette entries; e.g. the seventh interest (i =
            // 6) uses entry 1 for both background and text color.
            textView.setBackground(mInterestDrawable[i % 5]);
            textView.setTextColor(mInterestColor[i % 5]);
            textView.setText(items[i]);
            mTagInterestLayout.addView(newItem);
        }
    }

    private void refreshGroupInfo(List<MiniGroupInfoBean> groupInfos) {
        // A null or empty list hides the whole group section and shows the empty-group text; old
        // rows are not removed in that branch, only hidden.
        if (groupInfos != null && groupInfos.size() > 0) {
            mLayoutGroupInfo.setVisibility(View.VISIBLE);
            mGroupDefault.setVisibility(View.GONE);
            // Old rows are cleared before re-adding so a reload does not duplicate groups.
            mLayoutGroupContent.removeAllViews();
            for (MiniGroupInfoBean bean : groupInfos) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_group_info, mLayoutGroupContent, false);
                TextView textView = (TextView) view.findViewById(R.id.txt_group_name);
                textView.setText(bean.getName());
                // The group id is stored as the row's tag and the fragment is its click listener,
                // so a click handler can tell groups apart by tag.
                view.findViewById(R.id.item_group_info).setTag(bean.getGroup_id());
                view.findViewById(R.id.item_group_info).setOnClickListener(this);
                mLayoutGroupContent.addView(view);
            }
        } else {
            mLayoutGroupInfo.setVisibility(View.GONE);
            mGroupDefault.setVisibility(View.VISIBLE);
        }
    }

    private void setTagView(String text, CustomTextView textView, View view) {
        // Null or empty text shows "-" so the row never appears blank.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("-");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-phone request is handled; any other code is ignored.
        switch (requestCode) {
            case RESULT_ADD_PHONE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getProfilePhoneNumber().trim())) {
                        // Here the profile number is shown as stored, while setData shows the
                        // masked country-code form.
                        mTagPhone.setText(UtilsFactory.accountUtils().getProfilePhoneNumber());
                        mBtnPhone.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Null checks are needed because onDestroy also runs when onCreateView returned early on a
        // null uid and these views were never bound.
        if (mViewGift != null) {
            mViewGift.setOnClickListener(null);
        }
        if (mViewCharm != null) {
            mViewCharm.setOnClickListener(null);
        }
        if (mViewPhoneHint != null) {
            mViewPhoneHint.setOnClickListener(null);
        }
        super.onDestroy();
    }
}
