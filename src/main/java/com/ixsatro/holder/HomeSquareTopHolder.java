/*
 * Holder on the shared base type that keeps no child views.
 */
package com.ixsatro.holder;

import android.view.View;

public class HomeSquareTopHolder extends BaseViewHolder {

	public HomeSquareTopHolder(View itemView) {
		super(itemView);
	}
}
