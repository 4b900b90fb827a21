/*
 * Provides a fragment base that inflates getLayout, hands the view to init, and reports visibility
 * through onVisible and onInvisible based on setUserVisibleHint. Lifecycle steps are logged under
 * the tag "fragment". isViewCreated holds back onVisible until the view exists, and onCreateView
 * makes that call itself when the fragment is already visible at creation.
 */
package com.quadara.elnolin.android.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseLazyFragment extends BaseFragment {

    boolean isViewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A visible hint that comes before the view exists is not lost, since onCreateView
            // calls onVisible itself; onInvisible is called whether or not a view exists.
            if (isViewCreated) {
                onVisible();
            }
        } else {
            onInvisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("fragment","--onCreate--"+this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("fragment","--onDestroy--"+this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("fragment","--onActivityCreated--"+this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("fragment","--onDetach--"+this);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(getLayout(), container,false);
        Log.i("fragment","--onCreateView--"+this);
        init(view);
        // Called before isViewCreated is set, so a fragment shown at creation gets one onVisible
        // from here.
        if (getUserVisibleHint()) {
            onVisible();
        }
        isViewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so a visible hint arriving now waits for the next onCreateView.
        isViewCreated = false;
        Log.i("fragment","--onDestroyView--"+this);
        super.onDestroyView();
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();

    protected abstract void init(View view);

    public abstract int getLayout();

    public boolean isViewCreated(){
        return isViewCreated;
    }
}
