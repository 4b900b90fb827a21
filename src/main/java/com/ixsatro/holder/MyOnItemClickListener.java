/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package com.ixsatro.holder;

import android.view.View;

public interface MyOnItemClickListener {
	public void OnItemClick(View v, int position);
}
