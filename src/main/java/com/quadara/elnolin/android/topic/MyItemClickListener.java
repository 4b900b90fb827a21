/*
 * Callback through which a list row reports the view that was tapped and its adapter position.
 */
package com.quadara.elnolin.android.topic;

import android.view.View;

public interface MyItemClickListener {
    //自己的ViewHolder设置的监听
    void onItemClick(View view, int position);
}
