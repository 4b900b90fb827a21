/*
 * Hosts a single fragment, tagged "123", in the coordinator container of its base layout;
 * subclasses supply it through getFragment.
 */
package com.quadara.elnolin.android.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;

abstract public class BaseFragmentActivity extends BaseCoordinatorLayoutActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment restored under the tag is reused, so getFragment runs only when none exists.
        Fragment fragment =  getSupportFragmentManager().findFragmentByTag("123");
        if(fragment==null){
            fragment = getFragment();
        }
        // Intent extras become arguments only on a fresh start; a restored fragment keeps its own
        // arguments.
        if(savedInstanceState ==null) {
            fragment.setArguments(getIntent().getExtras());
        }
        ft.replace(R.id.coordinatorlayout_container,fragment,"123");
        ft.commitAllowingStateLoss();

    }

    abstract protected Fragment getFragment();
}
