/*
 * Its creation step only calls the base activity's onCreate.
 */
package com.ixsatro.ui;

import android.os.Bundle;

public class WelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
