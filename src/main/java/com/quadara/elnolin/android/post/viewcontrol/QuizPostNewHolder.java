/*
 * List holder for a shared quiz post. It replaces the inherited media area with a quiz card and
 * sizes that card to 16:9 of the screen width minus the side margins. It fills the card's image,
 * title and name from each bound PostBean.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class QuizPostNewHolder extends BasePostControlHolder {
	private ImageView mQuizView;
	private TextView mQuizTitle;
	private TextView mQuizContent;
	private View mQuizPlay;
	private Long mQuizId;

	public QuizPostNewHolder(View view, ViewGroup parent, String uid, HolderCallback callback) {
		super(view, uid, callback);
		mPostMediaContainer.removeAllViews();
		View quizVView = LayoutInflater.from(mContext).inflate(R.layout.adapter_quiz, parent, false);
		mPostMediaContainer.addView(quizVView);
		maxWeight = UtilsFactory.tools().getDisplaySize().x;
		mQuizView = (ImageView) quizVView.findViewById(R.id.post_quiz_image);
		mQuizTitle = (TextView) quizVView.findViewById(R.id.post_quiz_title);
		mQuizContent = (TextView) quizVView.findViewById(R.id.post_quiz_content);
		mQuizPlay = quizVView.findViewById(R.id.post_quiz_play);
		int margin = mContext.getResources().getDimensionPixelSize(R.dimen.margin);
		// Example: width 1080 and margin 32 give (1080 - 64) * 9 / 16 = 571 after integer
		// division.
		int imageHeight = (maxWeight - margin * 2) * 9 / 16;
		quizVView.getLayoutParams().height = imageHeight;
		mQuizView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void setBean(PostBean bean) {
		super.setBean(bean);
		mQuizId = bean.getShare_quiz_id();
		mQuizTitle.setText(bean.getShare_title());
		mQuizContent.setText(bean.getShare_name());

		String imagePath = bean.getIcon_url();
		if (!TextUtils.isEmpty(imagePath)) {
			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mQuizView, imagePath);
		} else {
			// Clearing the bitmap stops a recycled holder from showing the previous post's image
			// when this post has no icon URL.
			mQuizView.setImageBitmap(null);
		}
		mQuizPlay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any view other than the play view go to the base holder.
		if (v == mQuizPlay) {
			if (mQuizId <= 0) return;

		} else super.onClick(v);
	}
}
