/*
 * Lets the user pick a broadcast mode from three tabs and enter a room title, then starts a live
 * session. onCreate first requests any missing audio, camera and storage permissions, and the
 * layout is built once they are granted. Tapping Go validates the title and shows the loading
 * view. In developer mode it then opens LiveActivity at once; otherwise it runs a start request,
 * and LiveRequestEvent start events are handled on the main thread. The isLoading flag blocks
 * repeat taps until such an event arrives.
 */
package com.quadara.elnolin.android.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.elnolin.commons.http.live.Room;
import co.elnolin.commons.http.live.Streaming;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;
import com.quadara.elnolin.android.request.v2.StartLiveRequest;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoLiveActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener {
	@BindView(R.id.tablayout) TabLayout tablayout;
	@BindView(R.id.viewpager) ViewPager viewpager;
	@BindView(R.id.etLiveRoomName) CustomEditText etLiveRoomName;
	@BindView(R.id.tvGoLive) TextView tvGoLive;
	@BindView(R.id.loading_view) LinearLayout loadingView;
	private CameraFragment mCameraFragment;
	private AudioFragment mAudioFragment;
	private MultiVideoFragment mMultiVideo;
	private final static int REQUEST_CAMERA_CODE = 10010;
	/**
	 * Set from the launch extra or the saved state. In developer mode the title is fixed and the
	 * start request is skipped.
	 */
	private boolean isDeveloper;

	private String mTitle;
	/**
	 * Returns null below API 23, where permissions are granted at install time. Otherwise it
	 * returns the permissions not yet granted, so an empty list means all of them are granted.
	 */
	public static List<String> getNotAllowedPermissions(Activity activity,
	                                                    List<String> permissions) {
		if (Build.VERSION.SDK_INT < 23) {
			return null;
		}

		List<String> notAllowedPermissions = new ArrayList<>();

		for (String permission : permissions) {
			if (!isAllowPermission(activity, permission)) {
				notAllowedPermissions.add(permission);
			}
		}

		return notAllowedPermissions;
	}

	public static void startForDeveloper(Context context) {
		final Intent intent = new Intent(context, GoLiveActivity.class);
		intent.putExtra("isDeveloper", true);
		context.startActivity(intent);
	}

	public static boolean isAllowPermission(Activity activity, String permission) {

		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		// -1 is PackageManager.PERMISSION_DENIED, so any other result counts as granted.
		return ContextCompat.checkSelfPermission(activity, permission) != -1;
	}

	public static boolean isAllPermissionAllowed(Activity activity, String[] permissions) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			return true;
		} else {
			for (String permission : permissions) {
				boolean result = isAllowPermission(activity, permission);
				if (!result) {
					return false;
				}
			}
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Rechecks the current state of the requested permissions instead of reading grantResults.
		// The screen is built only if all of them are now granted; otherwise it closes.
		if (GoLiveActivity.isAllPermissionAllowed(this, permissions)) {
			setView();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> notAllowedPermissions;
			ArrayList<String> permissions = new ArrayList<>();
			permissions.add("android.permission.RECORD_AUDIO");
			permissions.add("android.permission.CAMERA");
			permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
			notAllowedPermissions = getNotAllowedPermissions(this, permissions);
			// Returning here defers setView to onRequestPermissionsResult, so no views are bound
			// before the user answers.
			if (notAllowedPermissions != null && notAllowedPermissions.size() > 0) {
				ActivityCompat.requestPermissions(this, notAllowedPermissions
						.toArray(new String[notAllowedPermissions.size()]), REQUEST_CAMERA_CODE);
				return;
			}
		}
		if (savedInstanceState != null) {
			// 从bundle中恢复isDeveloper，在异常重启时保存，这里进行恢复
			isDeveloper = savedInstanceState.getBoolean("isDeveloper");
		} else {
			// 从Activity启动时取出是否是开发者设置的字段
			isDeveloper = getIntent().getBooleanExtra("isDeveloper", false);
		}
		setView();
		if (isDeveloper) {
			String testTitle = "Demo Live";
			etLiveRoomName.setText(testTitle);
			etLiveRoomName.setEnabled(false);
		}
	}

	private void setView() {
		setContentView(R.layout.live_activity_golive);
		// bind must follow setContentView because the binding looks up views in the window's decor
		// view, and initView needs those fields.
		ButterKnife.bind(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Guards the Go button. It is set before a start request is sent and cleared when a start
	 * event arrives.
	 */
	boolean isLoading;


	private void initView() {
		mCameraFragment = new CameraFragment();
		mAudioFragment = new AudioFragment();
		mMultiVideo = new MultiVideoFragment();
		tvGoLive.setOnClickListener(this);
		etLiveRoomName.setBackground(DrawableUtils.getRoundStrokeDrawable(this, R.dimen.padding_4dp, R.color.white, R.dimen.padding_1dp, R.color.grey_d7));

		// The adapter hands out the three fragments created just above, so each tab position keeps
		// a single instance.
		viewpager.setAdapter(new MyAdapter(getSupportFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
		tablayout.setupWithViewPager(viewpager);
		// Tab texts are set after setupWithViewPager because that call creates one tab per adapter
		// page. There are three pages here, so positions 0 to 2 exist.
		tablayout.getTabAt(0).setText(R.string.live);
		tablayout.getTabAt(1).setText(R.string.tab_live_audio);
		tablayout.getTabAt(2).setText(R.string.tab_live_multi_guest);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 将是否是开发者设置的信息保存到Bundle
		outState.putBoolean("isDeveloper", isDeveloper);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The title read here is kept in mTitle so that onEvent can pass the same title to
	 * LiveActivity after a successful start.
	 */
	private void checkstartLive() {
		loadingView.setVisibility(View.VISIBLE);
		StartLiveRequest request = new StartLiveRequest();
		Streaming.StartReq req = new Streaming.StartReq();
		mTitle = etLiveRoomName.getText().toString();
		req.setTitle(mTitle);
		req.setType(getLiveType());

		// Developer mode opens LiveActivity at once and never runs the request.
		if (isDeveloper) {
			LiveActivity.startLive(GoLiveActivity.this,
					Integer.valueOf(UtilsFactory.accountUtils().getKuPlayId()),
					Long.valueOf(UtilsFactory.accountUtils().getUid()), true, true, getLiveType().toString(), mTitle);
			finish();
		} else {
			// onEvent hides the loading view again when a start event arrives.
			request.setRequest(req);
			request.run();
		}

	}

	/**
	 * 根据当前选中的tab返回直播类型
	 *
	 * @return Room.LiveType
	 */
	private Room.LiveType getLiveType() {
		// Position 0 is video, 1 is audio and 2 is multi-guest, in the same order as the adapter.
		// A null tab layout, or any other position such as -1 when no tab is selected, falls back
		// to LIVE.
		if (tablayout != null) {
			int currentItem = tablayout.getSelectedTabPosition();
			switch (currentItem) {
				case 0:
					return Room.LiveType.LIVE;
				case 1:
					return Room.LiveType.AUDIO_LIVE;
				case 2:
					return Room.LiveType.MULTI_GUEST_LIVE;
			}
		}
		return Room.LiveType.LIVE;
	}

	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm, int behavior) {
			super(fm, behavior);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return mCameraFragment;
			} else if (position == 1) {
				return mAudioFragment;
			} else {
				return mMultiVideo;
			}
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/**
	 * Validates the trimmed title. Blank input or more than 80 characters shows a toast and
	 * returns false; for example, 81 characters is rejected while exactly 80 passes.
	 */
	private boolean check() {
		String title = etLiveRoomName.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			UtilsFactory.tools().showToast("The title can not be blank");
			return false;
		} else if (title.length() > 80) {
			UtilsFactory.tools().showToast("The length of a live topic can not exceed 80 characters");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvGoLive:
				// A tap while a request is pending is ignored, so only one start request runs at a
				// time.
				if (isLoading) {
					return;
				}
				if (!check()) {
					return;
				}
				isLoading = true;
				checkstartLive();
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LiveRequestEvent event) {
		// Any start event, successful or not, hides the loading view and re-enables the button.
		// Only success moves on to the live screen, with the stored title.
		if (event.getType() == LiveRequestEvent.EVENT_LIVE_START) {
			loadingView.setVisibility(View.GONE);
			isLoading = false;
			if (event.isSuccess()) {
				LiveActivity.startLive(GoLiveActivity.this,
						Integer.valueOf(UtilsFactory.accountUtils().getKuPlayId()),
						Long.valueOf(UtilsFactory.accountUtils().getUid()), true, false, getLiveType().toString(), mTitle);
				finish();
			}
		}
	}
}
