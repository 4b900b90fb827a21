/*
 * Holds the index text, content text and container view of one list row; resetView clears both
 * texts and restores the normal row background.
 */
package com.quadara.elnolin.android.challenge.my5secrets;

import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;

public class My5SecretsViewHolder {
    TextView mIndex;
    TextView mContent;
    View mLayout;

    public void resetView() {
        mIndex.setText(null);
        mContent.setText(null);
        mLayout.setBackgroundResource(R.drawable.my5secrets_item_list_normal);
    }


}
