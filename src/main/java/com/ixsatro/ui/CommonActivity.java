/*
 * Hosts one fragment whose class is passed in the intent under FRAGMENT_CLASS, placing a new
 * instance in frame_common tagged with the class name. With no class given, the screen stays
 * empty. On recreation it returns early and keeps the fragment the manager restores.
 */
package com.ixsatro.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixsatro.R;

public class CommonActivity extends BaseActivity{

    public static final String FRAGMENT_CLASS = "fragment_class";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        try {
            Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) getIntent().getSerializableExtra(FRAGMENT_CLASS);
            if(fragmentClass==null){
                return;
            }
            if(savedInstanceState!=null){
                // The fragment manager restores the existing fragment with its saved state.
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // newInstance needs an accessible no-argument constructor. If it or the cast above
            // fails, the catch prints the stack trace and the screen stays empty.
            Fragment fragment=fragmentClass.newInstance();
            if(fragment==null)
                return;
            // The fragment is tagged with its class name, so it can be looked up later with
            // findFragmentByTag.
            transaction.replace(R.id.frame_common,fragment, fragmentClass.getName());
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
