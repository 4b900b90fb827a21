/*
 * Wraps a view inflated from the foot_holder layout as a RecyclerView view holder; Build inflates
 * it against the parent without attaching, leaving the RecyclerView to add it.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;

public class FootHolder extends RecyclerView.ViewHolder {
    public FootHolder(View itemView) {
        super(itemView);
    }

    public static FootHolder Build(Context context, ViewGroup parent){
        return new FootHolder(LayoutInflater.from(context).inflate(R.layout.foot_holder,parent,false));
    }

}
