/*
 * Lets the user fill in a new group's name, description, category, location and photo, then sends
 * them as one multipart create request. Categories come from a CursorLoader over the local group
 * category table: onLoadFinished fills dataSource and the id-to-name map tagses. The grid's
 * selection is kept only as isSelected, an index into dataSource. Every input change ends in
 * checkSave, which gates the Done button. onClick re-checks lengths and the photo before a
 * confirmation dialog calls createGroup. Form text, the photo path, location and mSequence survive
 * recreation through onSaveInstanceState and initData, and the photo part mMedia is rebuilt from
 * the saved path.
 */
package com.quadara.elnolin.android.groupcreate;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.database.table.TableGroupCategory;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.gallery.CropPickerActivity;
import com.quadara.elnolin.android.location.LocationActivity;
import com.quadara.elnolin.android.request.GroupCreateRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.utils.GoogleMapLocation;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.FixGridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GroupCreateActivity extends BaseInputActivity implements View.OnClickListener,FixGridLayout.OnTagSelectListener,
        LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Request codes for startActivityForResult. onActivityResult treats every code other than
     * RESULT_LOCATION_CODE as an image pick, and modifyImage then accepts only PICK_GALLERY.
     */
    protected static final int PICK_GALLERY = 0;
    protected static final int RESULT_LOCATION_CODE = 1;
    private CustomEditText mEditName;
    private CustomEditText mEditAbout;

    private TagAdapter<String> mSizeTagAdapter;

    private CustomTextView mTxtAvatarHint;
    private CustomButton2View mBtnChangeAvatar;
    private View mLineAvatar;

    private CustomTextView mTxtLocation;
    private CustomTextView mTxtAboutInput;
    private CustomTextView mTxtNameInput;
    private CustomTextView mTxtChangeLocation;
    private ImageView mImgChangeLocation;
    private ImageView mImgGroupAvatar;
    private ImageView  mImgGroupAvatarBg;
    private FixGridLayout mCategory;
    /**
     * Category names in cursor order. The tag grid, the adapter and isSelected all share this
     * list's indexes, so it must be refilled before the adapter is.
     */
    private List<String> dataSource;
    /**
     * Category id to name, built from the same cursor rows as dataSource; createGroup searches it
     * by name to get the id back.
     */
    private HashMap<Integer, String> tagses;
    private TextView mDone;
    private View mLoadView;

    private int mColorGrey;
    private int mColorGreen;

    private LoadImageBytesTask mLoadImageBytesTask;
    private GoogleMapLocation.LocationResult mLocation;
    private LoadImageBytesTask mUpLoadAddPhotoTask;
    private String mImgPath;
    /**
     * Form-data part holding the chosen photo file; being non-null is the photo-present condition
     * checked by checkSave and onClick.
     */
    private MultipartBody.Part mMedia;
    private String mImgUrl;
    /**
     * Index of the chosen category in dataSource, or -1 for none. It is saved as a string and also
     * read by the adapter's isSelectedPosition.
     */
    int isSelected = -1;
    private GroupCreateRequest mGroupRequest;
    /**
     * Key sent with the create request. It is built once from the current time plus the user id
     * and carried across recreation, so a recreated screen keeps the same value.
     */
    private String mSequence;

    /**
     * Walks every entry and returns the key of the last one whose non-null value equals value, or
     * -1 when none does. For example, with {3:"Sports", 7:"Music"} and value "Music" it returns 7.
     * If two ids shared a name, the one met later in HashMap iteration order would win, and that
     * order is not insertion order. Keys are cast to Integer.
     */
    public static Integer getKeyByValue(Map map, Object value) {
        Integer key = -1;
        Set set = map.entrySet();//得到map的映射关系
        java.util.Iterator iterator = set.iterator();
        while(iterator.hasNext()) {
            java.util.Map.Entry en = (java.util.Map.Entry)iterator.next();
            if((en.getValue()) != null && en.getValue().equals(value)) {
                key = (Integer) en.getKey();
            }
        }
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        // Views must exist before initData writes restored values into them.
        initView();
        if (savedInstanceState != null) {
            initData(savedInstanceState);
        }
        // Only a fresh screen gets a new sequence; a restored one keeps the saved value from
        // initData.
        if(TextUtils.isEmpty(mSequence)){
            mSequence = UtilsFactory.timestampUtils().getTime()+getMyUserId();
        }
        // Starts the category query; onLoadFinished fills the grid and re-runs checkSave once rows
        // arrive.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onDestroy() {
        // Cancels any image task still running before the activity goes away.
        if (mLoadImageBytesTask != null) {
            mLoadImageBytesTask.cancel();
        }
        if (mUpLoadAddPhotoTask != null) {
            mUpLoadAddPhotoTask.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        mEditName = findViewById(R.id.edit_group_name);
        mEditAbout = findViewById(R.id.edit_about);
        mCategory = findViewById(R.id.tag_flowlayout);
        // onItemSelect uses only the first selected index, whatever list the grid reports.
        mCategory.setTagCheckedMode(1) ;
        mSizeTagAdapter = new TagAdapter<>(this);
        mCategory.setAdapter(mSizeTagAdapter);
        mCategory.setOnTagSelectListener(this);

        dataSource = new ArrayList<>();
        mTxtAvatarHint = findViewById(R.id.txt_add_avatar_hint);
        mBtnChangeAvatar = findViewById(R.id.txt_add_avatar);
        mLineAvatar = findViewById(R.id.line_upload_avatar);
        mTxtNameInput = findViewById(R.id.txt_name_input);
        mTxtAboutInput = findViewById(R.id.txt_about_input);
        mTxtLocation = findViewById(R.id.txt_location);
        mImgChangeLocation = findViewById(R.id.img_location_change);
        mImgGroupAvatar = findViewById(R.id.img_avatar);
        mImgGroupAvatarBg = findViewById(R.id.img_avatar_bg);
        // Hollow circle drawn behind the avatar preview.
        mImgGroupAvatarBg.setBackground(DrawableColorUtil.getHollowCircleColorDrawable(this.getApplicationContext(),
                R.color.accept_bg,R.dimen.padding_1dp, R.color.white));
        mDone = findViewById(R.id.txt_done);
        // Done starts disabled and grey; only checkSave enables it later.
        mDone.setTextColor(this.getResources().getColor(R.color.grey_89));
        mDone.setVisibility(View.VISIBLE);
        mDone.setEnabled(false);
        mLoadView = findViewById(R.id.waitver_loading);
        mColorGreen = ContextCompat.getColor(this,R.color.green);
        mColorGrey = ContextCompat.getColor(this,R.color.group_info_line);
        int hintColor = ContextCompat.getColor(this,R.color.group_info_text_black);
        String hint = getString(R.string.group_create_name_hint_black);
        mEditName.setHint(hint);
        mEditAbout.setHintTextColor(hintColor);
        mEditName.setHintTextColor(hintColor);
        mTxtLocation.setHintTextColor(hintColor);

        // The pressed state is added before the wildcard because StateListDrawable uses the first
        // matching entry, and WILD_CARD matches every state.
        StateListDrawable drawable2 = new StateListDrawable();
        Drawable pressed2 = DrawableColorUtil.getHalfCircleDrawable(this,R.color.blue_dark);
        Drawable none2 = DrawableColorUtil.getHalfCircleDrawable(this,R.color.blue);
        drawable2.addState(new int[]{android.R.attr.state_pressed}, pressed2);
        drawable2.addState(StateSet.WILD_CARD, none2);
        mBtnChangeAvatar.setBackground(drawable2);

        mBtnChangeAvatar.setOnClickListener(this);
        mDone.setOnClickListener(this);
        findViewById(R.id.layout_location).setOnClickListener(this);
        findViewById(R.id.avatar_layout).setOnClickListener(this);
        mEditName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Refreshes the name character counter and re-evaluates the Done button after each
            // edit, including text set by initData.
            @Override
            public void afterTextChanged(Editable s) {
                mTxtNameInput.setText(getString(R.string.input_hint, s.length() + ""));
                checkSave();
            }
        });
        mEditAbout.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern for the description: counter text from its length, then checkSave.
                mTxtAboutInput.setText(GroupCreateActivity.this.getString(
                        R.string.group_create_about_input, s.toString().length()));
                checkSave();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the button and the whole avatar area open the picker; the result comes back in
            // onActivityResult under PICK_GALLERY.
            case R.id.txt_add_avatar:
            case R.id.avatar_layout:
                hideInputMethod();
                CropPickerActivity.startImagePicker(this, PICK_GALLERY, true);
                break;
            case R.id.layout_location:
                hideInputMethod();
                Intent intent = new Intent(this, LocationActivity.class);
                startActivityForResult(intent, RESULT_LOCATION_CODE);
                break;
            case R.id.txt_done:
                // Final checks before submitting. checkSave only needs non-empty trimmed text, so
                // a two-character name still enables Done but is rejected here with a toast.
                if(mEditName.getText().length() < 3){
                    UtilsFactory.tools().showToast(R.string.group_create_name_wrong);
                    return;
                }
                if(mEditAbout.getText().length() < 3){
                    UtilsFactory.tools().showToast(R.string.group_create_about_wrong);
                    return;
                }
                // Done can be enabled without a photo (grey text), so a missing photo is only
                // caught here.
                if(mMedia == null){
                    UtilsFactory.tools().showToast(R.string.photo_missing);
                    return;
                }
                DialogTools.showMessageDialog(this, R.string.dialog_group_create_content,
                        R.string.go_back, R.string.continue_big, new MessageDialogFragment.IListener() {
                            @Override
                            public void onClick(DialogFragment dialogFragment, boolean ok) {
                                // The dialog is dismissed on either button; only the positive one
                                // logs analytics and creates the group.
                                dialogFragment.dismissAllowingStateLoss();
                                if (ok) {
                                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_create_done);
                                    createGroup();
                                }
                            }
                        },R.mipmap.icon_group_create_dialog_title);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Any OK result not from the location screen goes to
        // modifyImage, which filters on PICK_GALLERY itself.
        if (resultCode == RESULT_OK) {
            if(requestCode != RESULT_LOCATION_CODE){
                modifyImage(requestCode, data);
            }else {
                if(data != null) {
                    // The location screen returns its pick as a serializable under
                    // "group_location", the same key used for saved state.
                    mLocation = (GoogleMapLocation.LocationResult) data.getSerializableExtra("group_location");
                    if (mLocation != null) {
                        mTxtLocation.setText(mLocation.name);
                        checkSave();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the photo path is saved, not mMedia; initData rebuilds the multipart part from this
        // path.
        outState.putString("bundle_img_url",mImgPath);
        outState.putString("bundle_name",mEditName.getText().toString());
        outState.putString("bundle_about",mEditAbout.getText().toString());
        // isSelected is saved as text, "-1" when nothing is chosen; initData parses it back with
        // Integer.parseInt.
        outState.putString("bundle_category",""+ isSelected);
        outState.putSerializable("group_location",mLocation);
        outState.putString("bundle_sequence",mSequence);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the form after recreation. Setting the text fires the TextWatchers, so the counters
     * update and checkSave runs. dataSource is still empty at this point, because the loader
     * starts later in onCreate, so checkSave keeps Done disabled until onLoadFinished checks
     * again.
     */
    private void initData(Bundle savedInstanceState) {
        mEditName.setText(savedInstanceState.getString("bundle_name"));
        String category = savedInstanceState.getString("bundle_category");
        if(!TextUtils.isEmpty(category)) {
            isSelected = Integer.parseInt(category);
            mSizeTagAdapter.isSelectedPosition(isSelected);
        }
        mEditAbout.setText(savedInstanceState.getString("bundle_about"));
        mLocation = (GoogleMapLocation.LocationResult) savedInstanceState.getSerializable("group_location");
        mImgPath = savedInstanceState.getString("bundle_img_url");
        mSequence = savedInstanceState.getString("bundle_sequence");
        if (mLocation != null) {
            mTxtLocation.setText(mLocation.name);
            checkSave();
        }
        // Same photo handling as upLoadAddPhoto: show the circular preview, rebuild mMedia from
        // the file, and switch the avatar row to its "change" state in green.
        if(!TextUtils.isEmpty(mImgPath)){
            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayCircleImage(mImgGroupAvatar, mImgPath);
            if (mLoadImageBytesTask != null) {
                mLoadImageBytesTask.cancel();
            }
            if(!TextUtils.isEmpty(mImgPath)) {
                File f = new File(Uri.parse(mImgPath).getPath());
                mMedia = MultipartBody.Part.createFormData("image", "image.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), f));
                checkSave();
            }
            mTxtAvatarHint.setText(R.string.group_create_update_avatar_hint);
            mBtnChangeAvatar.setText(R.string.change);
            mLineAvatar.setBackgroundColor(mColorGreen);
            mTxtAvatarHint.setTextColor(mColorGreen);
        }
    }

    /**
     * Recomputes the Done button from the current inputs. A category index outside dataSource
     * disables it first; that covers -1 and any index while dataSource is still empty. Otherwise a
     * non-empty trimmed name and description enable it, in primary colour with a photo and in grey
     * without one. Empty text disables it.
     */
    private void checkSave() {
        String name = mEditName.getText().toString().trim();
        String location = mTxtLocation.getText().toString().trim();
        String about = mEditAbout.getText().toString().trim();
        if(isSelected >= dataSource.size() || isSelected < 0 ){
            mDone.setEnabled(false);
            mDone.setTextColor(this.getResources().getColor(R.color.grey_89));
            return;
        }
        if(!TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(about)){
            if(mMedia != null){
                mDone.setEnabled(true);
                mDone.setTextColor(this.getResources().getColor(R.color.primary));
            }else{
                mDone.setEnabled(true);
                mDone.setTextColor(this.getResources().getColor(R.color.grey_89));
            }
        }else{
            mDone.setEnabled(false);
            mDone.setTextColor(this.getResources().getColor(R.color.grey_89));
        }


    }

    /**
     * Reads the picker's "have_select" list and passes its first entry, parsed as a URI, to
     * upLoadAddPhoto. A null list or an empty first entry leaves the current photo unchanged.
     */
    private void modifyImage(int requestCode,Intent data) {
        if (requestCode == PICK_GALLERY && data != null) {
            List<String>list =(List<String>) data.getSerializableExtra("have_select");
            Uri uri = null;
            try {
                Logger.error("ELNOLIN", "GroupCreator mSelectedPhotoPath " + list);
            }catch (Exception e){
            }
            if(list != null && !TextUtils.isEmpty(list.get(0))){
                uri = Uri.parse(list.get(0));
            }
            if (uri != null) {

                upLoadAddPhoto(uri);
            }
        }
    }

    /**
     * Records the photo URI and shows it as a circular preview. It builds mMedia as form field
     * "image", file name image.jpg, type image/jpeg; OkHttp reads the file when the request body
     * is written. A null URI resets the avatar row to its grey "browse" state but leaves mImgPath
     * and mMedia as they were.
     */
    public void upLoadAddPhoto(Uri mSelectedPhotoPath) {
        if(mSelectedPhotoPath != null) {
            mImgPath = mSelectedPhotoPath.toString();
            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayCircleImage(mImgGroupAvatar, mImgPath);
            // Cancels any upload task already running before the new photo replaces it.
            if (mUpLoadAddPhotoTask != null) {
                mUpLoadAddPhotoTask.cancel();
            }
            if(!TextUtils.isEmpty(mImgPath)) {
                File f = new File(Uri.parse(mImgPath).getPath());
                mMedia = MultipartBody.Part.createFormData("image", "image.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), f));
                checkSave();
            }
            mTxtAvatarHint.setText(R.string.group_create_update_avatar_hint);
            mBtnChangeAvatar.setText(R.string.change);
            mLineAvatar.setBackgroundColor(mColorGreen);
            mTxtAvatarHint.setTextColor(mColorGreen);
        }else{
            mTxtAvatarHint.setText(R.string.group_create_add_avatar_hint);
            mBtnChangeAvatar.setText(R.string.browse);
            mLineAvatar.setBackgroundColor(mColorGrey);
            mTxtAvatarHint.setTextColor(mColorGrey);
            checkSave();
        }

    }

    /**
     * Builds the group bean from the form and sends it with the photo part and mSequence. The
     * location comes from the picked place if there is one. Otherwise it comes from the device's
     * current fix with POI "Unknown", and it stays unset if there is no fix. It relies on
     * checkSave having enabled Done only for a valid isSelected index, since dataSource.get needs
     * one.
     */
    public void createGroup(){
        // The loading overlay stays up until the callback: failure hides it, and success finishes
        // the activity.
        mLoadView.setVisibility(View.VISIBLE);
        final GroupCreateRequest request = new GroupCreateRequest();
        GroupFullBean  bean = new GroupFullBean();
        bean.setContent(mEditAbout.getText().toString().trim());
        bean.setTimeStamp(UtilsFactory.timestampUtils().getTime());
        bean.setGroup_uid(getMyUserIdNotNull());
        bean.setImageurl(mImgUrl);
        if (mLocation != null) {
            bean.setLatitudeE6(mLocation.geometry.location.lat+"");
            bean.setLongitudeE6(mLocation.geometry.location.lng+"");
            bean.setPOI(mLocation.name);
        }else{
            Location location = UtilsFactory.locationUtils().getLocation();
            if(location != null){
                bean.setLatitudeE6(location.getLatitude()+"");
                bean.setLongitudeE6(location.getLongitude()+"");
                bean.setPOI("Unknown");
            }
        }
        bean.setName(mEditName.getText().toString().trim());

        String typeName = dataSource.get(isSelected);
        bean.setTypeName(typeName);
        // The id is found by name through getKeyByValue and is -1 if the name is not in tagses.
        bean.setTypeId(getKeyByValue(tagses,typeName));
        bean.setTag(typeName);
        bean.setBkgImgid(0);
        bean.setBkgUrl("");
        request.setRequest(bean, mMedia,mSequence);

        // On success opens the new group's info screen, passing the returned group id, and closes
        // this one. On failure hides the overlay and keeps the form, so a retry reuses the same
        // mSequence.
        request.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_create_success);
                GroupInfoActivity.startGroupInfoScreen(GroupCreateActivity.this,request.getGroupID(),true);
                GroupCreateActivity.this.finish();
            }

            @Override
            public void onFail() {
                mLoadView.setVisibility(View.GONE);
                UtilsFactory.tools().showToast(R.string.something_wrong);
            }
        });
        // The request starts only after its callback is registered.
        request.run();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_group_create;
    }

    @Override
    public void showView() {

    }

    @Override
    public void hideView() {

    }

    @Override
    public void onItemSelect(FixGridLayout parent, List<Integer> selectedList) {
        if (selectedList != null && selectedList.size() > 0) {
            isSelected = selectedList.get(0);
        } else {
            isSelected = -1;
        }
        checkSave();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Queries the categories again on every resume, so each load rebuilds the grid from the
        // table's current rows.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is used; any other id gets no loader.
        if(id == 0){
            return  new CursorLoader(this, TableGroupCategory.CONTENT_URI, null, null,
                    null, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Rebuilds both lookups from scratch on each load. moveToPosition(-1) rewinds the cursor,
        // because a delivered cursor may already have been iterated. Each typeId must be a numeric
        // string, or parseInt throws.
        tagses = new HashMap<>();
        dataSource.clear();
        data.moveToPosition(-1);
        while (data.moveToNext()){
            String typeId = data.getString(data.getColumnIndex("typeId"));
            String typeName = data.getString(data.getColumnIndex("typeName"));
            tagses.put(Integer.parseInt(typeId), typeName);
            dataSource.add(typeName);
        }
        // The adapter gets the same list in the same order, so grid position equals dataSource
        // index.
        mSizeTagAdapter.clearAndAddAll(dataSource);
        // A restored isSelected can become valid now that dataSource is filled, so Done is checked
        // again.
        checkSave();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Adapter for the category grid. The grid asks isSelectedPosition which cell starts selected,
     * and the answer comes from the activity's isSelected.
     */
    public class TagAdapter<T> extends BaseAdapter implements FixGridLayout.OnInitSelectedPosition {

        private final List<T> mDataList;
        private final Context mContext;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call without reusing convertView, and sets text only
            // for String items.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_tv, null);

            final TextView textView = (TextView) view.findViewById(R.id.value);
            final Object t = mDataList.get(position);
            if (t instanceof String) {
                String text = (String) t;
                textView.setText(text);
            }
            return view;
        }

        public void onlyAddAll(List<T> datas) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Clears and refills the list, then notifies once through onlyAddAll.
         */
        public void clearAndAddAll(List<T> datas) {
            mDataList.clear();
            onlyAddAll(datas);
        }

        @Override
        public boolean isSelectedPosition(int position) {
            return isSelected >= 0 && isSelected < mDataList.size() &&  position == isSelected ;
        }

    }

}
