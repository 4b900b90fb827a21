/*
 * Ad row holder that hides itself on creation; Build inflates item_epom_adv into a new holder
 * without attaching it to the parent.
 */
package com.quadara.elnolin.android.post.newpost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadara.elnolin.android.R;

public class EpomAdsHolder extends BaseHolder {

    public EpomAdsHolder(View itemView) {
        super(itemView);
        itemView.setVisibility(View.GONE);
    }

    public static EpomAdsHolder Build(ViewGroup parent) {
        return new EpomAdsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epom_adv, parent, false));
    }
}
