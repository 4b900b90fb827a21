/*
 * Holds the views of an ad row (icon, image, title and content text) and hides the whole row as
 * soon as it is created. No binding or click handling is set up here, and nothing in this class
 * shows the row again.
 */
package com.quadara.elnolin.android.post.newpost;

import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public class CloudMobiAdsHolder extends BaseHolder {
    private AvatarImageView icon;
    private CustomImageView image;
    private CustomTextView title;
    private CustomTextView content;

    private View parent;

    public CloudMobiAdsHolder(View itemView) {
        super(itemView);
        itemView.setVisibility(View.GONE);
        parent = itemView;
        icon = (AvatarImageView) itemView.findViewById(R.id.icon);
        image = (CustomImageView) itemView.findViewById(R.id.img);
        title = (CustomTextView) itemView.findViewById(R.id.txt_title);
        content = (CustomTextView) itemView.findViewById(R.id.tv_content);
    }

}
