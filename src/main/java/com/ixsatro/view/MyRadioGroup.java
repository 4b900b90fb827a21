package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose radio buttons may sit inside nested layouts (e.g. several rows of reasons):
 * of all the RadioButtons anywhere below it, at most one is checked, and the listener hears of
 * each change.
 */
public class MyRadioGroup extends LinearLayout {

	private int mCheckedId = View.NO_ID;

	private boolean mProtectFromCheckedChange = false;

	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mProtectFromCheckedChange) {
				return;
			}
			int id = buttonView.getId();
			if (isChecked) {
				if (mCheckedId != View.NO_ID && mCheckedId != id) {
					setCheckedStateForView(mCheckedId, false);
				}
				setCheckedId(id);
			} else if (mCheckedId == id) {
				setCheckedId(View.NO_ID);
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		attachRadioButtons(child);
	}

	/**
	 * Hooks every RadioButton in the subtree of view into the group; a button added checked
	 * becomes the checked one.
	 */
	private void attachRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				if (mCheckedId != View.NO_ID) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				setCheckedId(button.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachRadioButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			mProtectFromCheckedChange = true;
			((RadioButton) checkedView).setChecked(checked);
			mProtectFromCheckedChange = false;
		}
	}

	/**
	 * The id of the checked radio button, or View.NO_ID when none is checked.
	 */
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
