/*
 * First step of filling in a profile: choose sex, nickname and head image. The nickname and head
 * image URL are pre-filled from the logged-in user held by Controller. Next sends the nickname to
 * checkNickname. On success it builds a new User carrying only sex, nick and head image path and
 * hands it to PerfectSecondStepActivity; this screen stays open. Picking a new image replaces the
 * head path with a local file.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.AnimationUtils;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.BottomDialog;
import com.ixsatro.view.CircleImageView;

import java.io.File;

public class PerfectFirstStepActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup mRadioGroup;
	private RadioButton mBoyRb, mGirlRb;
	private CircleImageView mUserHeadImg;
	private TextView mNextTv;
	private EditText mNickEt;
	/**
	 * checkBoy and checkGirl keep isBoy and isGirl opposite; only isBoy is read when the User is
	 * built.
	 */
	private boolean isBoy;
	
	private boolean isGirl;
	
	/**
	 * Holds either the logged-in user's existing head image URL or, after an image is picked, a
	 * local file path; it stays null if neither exists.
	 */
	private String uploadFilePath;
	private User loginUser;
	public static void actives(Context context) {
		Intent intent = new Intent(context, PerfectFirstStepActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_first_step);
		initView();
	}

    private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_sex);
		mRadioGroup.setOnCheckedChangeListener(this);
		mBoyRb = (RadioButton) findViewById(R.id.rb_boy);
		mGirlRb = (RadioButton) findViewById(R.id.rb_girl);
		mUserHeadImg = (CircleImageView) findViewById(R.id.iv_head);
		mNextTv = (TextView) findViewById(R.id.tv_next);
		mNickEt = (EditText) findViewById(R.id.et_nick);
		// Both clicks reach this class's onClick override, which calls BaseActivity's first.
		mNextTv.setOnClickListener(this);
		mUserHeadImg.setOnClickListener(this);
		loginUser = Controller.getInstance(mContext).getUser();
		String head_image_url = loginUser.getHead_image_url();
		String nick = loginUser.getNick();
		if (!TextUtils.isEmpty(head_image_url))
			uploadFilePath = head_image_url;
		if (!TextUtils.isEmpty(nick))
			mNickEt.setText(nick);
		// The change listener was attached above, so this call runs checkGirl; girl is therefore
		// the default and isBoy starts false.
		mGirlRb.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		group.getChildAt(checkedId);
		// Any checked id other than the boy button counts as girl.
		if (checkedId == mBoyRb.getId()) {
			checkBoy();
		} else {
			checkGirl();
		}

	}
	
	/**
	 * The chosen button grows and the other shrinks, while the flags are switched between the two
	 * animations.
	 */
	private void checkBoy() {
		AnimationUtils.increasePropertyAnimation(mContext, mBoyRb);
		setBoy(true);
		setGirl(false);
		AnimationUtils.OutPropertyAnimation(mContext, mGirlRb);
	}
	
	private void checkGirl() {
		AnimationUtils.increasePropertyAnimation(mContext, mGirlRb);
		setGirl(true);
		setBoy(false);
		AnimationUtils.OutPropertyAnimation(mContext, mBoyRb);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mNextTv) {
			final String nick = mNickEt.getText().toString().trim();
			if(TextUtils.isEmpty(nick)){
				ToastUtil.showToast(mContext, "给自己起一个拉轰的昵称吧~", Toast.LENGTH_LONG);
				return;
			}
			showWaitDialog();
			// The nickname is checked by the server before moving on; the wait dialog is hidden
			// first, whatever the outcome.
			mRequest.checkNickname(null, nick, new ResultCallback<SimpleResult>() {
				@Override
				public void onCallback(SimpleResult result) {
					hideWaitDialog();
					if(result.isSuccess()){
						User user = new User();
						// Sex is encoded as "1" for boy and "0" otherwise.
						user.setSex(isBoy ? "1" : "0");
						user.setNick(nick);
						user.setHead_image_url(uploadFilePath);
						PerfectSecondStepActivity.actives(mContext, user);
					}else{
						ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
					}
				}
			});
		} else if (v == mUserHeadImg) {
			new BottomDialog(mContext).show();
		}
	}

	/**
	 * The uri is ignored and the bitmap is handled by the single-argument overload.
	 */
	@Override
	protected void getBundleInfo(Bitmap bitMap, Uri uri) {
		getBundleInfo(bitMap);
	}

	@Override
	protected void getBundleInfo(Bitmap bitMap) {
		// A fixed file name means each new pick overwrites the same file in the app's files
		// directory.
		String finame = "user_head_.png";
		ImageUtils.saveBitmap(getFilesDir(), finame, bitMap);
		uploadFilePath = getFilesDir() + File.separator + finame;
		mUserHeadImg.setImageBitmap(bitMap);
	}

	public boolean isBoy() {
		return isBoy;
	}

	public void setBoy(boolean isBoy) {
		this.isBoy = isBoy;
	}

	public boolean isGirl() {
		return isGirl;
	}

	public void setGirl(boolean isGirl) {
		this.isGirl = isGirl;
	}
}
