/*
 * Builds one result row per question of a ChallengeDetailCache. Each row shows the question's
 * image and subject, the challenger's and challengee's images placed in a "never" or "ever"
 * column, and a right/wrong mark comparing the two answers. Recycled rows are fully reset before
 * refilling, so nothing from an earlier position shows through. When the challengee has no
 * answers, the mark is hidden and only the challenger's image is placed.
 */
package com.quadara.elnolin.android.challenge.haveyouever;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class HyeResultAdapter extends BaseAdapter {
    /**
     * With a null mData the list is empty. Row i reads index i of questionList, of
     * challengerAnswerList and, when present, of challengeeAnswerList, so those lists must be at
     * least as long as questionList.
     */
    private ChallengeDetailCache mData = null;
    private Activity mActivity = null;

    public HyeResultAdapter(Activity activity, ChallengeDetailCache data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.questionList.size();
    }

    /**
     * Both return fixed placeholders. getView reads mData directly by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // Views are looked up and sized only for a newly inflated row. Recycled rows keep their
        // holder and sizes.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_hye_result, null);
            holder = new ViewHolder();

            holder.mQuestionImg = (ImageView) convertView.findViewById(R.id.hye_result_question_img);
            holder.mQuestion = (TextView) convertView.findViewById(R.id.hye_result_question);
            holder.mCorrectImg = (ImageView) convertView.findViewById(R.id.hye_result_correct_img);
            holder.mNeverImg1 = (ImageView) convertView.findViewById(R.id.hye_result_never_img1);
            holder.mNeverImg2 = (ImageView) convertView.findViewById(R.id.hye_result_never_img2);
            holder.mEverImg1 = (ImageView) convertView.findViewById(R.id.hye_result_ever_img1);
            holder.mEverImg2 = (ImageView) convertView.findViewById(R.id.hye_result_ever_img2);

            // Size = (display width - game_yes icon width) / 4 - 21dp padding, using integer
            // division. For example, 1080 px, a 120 px icon and 63 px padding give (1080 - 120) /
            // 4 - 63 = 177 px square.
            int imgSize = (UtilsFactory.tools().getDisplaySize().x - ContextCompat.getDrawable(mActivity, R.mipmap.game_yes)
                    .getIntrinsicWidth()) / 4 - mActivity.getResources().getDimensionPixelSize(R.dimen.padding_21dp);
            holder.mNeverImg1.getLayoutParams().height = imgSize;
            holder.mNeverImg2.getLayoutParams().height = imgSize;
            holder.mEverImg1.getLayoutParams().height = imgSize;
            holder.mEverImg2.getLayoutParams().height = imgSize;
            holder.mNeverImg1.getLayoutParams().width = imgSize;
            holder.mNeverImg2.getLayoutParams().width = imgSize;
            holder.mEverImg1.getLayoutParams().width = imgSize;
            holder.mEverImg2.getLayoutParams().width = imgSize;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hides all four image columns, so only the ones chosen below become visible.
        holder.resetView();
        holder.mCorrectImg.setOnClickListener(null);

        int resId = 0;
        // Positions 0 to 4 map to the five question images. Later positions get 0, which leaves
        // the background empty.
        switch (position) {
            case 0:
                resId = R.mipmap.haveyouever_q1;
                break;
            case 1:
                resId = R.mipmap.haveyouever_q2;
                break;
            case 2:
                resId = R.mipmap.haveyouever_q3;
                break;
            case 3:
                resId = R.mipmap.haveyouever_q4;
                break;
            case 4:
                resId = R.mipmap.haveyouever_q5;
                break;
        }
        holder.mQuestionImg.setBackgroundResource(resId);

        holder.mQuestion.setText(mData.questionList.get(position).subject);
        ImageCreater.getImageBuilder(mActivity, ImageCreater.SIZE_MIDDLE)
                .displayImage(holder.mNeverImg1, mData.getChallengerImgUrl(mActivity));
        ImageCreater.getImageBuilder(mActivity, ImageCreater.SIZE_MIDDLE)
                .displayImage(holder.mNeverImg2, mData.getChallengeImgUrl(mActivity));
        ImageCreater.getImageBuilder(mActivity, ImageCreater.SIZE_MIDDLE)
                .displayImage(holder.mEverImg1, mData.getChallengerImgUrl(mActivity));
        ImageCreater.getImageBuilder(mActivity, ImageCreater.SIZE_MIDDLE)
                .displayImage(holder.mEverImg2, mData.getChallengeImgUrl(mActivity));

        holder.mCorrectImg.setVisibility(View.VISIBLE);
        // With no challengee answers, the mark is prepared but left INVISIBLE, so it keeps its
        // space. Otherwise it is green with game_yes when both players chose the same first option
        // id, and red with game_no when they differ.
        if (mData.challengeeAnswerList == null || mData.challengeeAnswerList.size() == 0) {
            holder.mCorrectImg.setBackgroundResource(R.color.green);
            holder.mCorrectImg.setImageResource(R.mipmap.game_yes);
            holder.mCorrectImg.setVisibility(View.INVISIBLE);
        } else if (mData.challengerAnswerList.get(position).optionList.get(0).id
                == mData.challengeeAnswerList.get(position).optionList.get(0).id) {
            holder.mCorrectImg.setBackgroundResource(R.color.green);
            holder.mCorrectImg.setImageResource(R.mipmap.game_yes);
        } else {
            holder.mCorrectImg.setBackgroundResource(R.color.red);
            holder.mCorrectImg.setImageResource(R.mipmap.game_no);
        }

        // If the chosen option id equals the id of the question's first option, the image goes in
        // the "never" column, and any other id puts it in "ever". For example, with a first option
        // id of 11, a chosen 12 shows under "ever".
        if (mData.challengerAnswerList.get(position).optionList.get(0).id ==
                mData.questionList.get(position).optionList.get(0).id) {
            holder.mNeverImg1.setVisibility(View.VISIBLE);
        } else {
            holder.mEverImg1.setVisibility(View.VISIBLE);
        }
        // The challengee's column is filled only when challengee answers exist, using the same
        // first-option rule.
        if (mData.challengeeAnswerList != null && mData.challengeeAnswerList.size() > 0) {
            if (mData.challengeeAnswerList.get(position).optionList.get(0).id ==
                    mData.questionList.get(position).optionList.get(0).id) {
                holder.mNeverImg2.setVisibility(View.VISIBLE);
            } else {
                holder.mEverImg2.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView mQuestionImg;
        TextView mQuestion;
        ImageView mCorrectImg;
        ImageView mNeverImg1;
        ImageView mNeverImg2;
        ImageView mEverImg1;
        ImageView mEverImg2;

        /**
         * Clears every image, background and text and hides all four answer images, returning the
         * row to a blank state before getView fills it.
         */
        public void resetView() {
            mQuestionImg.setBackgroundResource(0);
            mQuestion.setText(null);
            mCorrectImg.setBackgroundResource(0);
            mCorrectImg.setImageDrawable(null);
            mNeverImg1.setImageDrawable(null);
            mNeverImg1.setVisibility(View.GONE);
            mNeverImg2.setImageDrawable(null);
            mNeverImg2.setVisibility(View.GONE);
            mEverImg1.setImageDrawable(null);
            mEverImg1.setVisibility(View.GONE);
            mEverImg2.setImageDrawable(null);
            mEverImg2.setVisibility(View.GONE);
        }
    }
}
