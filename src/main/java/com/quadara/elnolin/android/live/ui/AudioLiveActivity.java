/*
 * Opens the audio live screen by inflating activity_audio_live on top of the shared BaseActivity
 * setup.
 */
package com.quadara.elnolin.android.live.ui;

import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;

public class AudioLiveActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_live);
	}
}
