/*
 * Supplies the audio tab's page: a bare View sized to fill its parent and painted with the audio
 * live gradient.
 */
package com.quadara.elnolin.android.live.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quadara.elnolin.android.R;

public class AudioFragment extends Fragment {
	//由于Fragment没有背景，所以创建一个布局填充屏幕
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getContext is non-null here because onCreateView runs while the fragment is attached.
		View view = new View(getContext());
		ViewGroup.LayoutParams viewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gradient_audio_live_bg));
		view.setLayoutParams(viewLp);
		return view;
	}
}
