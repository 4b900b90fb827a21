/*
 * Callback for a long press on an item, given the view and its position; it returns a boolean.
 */
package com.ixsatro.holder;

import android.view.View;

public interface MyOnLongItemClickListener {
	public boolean OnLongItemClick(View v, int position);
}
