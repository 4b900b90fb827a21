/*
 * A placeholder fragment whose whole view is a single TextView with fixed text; lazyload does
 * nothing.
 */
package com.ixsatro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ShopFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText("第三个");
        return textView;
    }

    @Override
    protected void lazyload() {

    }

}
