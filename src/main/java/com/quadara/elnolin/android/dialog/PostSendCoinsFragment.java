/*
 * A platform dialog fragment whose view creation only defers to the superclass, so it adds no
 * layout or behaviour of its own.
 */
package com.quadara.elnolin.android.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PostSendCoinsFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
