package com.quadara.elnolin.android.live.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CameraSurfaceView;

/**
 * Page for the video tab of GoLiveActivity: the host's camera picture fills the page, so the host
 * sees it before going live. Only one camera can be open at a time, so the preview runs only while
 * this page is the one shown (GoLiveActivity's adapter gives the visible hint).
 */
public class CameraFragment extends Fragment {
	@BindView(R.id.layout) RelativeLayout layout;
	private Unbinder mUnbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layoutId(), container, false);
		mUnbinder = ButterKnife.bind(this, view);
		if (getUserVisibleHint()) {
			showPreview();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can come before the view exists; onCreateView then starts the preview.
		if (layout == null) {
			return;
		}
		if (isVisibleToUser) {
			showPreview();
		} else {
			// Taking the preview off the window releases its camera.
			layout.removeAllViews();
		}
	}

	protected int layoutId() {
		return R.layout.live_fragment_camera;
	}

	private void showPreview() {
		if (layout.getChildCount() == 0) {
			// The preview opens the camera once its surface is ready.
			CameraSurfaceView preview = new CameraSurfaceView(getContext(), null);
			layout.addView(preview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUnbinder.unbind();
	}
}
