/*
 * Declares a dialog fragment with no layout, state or behaviour of its own.
 */
package com.quadara.elnolin.android.dialog;

import androidx.fragment.app.DialogFragment;

public class PointTaskDialog extends DialogFragment {
}
