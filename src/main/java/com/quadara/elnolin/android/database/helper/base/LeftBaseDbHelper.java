/*
 * Turns on BaseDbHelper's duplicate check, so an insert happens only when isNotExistId agrees. It
 * also adds a one-placeholder selection on the column from getQueryKeyColumn.
 */
package com.quadara.elnolin.android.database.helper.base;

import android.content.Context;

public abstract class LeftBaseDbHelper extends BaseDbHelper {

	protected LeftBaseDbHelper(Context context) {
		super(context);
	}

	public abstract String getQueryKeyColumn();

	@Override
	public boolean checkDuplicate() {
		return true;
	}

	public String getColumnQuerySelect() {
		return getQueryKeyColumn() + " = ?";
	}
}
