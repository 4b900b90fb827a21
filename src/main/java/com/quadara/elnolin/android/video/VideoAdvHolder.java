/*
 * Ad variant of VideoHolder that also fills the avatar, title and description from the bound item.
 * Its visit button sends an analytics event and opens the item's ad link in HtmlGameActivity.
 */
package com.quadara.elnolin.android.video;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class VideoAdvHolder extends VideoHolder<PostVideoParcelable> {

    public VideoAdvHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.btn_visit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when the link is null or empty; the item it reads is the one
                // stored by setVideo.
                if (!TextUtils.isEmpty(getT().getAdvLink())) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_adslinkclick_num);
                    Intent intent = new Intent(view.getContext(), HtmlGameActivity.class);
                    intent.setData(Uri.parse(getT().getAdvLink()));
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setVideo(PostVideoParcelable o) {
        // super runs first, so getT returns this item for later clicks.
        super.setVideo(o);
        mAvatarImageView.setUrl(o.getAvatar());
        mTitleText.setText(o.getTitle());
        mDescriptionText.setText(o.getDescription());
    }
}
