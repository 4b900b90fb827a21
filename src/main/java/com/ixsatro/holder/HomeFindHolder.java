/*
 * Holder on the shared base type that caches no child views.
 */
package com.ixsatro.holder;

import android.view.View;

public class HomeFindHolder extends BaseViewHolder {

	public HomeFindHolder(View itemView) {
		super(itemView);
	}
}
