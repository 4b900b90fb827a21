/*
 * Builds a feed post whose media area shows a game card. The constructor replaces the contents of
 * the inherited media container with the game layout and sizes it. setGame and setGameBody fill
 * the card, and onClick launches the game. setGame stores the game URL that onClick later reads,
 * so the play button does nothing until setGame has run with a non-empty URL, which is also the
 * only case in which this holder becomes the button's listener. Clicks on any other view are
 * passed to the parent's onClick.
 */
package com.quadara.elnolin.android.post.newpost;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class GamePostHolder extends BasePostHolder {

    private ImageView mGameView;
    private TextView mGameTitle;
    private TextView mGameScore;
    private TextView mGameHint;
    private ImageView mGameIcon;
    private String mGameUrl;
    private View mGamePlay;

    public GamePostHolder(View layout, ViewGroup main_Container, String where) {
        super(layout, where);
        mPostMediaContainer.removeAllViews();
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_game, main_Container, false);
        mPostMediaContainer.addView(v);
        mGameView = (ImageView) v.findViewById(R.id.post_game_image);
        mGameIcon = (ImageView) v.findViewById(R.id.post_game_icon);
        mGameTitle = (TextView) v.findViewById(R.id.post_game_title);
        mGameHint = (TextView) v.findViewById(R.id.post_game_content);
        mGameScore = (TextView) v.findViewById(R.id.post_game_result);
        mGamePlay = v.findViewById(R.id.post_game_play);

        // 16:9 media area inside the side margins
        int width = maxWeight - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.margin);
        // Integer math: for example, maxWeight 1080 and a margin of 24 px give width 1032 and
        // height 1032*9/16 = 580, with 580.5 truncated.
        v.getLayoutParams().height = width * 9 / 16;
        mGameView.setScaleType(ImageView.ScaleType.CENTER_CROP);


    }

    public void setGame(String game, String score,String icon, String image) {
        mGameUrl = game;
        if (!TextUtils.isEmpty(score)) {
            mGameScore.setText(score);
            mGameScore.setVisibility(View.VISIBLE);
        } else {
            mGameScore.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(icon)) {
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mGameIcon, icon);
        } else {
            // An empty icon clears any picture set earlier on this view instead of leaving it
            // shown.
            mGameIcon.setImageBitmap(null);
        }
        if (!TextUtils.isEmpty(image)) {
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mGameView, image);
        } else {
            mGameView.setImageBitmap(null);
        }

        if (!TextUtils.isEmpty(game)) {
            mGamePlay.setVisibility(View.VISIBLE);
            mGamePlay.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout so the card does
            // not reflow.
            mGamePlay.setVisibility(View.INVISIBLE);
        }
    }

    public void setGameBody(String title, String hint) {
        mGameTitle.setText(title);
        mGameHint.setText(hint);

    }

    @Override
    public void onClick(View v) {
        if (v == mGamePlay) {
            // This repeats the emptiness check because a listener set by an earlier setGame call
            // stays attached after a later call with an empty game.
            if (!TextUtils.isEmpty(mGameUrl)) {
                String url = mGameUrl;
                // A URL that already has a query, such as play?lvl=2, gets &uid=<id> appended, and
                // one without gets ?uid=<id>. A "?" at index 0 does not count as a query because
                // the test is > 0.
                if (url.indexOf("?") > 0) {
                    url += "&uid=" + UtilsFactory.accountUtils().getUid();
                } else {
                    url += "?uid=" + UtilsFactory.accountUtils().getUid();
                }
                Intent intent = new Intent(mContext, HtmlGameActivity.class);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }
        } else {
            super.onClick(v);
        }
    }
}
