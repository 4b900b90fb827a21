package com.ixsatro;

import java.io.Serializable;

/**
 * Hands one or more values back to the caller once a host-app job is done (share, publish
 * permission, points); what the values are is agreed between the caller and the host callback.
 * Serializable, as it travels in a dialog's arguments.
 */
public interface ValueCallback extends Serializable {
	public void getValue(Object... values);
}
