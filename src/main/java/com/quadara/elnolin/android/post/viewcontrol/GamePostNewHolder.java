/*
 * Shows a shared-game post inside the media container that BasePostControlHolder supplies. The
 * constructor replaces that container's contents with the adapter_game layout and sizes it.
 * setBean fills the title, hint, score, icon and background from the PostBean and keeps the game
 * URL. onClick reads only that URL, and the play button gets its listener only in setBean, so
 * setBean must run before the button can open anything. Clicks on any other view go to the base
 * class.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class GamePostNewHolder extends BasePostControlHolder {


	private ImageView mGameView;

	private TextView mGameTitle;
	private TextView mGameHint;
	private ImageView mGameIcon;
	private View mGamePlay;
	private TextView mGameScore;

	private String mGameUrl;


	public GamePostNewHolder(View itemView, final ViewGroup parent, String filterType, HolderCallback callback) {
		super(itemView, filterType, callback);
		// Clears whatever is already in the media container so the game layout becomes its only
		// child.
		mPostMediaContainer.removeAllViews();

		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_game, parent, false);
		mPostMediaContainer.addView(view);

		mGameView = (ImageView) view.findViewById(R.id.post_game_image);
		mGameIcon = (ImageView) view.findViewById(R.id.post_game_icon);
		mGameTitle = (TextView) view.findViewById(R.id.post_game_title);
		mGameHint = (TextView) view.findViewById(R.id.post_game_content);
		mGameScore = (TextView) view.findViewById(R.id.post_game_result);
		mGamePlay = view.findViewById(R.id.post_game_play);

		// 16:9 image height for the available width
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// The horizontal padding is twice the margin dimension and is taken off maxWeight before
		// scaling. For example, maxWeight 1080 and a 16px margin give a width of 1048 and a height
		// of 1048 * 9 / 16 = 589 after integer division.
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.margin) * 2;
		int width = maxWeight - padding;
		int margin = 9;
		int parts = 16;
		lp.height = (width * margin) / parts;

		mGameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void setBean(PostBean bean) {
		// The shared post parts are bound first. bean is then read without a null check, so
		// callers must pass a non-null bean.
		super.setBean(bean);

		String gameUrl = bean.getShare_game_url();
		String gameScore = bean.getShare_result();
		String gameIcon = bean.getIcon_url();
		String gameImage = bean.getBackground_url();
		mGameUrl = gameUrl;

		// The score uses GONE, so it takes no space when absent.
		if (!TextUtils.isEmpty(gameScore)) {
			mGameScore.setText(gameScore);
			mGameScore.setVisibility(View.VISIBLE);
		} else {
			mGameScore.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(gameIcon)) {
			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mGameIcon, gameIcon);
		} else {
			// An empty icon or background clears the bitmap, so a holder bound again shows nothing
			// left from an earlier bean.
			mGameIcon.setImageBitmap(null);
		}

		if (!TextUtils.isEmpty(gameImage)) {
			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mGameView, gameImage);
		} else {
			mGameView.setImageBitmap(null);
		}

		if (!TextUtils.isEmpty(gameUrl)) {
			mGamePlay.setVisibility(View.VISIBLE);
			mGamePlay.setOnClickListener(this);
		} else {
			// INVISIBLE keeps the button's space. A listener set by an earlier bind stays on the
			// view, which is why onClick checks mGameUrl again.
			mGamePlay.setVisibility(View.INVISIBLE);
		}

		mGameTitle.setText(bean.getShare_title());
		mGameHint.setText(bean.getShare_name());


	}

	@Override
	public void onClick(View v) {
		if (v == mGamePlay) {
			if (!TextUtils.isEmpty(mGameUrl)) {
				String url = "";
				// uid is joined with & when a '?' appears after the first character, and with '?'
				// otherwise. With uid 7, "g?a=1" becomes "g?a=1&uid=7" and "g" becomes "g?uid=7".
				if (mGameUrl.indexOf("?") > 0) {
					url = mGameUrl + "&" + "uid" + "=" + UtilsFactory.accountUtils().getUid();
				} else {
					url = mGameUrl + "?" + "uid" + "=" + UtilsFactory.accountUtils().getUid();
				}
				// The built URL reaches HtmlGameActivity as the intent data.
				Intent intent = new Intent(mContext, HtmlGameActivity.class);
				intent.setData(Uri.parse(url));
				mContext.startActivity(intent);
			}
		} else {
			super.onClick(v);
		}
	}
}
