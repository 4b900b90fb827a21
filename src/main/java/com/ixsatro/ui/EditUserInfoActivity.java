/*
 * Lets the signed-in user edit nickname, sex, birthday, area and signature, then sends them in one
 * update request. onCreate takes the user from Controller and the area text from the intent,
 * builds the views and two reusable popups, then fills the fields from that user. Birthday and
 * area are picked in one shared popup whose wheel views push selections into the mSelected fields
 * through the scroll callbacks; the confirm button turns those into label text and mBirth. Save
 * validates nickname and signature, posts the update and closes on success. Tapping the avatar
 * chains a gallery pick (request 1) into a crop (request 3).
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.adapter.HobbyTagAdapter;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserCompleteInfoResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.tools.Validator;
import com.ixsatro.view.AddressWheelView;
import com.ixsatro.view.CircleImageView;
import com.ixsatro.view.DateWheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 用户信息编辑页
 */
public class EditUserInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, DateWheelView.WhellViewScrollListener,
		AddressWheelView.WhellViewScrollListener {
	/**
	 * Extra keys shared by activeForResult and onCreate; the user travels as a Serializable, the
	 * area as a plain display string.
	 */
	private static final String INFO = "info";
	private static final String AREA = "area";

	private Controller mController;

	private ImageView mIvBack;
	private TextView mTvSave;
	private CircleImageView mIvUserIcon;
	private EditText mEtUserNick;
	private LinearLayout mLlLayout;
	private LinearLayout mLlHobbyLabel;
	private Button mBtnFirstLabel;
	private Button mBtnSecondLabel;
	private RadioGroup mRgSexSelector;
	private RadioButton mRbMan;
	private RadioButton mRbWoman;
	private LinearLayout mLlBirth;
	private TextView mTvBirth;
	private ImageButton mIbtnBirth;
	private LinearLayout mLlArea;
	private TextView mTvUserArea;
	private ImageButton mIbtnArea;
	private EditText mEtSignature;

	// 编辑标签
	private PopupWindow mPopHobbyTag;
	private ListView mLvHobbyTag;
	private HobbyTagAdapter mAdapterFirstTag;
	private HobbyTagAdapter mAdapterSecondTag;
	private TagDismissListener mTagListener;

	// 编辑生日 or 地区
	private PopupWindow mPopBirthOrArea;
	private TextView mTvConfirm;
	private DateWheelView mBirthWheelView;
	private AddressWheelView mAreaWheelView;

	private User mUser;
	private String mUId;
	/**
	 * 1 for the man button, 0 otherwise; set only by onCheckedChanged, which also fires when
	 * refreshData checks a button.
	 */
	private int mSex;
	/**
	 * Birthday as a string of Unix seconds, as parsed in refreshData and built on confirm; it is
	 * sent unchanged in the update.
	 */
	private String mBirth;
	private String mHeadImagePath;
	private String mUserArea;
	private String mSelectedProvinceId;
	private String mSelectedProvinceName;
	private String mSelectedCityId;
	private String mSelectedCityName;
	/**
	 * Month is 1-based (1 to 12); all three stay 0 until a stored birthday is parsed or the date
	 * wheel reports a value.
	 */
	private int mSelectedYear;
	private int mSelectedMonth;
	private int mSelectedDay;

	public static void active(Context context) {
		final Intent intent = new Intent(context, EditUserInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Puts the user and area text under INFO and AREA and starts the editor with the caller's
	 * requestCode.
	 */
	public static void activeForResult(Activity activity, User user, String area, int requestCode) {
		final Intent intent = new Intent(activity, EditUserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(INFO, user);
		bundle.putString(AREA, area);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_info);
		Intent intent = getIntent();
		mUser = (User) intent.getSerializableExtra(INFO);
		mUserArea = intent.getStringExtra(AREA);
		mController = Controller.getInstance(mContext);
		// The displayed and saved data come from the Controller's user, replacing the one read
		// from the intent; its uid is kept in mUId for the update request.
		mUser = mController.getUser();
		mUId = mUser.getUid();
		// initView must run first: it registers the sex listener, so the setChecked calls in
		// refreshData set mSex.
		initView();
		refreshData();
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvSave = (TextView) findViewById(R.id.tv_save);

		mLlLayout = (LinearLayout) findViewById(R.id.layout);
		mIvUserIcon = (CircleImageView) findViewById(R.id.cv_user_icon);
		mIvUserIcon.setHaveBorder(true);
		mIvUserIcon.setBorderColor(getResources().getColor(R.color.half_of_write));
		mIvUserIcon.setBorderWidth(AndroidUtils.dip2px(mContext,2));

		mEtUserNick = (EditText) findViewById(R.id.et_user_name);
		mLlHobbyLabel = (LinearLayout) findViewById(R.id.ll_label);
		mBtnFirstLabel = (Button) findViewById(R.id.btn_first_personal_label);
		mBtnSecondLabel = (Button) findViewById(R.id.btn_second_personal_label);
		mRgSexSelector = (RadioGroup) findViewById(R.id.rg_sex_selector);
		mRbMan = (RadioButton) findViewById(R.id.rb_man);
		mRbWoman = (RadioButton) findViewById(R.id.rb_woman);
		mLlBirth = (LinearLayout) findViewById(R.id.ll_birthday);
		mTvBirth = (TextView) findViewById(R.id.tv_birthday);
		mIbtnBirth = (ImageButton) findViewById(R.id.ibtn_birthday);
		mLlArea = (LinearLayout) findViewById(R.id.ll_area);
		mTvUserArea = (TextView) findViewById(R.id.et_user_area);
		mIbtnArea = (ImageButton) findViewById(R.id.ibtn_area);
		mEtSignature = (EditText) findViewById(R.id.et_signature);

		mIvBack.setOnClickListener(this);
		mTvSave.setOnClickListener(this);
		mIvUserIcon.setOnClickListener(this);
		mBtnFirstLabel.setOnClickListener(this);
		mBtnSecondLabel.setOnClickListener(this);
		mRgSexSelector.setOnCheckedChangeListener(this);
		mIbtnBirth.setOnClickListener(this);
		mIbtnArea.setOnClickListener(this);

		// Both popups are built once here and reused; only the adapter or the visible wheel
		// changes per show.
		initHobbyTabPop();
		initTimeOrAreaPop();
	}

	/**
	 * 设置用户信息
	 */
	private void refreshData() {
		// A sex of 0, or any value StringUtils.toInt turns into 0, checks the woman button; every
		// other value checks man.
		if (StringUtils.toInt(mUser.getSex()) == 0) {
			mRbMan.setChecked(false);
			mRbWoman.setChecked(true);
		} else {
			mRbMan.setChecked(true);
			mRbWoman.setChecked(false);
		}

		mEtUserNick.setText(mUser.getNick());

		// A non-positive or unparsable birthday leaves mSelectedYear, mSelectedMonth and
		// mSelectedDay at 0, which the date wheel then receives.
		long birthday = StringUtils.toLong(mUser.getBirthday());
		if(birthday > 0)
		{
			mBirth = mUser.getBirthday();
			mTvBirth.setText(DateUtil.formatDate(birthday,"yyyy-MM-dd"));
			// The selected date is recovered from the formatted label, e.g. "1995-03-07" gives
			// year 1995, month 3, day 7.
			String[] birthdayArray = mTvBirth.getText().toString().split("-");
			mSelectedYear = StringUtils.toInt(birthdayArray[0]);
			mSelectedMonth = StringUtils.toInt(birthdayArray[1]);
			mSelectedDay = StringUtils.toInt(birthdayArray[2]);
		}else{
			// Only the label shows this fallback; mBirth and the selected date are not set from
			// it.
			mTvBirth.setText(DateUtil.formatDate(631123200L,"yyyy-MM-dd"));
		}

		// An empty or missing area leaves the area view with its layout text.
		if (!TextUtils.isEmpty(mUserArea)) {
			mTvUserArea.setText(mUserArea);
		}

		mEtSignature.setText(mUser.getSignature());

	}

	@Override
	public void onClick(View view) {
		// The base handler runs first for every view, and the keyboard is hidden after any click.
		super.onClick(view);
		if (view == mIvBack) {
			finish();
		} else if (view == mTvSave) {
			checkUserData();
		} else if (view == mIvUserIcon) {
			changeUserIcon();
		} else if (view == mBtnFirstLabel) {
			showHobbyTabPop(true);
			// The label stays selected while its popup is open; TagDismissListener clears it on
			// dismiss.
			mBtnFirstLabel.setSelected(true);
		} else if (view == mBtnSecondLabel) {
			showHobbyTabPop(false);
			mBtnSecondLabel.setSelected(true);
		} else if (view == mIbtnBirth) {
			// mBirth is reloaded from the app manager's user before the wheel opens, so a date
			// confirmed but not saved is replaced here; the wheel itself opens at the mSelected
			// date.
			mBirth = SytaviaAPPManager.getInstance().getUser().getBirthday();
			showBirthOrAreaPop(true);
		} else if (view == mIbtnArea) {
			showBirthOrAreaPop(false);
		} else if (view == mTvConfirm) {
			// The confirm button is shared, so whichever wheel is visible decides what gets
			// committed.
			if (mBirthWheelView.getVisibility() == View.VISIBLE) {
				Calendar resultDate = Calendar.getInstance();
				// Calendar months are 0-based, hence minus one: 1995, 3, 7 becomes set(1995, 2, 7)
				// and the label reads "1995-03-07".
				resultDate.set(mSelectedYear, mSelectedMonth - 1, mSelectedDay);
				// Milliseconds divided by 1000 give seconds; the time of day is that of the moment
				// Calendar.getInstance ran.
				mBirth = String.valueOf(resultDate.getTime().getTime() / 1000);
				StringBuffer buffer = new StringBuffer("").append(mSelectedYear).append("-")
						.append(String.format("%02d", mSelectedMonth)).append("-")
						.append(String.format("%02d", mSelectedDay));
				mTvBirth.setText(buffer.toString());
			} else if (mAreaWheelView.getVisibility() == View.VISIBLE) {
				// Province and city names are joined with no separator; their ids were already
				// stored by onScrollResult.
				mTvUserArea.setText(mSelectedProvinceName + mSelectedCityName);
			}

			if (mPopBirthOrArea != null && mPopBirthOrArea.isShowing()) {
				mPopBirthOrArea.dismiss();
			}
		}
		AndroidUtils.hideKeyboard(this);
	}

	/**
	 * 初始化标签弹窗
	 */
	private void initHobbyTabPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.list_hobby_tab, null);
		mLvHobbyTag = (ListView) view.findViewById(R.id.lv_hobby);
		mLvHobbyTag.setSelector(R.color.color_ff497c);
		mAdapterFirstTag = new HobbyTagAdapter(mContext);
		mAdapterSecondTag = new HobbyTagAdapter(mContext);
		// The first label's adapter is installed at start; showHobbyTabPop swaps in the one for
		// the tapped label.
		mLvHobbyTag.setAdapter(mAdapterFirstTag);
		mTagListener = new TagDismissListener();
		mLvHobbyTag.setOnItemClickListener(this);

		// Popup width is the screen width less 50 dp.
		int width = getWindowManager().getDefaultDisplay().getWidth() - AndroidUtils.dip2px(mContext, 50);
		mPopHobbyTag = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopHobbyTag.setOnDismissListener(mTagListener);
		mPopHobbyTag.setBackgroundDrawable(new ColorDrawable(0));
		mPopHobbyTag.setFocusable(true);
		mPopHobbyTag.setOutsideTouchable(false);
	}

	/**
	 * 初始化生日 or 地区弹窗
	 */
	private void initTimeOrAreaPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_birth_or_area, null);

		mBirthWheelView = (DateWheelView) view.findViewById(R.id.view_wheel_date);
		mBirthWheelView.setScrollListener(this);
		mAreaWheelView = (AddressWheelView) view.findViewById(R.id.view_wheel_address);
		mAreaWheelView.setScrollListener(this);

		mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		mTvConfirm.setOnClickListener(this);

		// Full-screen popup holding both wheels; showBirthOrAreaPop toggles which is visible. It
		// shares mTagListener, so dismissing it also deselects both label buttons.
		mPopBirthOrArea = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopBirthOrArea.setOnDismissListener(mTagListener);
		mPopBirthOrArea.setBackgroundDrawable(new ColorDrawable(0));
		mPopBirthOrArea.setFocusable(true);
		mPopBirthOrArea.setOutsideTouchable(false);
	}

	/**
	 * 开启图库,编辑用户头像
	 */
	private void changeUserIcon() {
		Intent picture = new Intent(Intent.ACTION_PICK, null);
		picture.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 1 routes the picked image to startPhotoZoom in onActivityResult.
		startActivityForResult(picture, 1);
	}

	/**
	 * 显示标签弹窗
	 * 
	 * @param flag
	 */
	private void showHobbyTabPop(boolean flag) {
		// true shows the first label's tags and false the second's, on the one shared ListView.
		if (flag) {
			mLvHobbyTag.setAdapter(mAdapterFirstTag);
			mAdapterFirstTag.notifyDataSetChanged();
		} else {
			mLvHobbyTag.setAdapter(mAdapterSecondTag);
			mAdapterSecondTag.notifyDataSetChanged();
		}
		mPopHobbyTag.showAsDropDown(mLlHobbyLabel);
	}

	/**
	 * 显示生日或地区弹框
	 * 
	 * @param flag
	 */
	private void showBirthOrAreaPop(boolean flag) {
		if (flag) {
			mBirthWheelView.setVisibility(View.VISIBLE);
			mAreaWheelView.setVisibility(View.GONE);

			LogUtils.d("test", "time == " + DateUtil.getDateTime(mBirth) + ", mBirth = " + mBirth);
			// The wheel opens at the last selected date, which is 0/0/0 when no birthday was
			// parsed and nothing was scrolled.
			mBirthWheelView.setTime(mSelectedYear, mSelectedMonth, mSelectedDay);
		} else {
			// The address wheel's data is initialised again on every show.
			mAreaWheelView.initData();
			mBirthWheelView.setVisibility(View.GONE);
			mAreaWheelView.setVisibility(View.VISIBLE);
		}
		mPopBirthOrArea.showAtLocation(mLlLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * 验证用户基本信息
	 */
	private void checkUserData() {
		// Checks run in order and stop at the first failure with a toast: empty nickname, a size
		// outside 4 to 16 by StringUtils.calcTextSize, a name Validator rejects, then a signature
		// size above 92.
		String nickName = mEtUserNick.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.showToast(mContext, R.string.nick_not_empty, Toast.LENGTH_LONG);
			return;
		}
		int nickNameCharacterSize = StringUtils.calcTextSize(nickName);
		if (nickNameCharacterSize < 4 || nickNameCharacterSize > 16) {
			ToastUtil.showToast(mContext, R.string.nick_length_check_err, Toast.LENGTH_LONG);
			return;
		}

		boolean isCheckName = Validator.isCheckName(nickName);
		if (!isCheckName) {
			ToastUtil.showToast(mContext, R.string.nick_wrongful, Toast.LENGTH_LONG);
			return;
		}

		String signature = mEtSignature.getText().toString().trim();
		int signatureCharacterSize = StringUtils.calcTextSize(signature);
		if (signatureCharacterSize > 92) {
			ToastUtil.showToast(mContext, R.string.character_not_more_than_92, Toast.LENGTH_LONG);
			return;
		}

		// The wait dialog shown here is hidden in saveUserData's callback.
		showWaitDialog();

		// Birthday (seconds) and area ids go as held; a null one is left out and stays as stored.
		User user = new User();
		user.setUid(mUId);
		user.setNick(nickName);
		user.setSex(String.valueOf(mSex));
		user.setBirthday(mBirth);
		user.setProvince(mSelectedProvinceId);
		user.setCity(mSelectedCityId);
		user.setSignature(signature);
		LogUtils.d("test", "mHeadImagePath = " + mHeadImagePath);
		if (!TextUtils.isEmpty(mHeadImagePath)) {
			new File(mHeadImagePath);
		}
		saveUserData(user);
	}

	/**
	 * 保存用户资料
	 * 
	 * @param user
	 */
	private void saveUserData(User user) {
		// On success the activity closes; on failure the server message is toasted and the edits
		// stay on screen.
		mRequest.updateInfo(user, new ResultCallback<UserCompleteInfoResult>() {
			@Override
			public void onCallback(UserCompleteInfoResult result) {
				hideWaitDialog();
				if (result.isSuccess()) {
					finish();
				} else {
					ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the gallery pick, whose Uri goes to the crop step that reports back as
		// request 3; null data, such as a cancelled pick, ends the chain.
		if (requestCode == 1) {
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
		} else if (requestCode == 3) {
			if (data != null) {
				// 拿到剪切数据
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop returns the bitmap under "data" because startPhotoZoom set
					// return-data; it is saved in the app's files dir under a timestamped name and
					// its path kept in mHeadImagePath.
					Bitmap bitmap = extras.getParcelable("data");
					String iconName = "user_icon_" + System.currentTimeMillis() + ".png";
					mHeadImagePath = ImageUtils.saveBitmap(getFilesDir(), iconName, bitmap);
					Uri headUrl = Uri.fromFile(new File(mHeadImagePath));
					headUrl.toString();
				}
			}
		}
	}

	/**
	 * 裁剪选中图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks an external crop activity for a square 1:1 crop of the picked image.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		Bitmap bitmap = null;
		InputStream in = null;
		// The whole image is decoded only to read its width: wider than 300 px, or a Uri that
		// cannot be opened, gets a 300 by 300 output size; narrower images get no size extras.
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null && bitmap.getWidth() > 300) {
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
			}

		} catch (FileNotFoundException e) {
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			e.printStackTrace();
		} finally {
			// The probe bitmap is recycled and the stream closed whatever the outcome.
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than rb_man maps to 0.
		if (checkedId == R.id.rb_man) {
			mSex = 1;
		} else {
			mSex = 0;
		}
	}

	@Override
	public void onOk() {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onScrollResult(String selectedProvinceId, String selectedProvinceName,
			String selectedCityId, String selectedCityName) {
		// Address wheel callback: the latest province and city are held until confirm.
		mSelectedProvinceId = selectedProvinceId;
		mSelectedProvinceName = selectedProvinceName;
		mSelectedCityId = selectedCityId;
		mSelectedCityName = selectedCityName;
	}

	@Override
	public void onScrollResult(int selectedYear, int selectedMonth, int selectedDay) {
		// Date wheel callback; the month arrives 1-based, as the confirm step subtracts one.
		mSelectedYear = selectedYear;
		mSelectedMonth = selectedMonth;
		mSelectedDay = selectedDay;
	}

	/**
	 * 专门处理标签弹出框dismiss事件
	 */
	private class TagDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Shared by both popups, so closing either one deselects both label buttons.
			mBtnFirstLabel.setSelected(false);
			mBtnSecondLabel.setSelected(false);
		}
	}
}
