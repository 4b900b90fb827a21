/*
 * Shows a quiz post by replacing the shared post holder's media area with a quiz card that has an
 * image, title, text and play button. The card is sized to a 16:9 box as wide as the screen minus
 * its margins. setQuiz fills the card and wires the play button to this holder's onClick.
 */
package com.quadara.elnolin.android.post.newpost;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class QuizPostHolder extends BasePostHolder {


    private ImageView mQuizView;
    private TextView mQuizTitle;
    private TextView mQuizContent;
    private View mQuizPlay;
    private Long mQuizId;

    public QuizPostHolder(View itemView, ViewGroup content,String type)
    {
        super(itemView,type);
        mPostMediaContainer.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_quiz,content, false);
        mPostMediaContainer.addView(view);

        maxWeight = UtilsFactory.tools().getDisplaySize().x;
        mQuizView = view.findViewById(R.id.post_quiz_image);
        mQuizTitle = view.findViewById(R.id.post_quiz_title);
        mQuizContent = view.findViewById(R.id.post_quiz_content);
        mQuizPlay = view.findViewById(R.id.post_quiz_play);

        // The height is the screen width minus a margin on each side, then scaled by 9/16 in
        // integer math. For example, width 1080 and margin 16 give 1048, and 1048 * 9 / 16 = 589.
        view.getLayoutParams().height = maxWeight - 2
                * mContext.getResources().getDimensionPixelSize(R.dimen.margin);
        view.getLayoutParams().height = view.getLayoutParams().height * 9 / 16;

        mQuizView.setScaleType(ImageView.ScaleType.CENTER_CROP);


    }

    public void setQuiz(long quizId,String title, String content, String url) {
        mQuizId = quizId;
        mQuizTitle.setText(title);
        mQuizContent.setText(content);
        // An empty url clears the image, so a recycled holder does not keep the previous quiz's
        // picture.
        if (!TextUtils.isEmpty(url)) {
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mQuizView, url);
        } else {
            mQuizView.setImageBitmap(null);
        }
        mQuizPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks on the play button never reach super.onClick; ids of zero or less return at once.
        if (v == mQuizPlay) {
            if (mQuizId <= 0) {
                return;
            }
        } else {
            super.onClick(v);
        }
    }
}
