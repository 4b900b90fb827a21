/*
 * Edits either a nickname (request code 5) or a personal signature (any other code) and returns
 * the checked text to the caller. actives passes the current text and uses the same code both as
 * an extra and as the request code, so the caller's result handler can tell which field changed.
 * On save, the trimmed input is screened, and the output of PublicUtil.keywordCheck is validated
 * per mode and sent back under EXTRA_NAME with RESULT_OK. A clear button is shown only while the
 * field has text.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.Validator;

/**
 * 修改昵称或个性签名
 */
public class ModifyNickActivity extends BaseActivity implements TextWatcher {

	public static final String EXTRA_NAME = "name";

	public static final String EXTRA_CODE = "code";

	private ImageView mBackImg;
	private ImageButton mClearIb;
	private EditText editText;
	private Button btn_save;

	private String name;
	private int requestCode;

	public static void actives(Activity context, String name, int code) {
		Intent intent = new Intent(context, ModifyNickActivity.class);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_CODE, code);
		context.startActivityForResult(intent, code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nick);
		name = getIntent().getStringExtra(EXTRA_NAME);
		// With no code extra this is -1, which selects signature mode.
		requestCode = getIntent().getIntExtra(EXTRA_CODE, -1);
		initView();
	}

	private void initView() {
		// 请求码5为编辑昵称，其余为编辑签名
		setBarTitle(requestCode == 5 ? "编辑昵称"
				: "编辑签名");
		findViewById(R.id.tv_right_title).setVisibility(View.GONE);
		editText = (EditText) findViewById(R.id.et_nick);
		mBackImg = (ImageView) findViewById(R.id.iv_back);
		mClearIb = (ImageButton) findViewById(R.id.ib_clear);
		btn_save = (Button) findViewById(R.id.btn_save);

		// The text is set before the watcher is added, so onTextChanged does not fire for it; the
		// clear button's first visibility is therefore set here by hand.
		editText.setText(name);
		if(!TextUtils.isEmpty(name))
			mClearIb.setVisibility(View.VISIBLE);

		mBackImg.setOnClickListener(this);
		mClearIb.setOnClickListener(this);
		editText.addTextChangedListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBackImg) {
			finish();
		}else if(v == btn_save){
			setResult();
		}else if(v == mClearIb){
			// Clearing the field triggers onTextChanged with empty text, which hides the clear
			// button again.
			editText.setText("");
		}
	}

	private void setResult() {
		String name = editText.getText().toString().trim();
		// A nickname is rejected outright if isKeyword returns a non-empty word, and the toast
		// names that word.
		if (requestCode == 5){
			String sensitive = PublicUtil.isKeyword(name);
			if (!TextUtils.isEmpty(sensitive)) {
				Toast.makeText(this, "昵称含有敏感词\"" + sensitive + "\"，保存失败",Toast.LENGTH_SHORT ).show();
				return;
			}
		}

		// The later checks and the returned text use this value, not the raw input.
		String result = PublicUtil.keywordCheck(name);
		if(requestCode == 5){
			if (TextUtils.isEmpty(result)){
				Toast.makeText(mContext, "请填写昵称", Toast.LENGTH_LONG).show();
				return;
			}
			// The length is measured by calcTextSize and must be 4 to 16, so a value of 3 or 17 is
			// refused.
			int len = StringUtils.calcTextSize(result);
			if (len < 4 || len > 16){
				Toast.makeText(mContext, "昵称长度应为4-16个字符", Toast.LENGTH_LONG).show();
				return;
			}
			if (!Validator.isCheckName(result)) {
				Toast.makeText(
						mContext,
						"昵称需由中英文、数字、“_”或减号组成",
						Toast.LENGTH_LONG).show();
				return;
			}
		}else{
			// Signatures have no lower bound, so an empty one is accepted and returned.
			if (StringUtils.calcTextSize(result) > 200){
				Toast.makeText(mContext, "个性签名长度应为0-200个字符", Toast.LENGTH_LONG).show();
				return;
			}
		}

		Intent intent = new Intent();
		intent.putExtra(EXTRA_NAME, result);
		// This calls Activity.setResult(int, Intent); the class's own no-argument setResult is a
		// different overload.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s.length()>0){
			mClearIb.setVisibility(View.VISIBLE);
		}else {
			mClearIb.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
