/*
 * Lets a user edit an existing group. The group is looked up by its id and read from the local
 * cache, and its name, description and avatar fill the form. Group categories are loaded from a
 * content provider by loader 1 and shown as a single-choice tag grid. The field `isSelected` links
 * the parts: the adapter sets it when it preselects the group's current category, tag taps change
 * it, `checkSave` reads it to enable Save, and the save branch uses it to pick the category name.
 * Save sends an update request, adding a picked photo as a multipart part if there is one. Admins
 * can also dismiss the group after a confirmation dialog.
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

import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableGroupCategory;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.gallery.CropPickerActivity;
import com.quadara.elnolin.android.request.GroupDismissRequest;
import com.quadara.elnolin.android.request.GroupUpdateRequest;
import com.quadara.elnolin.android.request.QuitGroupByMyselfRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.FixGridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public class GroupUpdateActivity extends BaseInputActivity implements View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor>,FixGridLayout.OnTagSelectListener {
	/**
	 * Request code passed to the image picker and matched again in `onActivityResult`.
	 */
	protected static final int PICK_GALLERY = 0;
	private static final int RESULT_LOCATION_CODE = 1;
	/**
	 * Read from `GroupCache` in `onCreate`. When it is null, `setData` leaves the form empty and
	 * the save request carries no background id.
	 */
	private GroupFullBean mGroupInfoBean;
	private String mGroupID;
	/**
	 * Set in `setData`. It is true when the user is a group admin or the creator is a system
	 * account, and only then does the action button open the dismiss dialog.
	 */
	private boolean isAdmin;

	private ImageView mImgAvatar;
	private CustomTextView mBtnAction;
	private TextView mBtnSave;
	private CustomTextView mTxtAboutInput;
	private CustomTextView mEditNameHint;
	private CustomEditText mEditAbout,mEditGroupName;
	private View mLoadView;
	private LoadImageBytesTask mLoadImageBytesTask;
	/**
	 * Image part built after a photo is picked. It stays null when no new photo was chosen, and is
	 * passed to the request either way.
	 */
	private MultipartBody.Part mMedia;
	
	/**
	 * `dataSource` and `dataTypeId` are parallel lists: the same index holds one category's name
	 * and its id.
	 */
	private List<String> dataSource;
	private List<String> dataTypeId;
	private FixGridLayout mCategory;
	private TagAdapter<String> mSizeTagAdapter;
	/**
	 * Maps each numeric type id to its category name, so the selected name can be turned back into
	 * an id on save.
	 */
	private HashMap<Integer, String> tagses;
	
	private boolean isLoading;
	private String mCreatorID;
	private GroupDismissRequest groupDismissRequest;
	private QuitGroupByMyselfRequest quitRequest;
	private BaseRequest.Callback dismissCallback;

	private boolean loadInfo = false;
	private boolean loadCategory = false;
	
	/**
	 * 獲取Map的key
	 */
	public static Integer getKeyByValue(Map map, Object value) {
		Integer result = -1;
		for (Object o : map.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Object temp = entry.getValue();
			if (temp != null && temp.equals(value)) {
				result = (Integer) entry.getKey();
			}
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the group id from saved state when the activity is recreated. Otherwise it
		// comes from the launching intent; `onSaveInstanceState` writes the same key.
		if (savedInstanceState != null){
			mGroupID = savedInstanceState.getString("groupid");
		} else {
			mGroupID=getIntent().getStringExtra("groupid");
		}
		setTitle(R.string.group_edit_title);
		initView();
		// The category query runs in the background, and its rows arrive later in
		// `onLoadFinished`, independent of the cache read below.
		this.getLoaderManager().initLoader(1, null, this);
		mGroupInfoBean=GroupCache.getInstance(getApplicationContext()).getFromDBCache(mGroupID,false);
		// `initView` must run before this so the edit fields and text watchers exist when
		// `setData` fills them.
		setData();
	}

	@Override
	protected void onDestroy() {
		// Stops any pending image task so it cannot touch views after the activity is gone.
		if (mLoadImageBytesTask != null) {
			mLoadImageBytesTask.cancel();
		}
		super.onDestroy();
	}

	private void initView(){
		mImgAvatar=(ImageView)findViewById(R.id.img_avatar);
		mTxtAboutInput=(CustomTextView)findViewById(R.id.txt_about_input);
		CustomButton2View txtAddAvatar=(CustomButton2View)findViewById(R.id.txt_add_avatar);
		mBtnAction=(CustomTextView)findViewById(R.id.btn_action);

		mLoadView=findViewById(R.id.waitver_loading);
		
		// Created before the adapter and loader, because `onLoadFinished` and `checkSave` use them
		// directly.
		dataSource=new ArrayList<String>();
		dataTypeId=new ArrayList<String>();
		mCategory=(FixGridLayout)findViewById(R.id.tag_flowlayout);
		mCategory.setTagCheckedMode(1);
		mSizeTagAdapter = new TagAdapter<String>(this);	
		mCategory.setAdapter(mSizeTagAdapter);
		mCategory.setOnTagSelectListener(this);

		mEditAbout=(CustomEditText)findViewById(R.id.edit_about);
		mEditGroupName =(CustomEditText)findViewById(R.id.edit_group_name);
		mEditNameHint=(CustomTextView)findViewById(R.id.txt_name_input);
		mBtnSave = (TextView) findViewById(R.id.txt_save);
		// Save starts disabled and grey; `checkSave` switches it once the form is valid.
		mBtnSave.setEnabled(false);
		mBtnSave.setTextColor(getResources().getColor(R.color.grey_89));
		mEditGroupName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current name length and re-checks Save after every edit, including the
				// `setText` call in `setData`.
				mEditNameHint.setText(getString(R.string.input_hint, s.toString().length()));
				checkSave();
			}
		});
		mEditAbout.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTxtAboutInput.setText(getString(R.string.group_create_about_input, s.toString().length()));
                checkSave();
            }

        });

		// Blue half-circle background for the add-avatar button, darker while pressed;
		// `StateSet.WILD_CARD` is the fallback for every other state.
		StateListDrawable bg = new StateListDrawable();
		Drawable drawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue_dark);
		bg.addState(new int[]{android.R.attr.state_pressed}, drawable);
		Drawable drawable2 = DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue);
		bg.addState(StateSet.WILD_CARD, drawable2);
		StateListDrawable bg2 = new StateListDrawable();
		Drawable p = ContextCompat.getDrawable(this, R.color.blue_dark);
		bg2.addState(new int[]{android.R.attr.state_pressed}, p);
		Drawable s = ContextCompat.getDrawable(this, R.color.blue);
		bg2.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(this, R.color.grey_89));
		bg2.addState(StateSet.WILD_CARD, s);
		// Red half-circle background for the action button container, with its own pressed
		// variant.
		Drawable redDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.red);
		Drawable redPressDrawable = DrawableColorUtil.getHalfPressCircleDrawable(this, R.color.red);
		StateListDrawable bg3 = new StateListDrawable();
		bg3.addState(new int[]{android.R.attr.state_pressed}, redPressDrawable);
		bg3.addState(StateSet.WILD_CARD, redDrawable);
		findViewById(R.id.btn_container).setBackground(bg3);

        txtAddAvatar.setBackground(bg);
		mBtnAction.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		txtAddAvatar.setOnClickListener(this);
 		// The theme entry stays hidden in both cases. Only users with the group-background benefit
 		// get a click listener on it.
 		if (LevelBenefitUtils.getInstance(this, getMyUserId()).isGroupBackgroundChange()){
			findViewById(R.id.set_theme).setVisibility(View.GONE);
			findViewById(R.id.set_theme).setOnClickListener(this);
		} else {
			findViewById(R.id.set_theme).setVisibility(View.GONE);
 		}
		findViewById(R.id.avatar_layout).setOnClickListener(this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only loader id 1 is known; any other id gets no loader.
		if (id==1){
			CursorLoader loader= new CursorLoader(this, TableGroupCategory.CONTENT_URI, null, null, null, null);
			return loader;
		}
		return null;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId()==1){
			String typeId;
			String typeName;
			// The map and both lists are rebuilt on each delivery, so a requery replaces the
			// categories instead of adding duplicates.
			tagses=new HashMap<Integer, String>();
			dataSource.clear();
			dataTypeId.clear();
			// Rewinds the cursor, because a loader can deliver the same cursor again with its
			// position already moved.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()){
				typeId=cursor.getString(cursor.getColumnIndex("typeId"));
				typeName=cursor.getString(cursor.getColumnIndex("typeName"));
				// `typeId` is stored as text but must parse as an integer, or `parseInt` throws
				// `NumberFormatException`.
				tagses.put(Integer.parseInt(typeId), typeName);
				dataSource.add(typeName);
				dataTypeId.add(typeId);
			}
			// With no rows the adapter is not touched and keeps whatever tags it showed before.
			if (dataTypeId!=null && dataSource!=null && dataTypeId.size()>0 && dataSource.size()>0){
				mSizeTagAdapter.clearAndAddAll(dataSource, dataTypeId);
 			}
		}
	}
	
	private boolean isFirst;
	private int isSelected;
	/**
	 * Fills the form from the cached group. `isFirst` is true while the text watchers fire from
	 * `setText`, so `checkSave` ignores those calls.
	 */
	private void setData(){
		if (mGroupInfoBean!=null){
			isFirst = true;
			mEditAbout.setText(mGroupInfoBean.getContent());
			mEditGroupName.setText(mGroupInfoBean.getName());
			String url=mGroupInfoBean.getImageurl();
			mCreatorID = mGroupInfoBean.getGroup_uid();
			if (TextUtils.isEmpty(url)) {
				ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayCircleImage(mImgAvatar,
						R.mipmap.icon_group_default);
			} else {
				ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayCircleImage(mImgAvatar, url);
			}
			// Admin status comes from the group bean or from the creator being marked as a system
			// user in the people database.
			isAdmin = mGroupInfoBean.isAdmin(getMyUserId())
					|| PeopleDBHelper.getInstance(this).checkIsSystem(mCreatorID);
			isFirst = false;
		}
	}
	
	/**
	 * Save is enabled only when the trimmed description and name are non-empty and `isSelected` is
	 * a valid index. Example: with 2 categories, `isSelected` of 2 or -1 disables it. The minimum
	 * lengths are checked on click, not here.
	 */
	private void checkSave() {
		if (isFirst) return;
        String name = mEditGroupName.getText().toString().trim();
        if (!TextUtils.isEmpty(mEditAbout.getText().toString().trim())
                && isSelected < dataSource.size() && isSelected >= 0 && !TextUtils.isEmpty(name)) {
            mBtnSave.setEnabled(true);
            mBtnSave.setTextColor(getResources().getColor(R.color.primary));
        } else {
            mBtnSave.setEnabled(false);
            mBtnSave.setTextColor(getResources().getColor(R.color.grey_89));
        }
    }
	
	@Override  
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the group id under the key that `onCreate` reads back.
        outState.putString("groupid", mGroupID);
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_layout:
		// Both the avatar area and the add button open the single-image picker, closing the
		// keyboard first.
		case R.id.txt_add_avatar:
			hideInputMethod();
			CropPickerActivity.startImagePicker(GroupUpdateActivity.this, PICK_GALLERY, true);
			break;
		case R.id.btn_action:
			if (isLoading){
				return;
			}
			// Without a creator id, `setData` never ran (the cached bean was null), so dismiss is
			// ignored. Non-admins get no dialog.
			if (TextUtils.isEmpty(mCreatorID)) {
				return;
			}
			if (isAdmin) {
				DialogTools.showConfirmDialog(GroupUpdateActivity.this, R.string.confirm_dismiss_group,
						R.string.group_dismiss, R.mipmap.icon_group_warning,
						new ConformDialogFragment.IListener() {
							@Override
							public void onConfirm(final ConformDialogFragment dialogFragment) {
								// The dialog is set to true before the request runs and back to
								// false if it fails.
								dialogFragment.setState(true);
								UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_dismiss_group);
								groupDismissRequest = new GroupDismissRequest();
								GroupOperationBean bean = new GroupOperationBean();
								bean.setGroup_id(mGroupID);
								// The request names the group and the current user.
								bean.setGroup_uid(getTheUserId());
								groupDismissRequest.setRequest(bean);
								// The callback is built on each confirm so it updates the dialog
								// that was confirmed.
								dismissCallback = null;
								if (dismissCallback == null) {
									dismissCallback = new BaseRequest.Callback() {
										@Override
										public void onSuccess() {
											// On success the dialog is dismissed allowing state
											// loss and the screen closes.
											dialogFragment.dismissAllowingStateLoss();
											finish();
										}

										@Override
										public void onFail() {
											dialogFragment.setState(false);
										}
									};
								}
								groupDismissRequest.register(dismissCallback);
								groupDismissRequest.run();
							}
						});
			}
			break;
		case R.id.txt_save:
			// These checks use the raw text length, spaces included, while the trimmed text is
			// what gets sent. Example: "  ab" passes the check but sends "ab".
			if (mEditGroupName.getText().length()<3){
				UtilsFactory.tools().showToast(R.string.group_create_name_wrong);
				return;
			}
			if (mEditAbout.getText().length()<3){
				UtilsFactory.tools().showToast(R.string.group_create_about_wrong);
				return;
			}
			// The loading view stays visible until either callback hides it.
			mLoadView.setVisibility(View.VISIBLE);
			GroupUpdateRequest request=new GroupUpdateRequest();
			Group.UpdateReq req=new Group.UpdateReq();
			String newName=mEditGroupName.getText().toString().trim();
			// Rename analytics are sent only when the trimmed name differs from the cached one.
			if (mGroupInfoBean != null && !newName.equals(mGroupInfoBean.getName())){
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_rename_saved_num);
			}
			req.setGroup_name(newName);
			req.setGroup_id(mGroupID);
			req.setGroup_uid(getTheUserId());
			req.setContent(mEditAbout.getText().toString().trim());
			// Relies on Save having been enabled by `checkSave`, which keeps `isSelected` inside
			// `dataSource`.
			String tag=dataSource.get(isSelected);
			req.setTypeName(tag);
			// The id is found again from the category name. If two categories share a name, the
			// last match wins; if none matches, -1 is sent.
			req.setTypeId(getKeyByValue(tagses, tag));
			req.setTag(tag);
			if (mGroupInfoBean != null) {
				// Keeps the group's current background id, because this form does not change it.
				req.setBkgImgid(mGroupInfoBean.getBkgImgid());
			}
			// `mMedia` is null unless a photo was picked on this screen.
			request.setRequest(req,mMedia);
			request.register(new BaseRequest.Callback() {
				@Override
				public void onSuccess() {
					mLoadView.setVisibility(View.GONE);
					// Both outcomes hide the loader and re-enable Save; only success closes the
					// screen.
					mBtnSave.setEnabled(true);
					mBtnSave.setTextColor(getResources().getColor(R.color.primary));
					finish();
				}
				@Override
				public void onFail() {
					mLoadView.setVisibility(View.GONE);
					mBtnSave.setEnabled(true);
					mBtnSave.setTextColor(getResources().getColor(R.color.primary));
				}
			});
			request.run();
			break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_GALLERY:
				modifyImage(requestCode, data);
				break;
			default:
				break;
			}
		}
	}

	private void modifyImage(int rquest, Intent intent) {
		if (rquest == PICK_GALLERY && intent != null) {
			// The picker returns its paths under "have_select"; only the first one is used.
			List<String> paths = (List<String>) intent
					.getSerializableExtra("have_select");
			String mSelectedPhotoPath = null;
			try {
				Logger.error("ELNOLIN ", "GroupUpdate mSelectedPhotoPath " + paths);
			} catch (Exception e) {
				
			}
			Uri uri = null;
			// A null list or an empty first path leaves `uri` null, and `upLoadAddPhoto` then
			// returns at once.
			if (paths != null && !TextUtils.isEmpty(paths.get(0))) {
				mSelectedPhotoPath = paths.get(0);
				uri = Uri.parse(mSelectedPhotoPath);
			}
			upLoadAddPhoto(uri);
		}
	}

	public void upLoadAddPhoto(Uri uri) {
		if (uri == null) {
			return;
		}
		String pathStr = uri.toString();
		// Shows the picked image in the avatar circle right away, before anything is uploaded.
		ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayCircleImage(mImgAvatar, pathStr);
		if (mLoadImageBytesTask != null) {
			mLoadImageBytesTask.cancel();
		}
		if (uri != null) {
			// Builds a form part named "image" with file name image.jpg and type image/jpeg.
			// OkHttp reads the file when the request body is written, not here.
			File file = new File(uri.getPath());
			mMedia = MultipartBody.Part.createFormData(
					"image", "image.jpg",
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		checkSave();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	@Override
	public void onItemSelect(FixGridLayout parent,List<Integer> selectedList) {
        // Only the first selected index counts. An empty selection sets -1, which disables Save.
        if (selectedList != null && selectedList.size() > 0){
            isSelected = selectedList.get(0);
        } else {
            isSelected = -1;
        }
        checkSave();
	}
	
	/**
	 * An inner class, so it can read `mGroupInfoBean` and write `isSelected`. Names and ids are
	 * kept in parallel lists that line up with `dataSource` and `dataTypeId`.
	 */
	public class TagAdapter<T> extends BaseAdapter implements FixGridLayout.OnInitSelectedPosition {
		private final Context mContext;
		private final List<T> mDataList;
		private final List<T> mDataId;

		public TagAdapter(Context context) {
			mContext = context;
			mDataList = new ArrayList<T>();
			mDataId = new ArrayList<T>();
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
			// Inflates a new item view on each call instead of reusing `convertView`.
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_category_tv, null);
			TextView valueView = (TextView) itemView.findViewById(R.id.value);
			T item = mDataList.get(position);
			// Only String items get label text; other item types show an empty label.
			if (item instanceof String) {
				valueView.setText((String) item);
			}
			return itemView;
		}

		/**
		 * Appends to the current items without clearing them, then refreshes the grid.
		 */
		public void onlyAddAll(List<T> data,List<T> dataId) {
			mDataList.addAll(data);
			mDataId.addAll(dataId);
			notifyDataSetChanged();
		}

		/**
		 * Replaces all items, so positions match the activity's lists after each load.
		 */
		public void clearAndAddAll(List<T> data,List<T> dataId) {
			mDataList.clear();
			mDataId.clear();
			onlyAddAll(data,dataId);
		}

		// Preselects the group's current category and remembers its position
		@Override
		public boolean isSelectedPosition(int position) {
			// Compares the stored id text with the group's type id turned into a string, e.g. 7
			// becomes "7". On a match it also sets `isSelected`, so Save can pass before the user
			// taps a tag.
			if (mGroupInfoBean!=null && mDataId.get(position).equals(mGroupInfoBean.getTypeId()+"")){
                isSelected = position;
				return true;
			}
			return false;
		}

	}

    /**
     * Layout that the base input activity inflates for this screen.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_group_update;
    }

    /**
     * `showView` and `hideView` do nothing on this screen.
     */
    @Override
    public void showView() {

    }

    @Override
    public void hideView() {

    }
}
