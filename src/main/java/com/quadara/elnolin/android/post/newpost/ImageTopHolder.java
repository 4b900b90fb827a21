/*
 * Makes the whole item a link to the game list. Each tap sends an analytics event, updates a
 * game-item flag in SysSetting, and then starts GameListActivity.
 */
package com.quadara.elnolin.android.post.newpost;

import android.content.Intent;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.game.GameListActivity;
import com.quadara.elnolin.android.utils.SysSetting;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class ImageTopHolder extends BaseHolder implements View.OnClickListener {

    public ImageTopHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        // Both arguments are the same blue_dark half circle, so the button looks identical whether
        // pressed or not. Only itemView has a click listener, and this view just gets a
        // background.
        itemView.findViewById(R.id.go_topic_center).setBackground(DrawableColorUtil.getClickableDrawable(DrawableColorUtil.getHalfCircleDrawable(itemView.getContext(), R.color.blue_dark), DrawableColorUtil.getHalfCircleDrawable(itemView.getContext(), R.color.blue_dark)));
    }

    @Override
    public void onClick(View v) {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_profile_game);
        SysSetting.setGameItemAvailable(v.getContext());
        Intent intent = new Intent();
        intent.setClass(v.getContext(), GameListActivity.class);
        v.getContext().startActivity(intent);
    }
}
