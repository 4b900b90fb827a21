/*
 * Plain Activity whose onClick handler ignores every click it receives.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.app.Activity;
import android.view.View;

public class IPayActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}
}
