/*
 * Fragment for a profile tag page that only inflates fragment_profile_tag_v2; attachToRoot is
 * false, so the fragment manager adds the returned view to the container.
 */
package com.quadara.elnolin.android.profilev2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;

public class ProfileTagFragment extends BaseFragment {
  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable final Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_profile_tag_v2, container, false);
  }
}
