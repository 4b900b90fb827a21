/*
 * A bottom sheet dialog that lists strings through a StringAdapter and reports the tapped position
 * to an optional OnMenuItemClick. Its window is pinned to the bottom, stretched to the display
 * width and drawn at 80% opacity, and tapping outside cancels it.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsatro.R;
import com.ixsatro.adapter.StringAdapter;

import java.util.List;

public class ListBottomDialog extends Dialog {

	private OnMenuItemClick mOnMenuItemClick;

	private StringAdapter mAdapter;

	private ListView mLvMenu;

	private Context mContext;

	public ListBottomDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
		mContext = context;
		setCanceledOnTouchOutside(true);
		// initView must run first, since setContentView has to come before findViewById; the
		// window attributes are adjusted afterwards.
		initView();
		Window mWindow = getWindow();
		WindowManager windowManager = mWindow.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 0.8f;
		// Display.getWidth gives the display width in pixels, so the sheet spans the full screen
		// width.
		lp.width = display.getWidth();
		mWindow.setAttributes(lp);
	}

	private void initView() {
		setContentView(R.layout.layout_bottom_dialog);
		mLvMenu = (ListView) findViewById(R.id.lv_menu);
		mAdapter = new StringAdapter(mContext);
		mLvMenu.setAdapter(mAdapter);
		mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Taps are ignored until a listener is set, and the dialog does not dismiss itself
				// on a tap.
				if (mOnMenuItemClick != null) {
					mOnMenuItemClick.onItemClick(position);
				}
			}
		});
	}

	public void setData(List<String> menus) {
		mAdapter.setData(menus);
	}

	public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {
		mOnMenuItemClick = onMenuItemClick;
	}

	public interface OnMenuItemClick {

		void onItemClick(int position);

	}
}
