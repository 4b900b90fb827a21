/*
 * Builds a review list for a challenge, one row per question, each showing its subject, a numbered
 * ribbon and up to five option slots. For each question it looks up the challengee's chosen option
 * and the challenger's option. It marks the challengee's pick as correct or wrong by comparing the
 * two. When the viewer is the challenger, it also marks the challenger's option where the
 * challengee missed it. Rows are recycled through Holder, whose resetView clears a row before each
 * bind.
 */
package com.quadara.elnolin.android.challenge.my5secrets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class My5SecretsTargetAnswersAdapter extends BaseAdapter {

	/**
	 * Views of one option slot within a row.
	 */
	public class ItemHolder {
		View mLayout;
		TextView mIndex;
		TextView mContent;

		public void resetView() {
			mIndex.setText(null);
			mContent.setText(null);
			mLayout.setVisibility(View.GONE);
			mLayout.setBackgroundResource(R.drawable.my5secrets_item_list_normal);
		}
	}

	/**
	 * A row's ribbon, question text and five option slots; the constructor creates the slot
	 * holders, and getView fills in their views when it inflates a row.
	 */
	public class Holder {
		ImageView mRibbon;
		TextView mQuestion;
		List<ItemHolder> mItemHolders = new ArrayList<ItemHolder>();

		public Holder() {
			for (int i = 0; i < 5; i ++) {
				mItemHolders.add(new ItemHolder());
			}
		}

		/**
		 * Hides all five slots and clears the ribbon, so a recycled row does not keep the options
		 * or ribbon of an earlier question; getView makes the bound slots visible again.
		 */
		public void resetView() {
			mRibbon.setBackgroundResource(0);
			mQuestion.setText(null);
			for (int i = 0; i < 5; i ++) {
				mItemHolders.get(i).resetView();
			}
		}
	}

	private Activity mActivity = null;
	private ChallengeDetailCache mQuestionAnswerList = null;

	My5SecretsTargetAnswersAdapter(Activity activity, ChallengeDetailCache questionAnswerList) {
		mActivity = activity;
		mQuestionAnswerList = questionAnswerList;
	}

	@Override
	public int getCount() {
		// One row per question; a null detail cache gives none.
		if (mQuestionAnswerList == null) {
			return 0;
		}
		return mQuestionAnswerList.questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Holder holder;

		if (convertView == null) {
			v = inflater.inflate(R.layout.adapter_item_my5secrets_targetanswers, null);
			holder = new Holder();
			holder.mRibbon = (ImageView) v.findViewById(R.id.my5secrets_answer_hint);
			holder.mQuestion = (TextView) v.findViewById(R.id.my5secrets_answer_question);
			// Slot i, from 0 to 4, binds the layout views numbered i+1.
			holder.mItemHolders.get(0).mLayout = v.findViewById(R.id.my5secrets_targetanswer_item1);
			holder.mItemHolders.get(0).mIndex = (TextView) v.findViewById(R.id.my5secrets_item_number1);
			holder.mItemHolders.get(0).mContent = (TextView) v.findViewById(R.id.my5secrets_item_content1);
			holder.mItemHolders.get(1).mLayout = v.findViewById(R.id.my5secrets_targetanswer_item2);
			holder.mItemHolders.get(1).mIndex = (TextView) v.findViewById(R.id.my5secrets_item_number2);
			holder.mItemHolders.get(1).mContent = (TextView) v.findViewById(R.id.my5secrets_item_content2);
			holder.mItemHolders.get(2).mLayout = v.findViewById(R.id.my5secrets_targetanswer_item3);
			holder.mItemHolders.get(2).mIndex = (TextView) v.findViewById(R.id.my5secrets_item_number3);
			holder.mItemHolders.get(2).mContent = (TextView) v.findViewById(R.id.my5secrets_item_content3);
			holder.mItemHolders.get(3).mLayout = v.findViewById(R.id.my5secrets_targetanswer_item4);
			holder.mItemHolders.get(3).mIndex = (TextView) v.findViewById(R.id.my5secrets_item_number4);
			holder.mItemHolders.get(3).mContent = (TextView) v.findViewById(R.id.my5secrets_item_content4);
			holder.mItemHolders.get(4).mLayout = v.findViewById(R.id.my5secrets_targetanswer_item5);
			holder.mItemHolders.get(4).mIndex = (TextView) v.findViewById(R.id.my5secrets_item_number5);
			holder.mItemHolders.get(4).mContent = (TextView) v.findViewById(R.id.my5secrets_item_content5);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}

		// Reset before binding so that state from the recycled row is cleared.
		holder.resetView();

		ChallengeCache.QuestionItem question = mQuestionAnswerList.questionList.get(position);

		// Positions past 4 keep the ribbon that resetView cleared.
		switch (position) {
			case 0:
				holder.mRibbon.setBackgroundResource(R.mipmap.my5secrets_question1);
				break;
			case 1:
				holder.mRibbon.setBackgroundResource(R.mipmap.my5secrets_question2);
				break;
			case 2:
				holder.mRibbon.setBackgroundResource(R.mipmap.my5secrets_question3);
				break;
			case 3:
				holder.mRibbon.setBackgroundResource(R.mipmap.my5secrets_question4);
				break;
			case 4:
				holder.mRibbon.setBackgroundResource(R.mipmap.my5secrets_question5);
				break;
		}

		holder.mQuestion.setText(question.subject);

		// Stays -1 when there is no challengee answer: the list is null, has no entry for this
		// question, or that entry has no option list; otherwise the first option of the entry is
		// the pick.
		long targetAnswerId = -1;

		List<ChallengeCache.QuestionItem> targetAnswerList = mQuestionAnswerList.challengeeAnswerList;

		if (targetAnswerList != null) {
			for (int i = 0; i < targetAnswerList.size(); ++i) {
				if (targetAnswerList.get(i).id == question.id) {
					if (targetAnswerList.get(i).optionList != null) {
						targetAnswerId = targetAnswerList.get(i).optionList.get(0).id;
					}
					break;
				}
			}
		}

		// The challenger's pick for this question, or -1 if none is recorded.
		long questionAnswerId = -1;

		List<ChallengeCache.QuestionItem> questionAnswerList = mQuestionAnswerList.challengerAnswerList;
		for (int i = 0; i < questionAnswerList.size(); ++i) {
			if (questionAnswerList.get(i).id == question.id) {
				questionAnswerId = questionAnswerList.get(i).optionList.get(0).id;
				break;
			}
		}

		// Compares the challenger uid with the signed-in account's uid to tell whether the viewer
		// made the challenge.
		boolean isSelf = mQuestionAnswerList.getChallengerUid().equals(UtilsFactory.accountUtils().getUid());
		List<ChallengeCache.OptionItem> answerList = question.optionList;

		// Option i fills slot i, and its label letter is i added to the character code of 'A'.
		for (int i = 0; i < answerList.size(); ++i) {
			ChallengeCache.OptionItem item = answerList.get(i);
			ItemHolder itemHolder = holder.mItemHolders.get(i);
			itemHolder.mLayout.setVisibility(View.VISIBLE);
			itemHolder.mContent.setText(item.content);
			// Example: options 11, 12 and 13; the challenger picked 12 and the challengee 13. The
			// slot for 13 gets the pressed panel and a wrong mark, since 12 differs from 13. Slots
			// 11 and 12 show A and B on plain panels. Had the challengee picked 12, that slot
			// would show the correct mark instead.
			if (targetAnswerList != null && targetAnswerId == item.id) {
				itemHolder.mLayout.setBackgroundResource(R.drawable.my5secrets_smallpanel_pressed);
				itemHolder.mIndex.setBackgroundResource(questionAnswerId == targetAnswerId
					? R.mipmap.my5secrets_check_correct
					: R.mipmap.my5secrets_check_wrong);
				itemHolder.mIndex.setText(null);
			} else {
				itemHolder.mIndex.setText(Character.toString((char) (i + 65)));
				itemHolder.mLayout.setBackgroundResource(R.drawable.my5secrets_smallpanel_normal);
				itemHolder.mIndex.setBackgroundResource(R.mipmap.my5secrets_check_off);
			}

			// the challenger also sees the right answer when the challengee missed it
			if (isSelf && questionAnswerId != targetAnswerId && questionAnswerId == item.id) {
				// Continuing the example, a challenger viewing the list sees slot 12's letter B
				// replaced by the correct mark; a challengee viewing it does not.
				itemHolder.mIndex.setBackgroundResource(R.mipmap.my5secrets_check_correct);
				itemHolder.mIndex.setText(null);
			}
		}
		return v;
	}
}
