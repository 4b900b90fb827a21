/*
 * Renders a quiz as a RecyclerView list, with one row per question followed by a single footer
 * row. mSelectedMap holds the state the rows share: it maps each question id to the chosen answer
 * id, or -1 while unanswered. Tapping an answer writes to the map, rebinds every row and calls
 * checkAndSubmit, which passes the full question/answer list to OnSubmit once every question has
 * an answer. updateSelectedMap loads saved answers and locks the choices. The footer shows the
 * PlayedResult badge and asks the listener to load recommended users, which setRecommendedUsers
 * and RefreshRecommendUser then draw and update.
 */
package com.quadara.elnolin.android.quiz;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.contracts.BaseUserActionHolder;
import com.quadara.elnolin.android.request.GetQuizRecommendedUsersRequest;
import com.quadara.elnolin.android.request.LikeBaseRequest;
import com.quadara.elnolin.android.request.LikeFromRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.commons.http.entity.quiz.Alignment;
import com.quadara.elnolin.commons.http.entity.quiz.QuestionType;
import com.quadara.elnolin.commons.http.entity.LikeFrom;
import com.quadara.elnolin.commons.http.entity.LikeFromType;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizDetailAdapter extends CustomRecycleAdapter {

	/**
	 * Number of answer slots built into every question row; a question with more answers than this
	 * has no slot for the extra ones.
	 */
	private final int MAX_ANSWERS_COUNT = 10;
	/**
	 * Row view types taken from the question type; the footer's type is compared before these in
	 * getItemViewType and onCreateViewHolder.
	 */
	private final int TYPE_WORD = 0;
	private final int TYPE_WORD_COLOR = 11;
	private final int TYPE_WORD_IMAGE = 13;

	/**
	 * Saved question/answer pairs from updateSelectedMap, kept so changeCursor can apply them
	 * again after it rebuilds the map.
	 */
	private List<Detail.QaPair> mQaPair;
	private List<Detail.Question> mQuestions;
	/**
	 * Result shown in the footer; fillData shows the empty layout while it is null or incomplete.
	 */
	private Detail.PlayedResult mQuizAnswer;
	private long mQuizId;

	/**
	 * Only the footer holder created most recently is kept here, and fillData, setRecommendedUsers
	 * and RefreshRecommendUser all work on that one.
	 */
	private FooterViewHolder mFootViewHolder;

	/**
	 * Question id to chosen answer id, with -1 meaning no answer yet; checkAndSubmit unboxes every
	 * entry, so each shown question needs a key here.
	 */
	private HashMap<Long, Long> mSelectedMap = new HashMap<Long, Long>();

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	/**
	 * Fixed 16:9 heights in pixels, worked out once in the constructor and applied when holders
	 * are created.
	 */
	private int questionImgHeight;
	private int answerImgHeight;

	private OnItemClickListener mOnItemClickListener;

	/**
	 * Once true, answer taps get no listener and every answer that isn't selected gets its overlay
	 * shown.
	 */
	private boolean mDisableUserChoose = false;
	/**
	 * Tells changeCursor to lay the saved pairs in mQaPair over the fresh -1 entries.
	 */
	private boolean mHaveUpdateSelect = false;
	/**
	 * Makes fillData request recommended users only once; nothing in this class sets it back to
	 * false.
	 */
	private boolean mIsLoadingRecommendedUsers = false;
	private List<BaseUserActionHolder> mRecommendedUsersHold;

	/**
	 * Seeds mSelectedMap with -1 for every question, so a later lookup for any shown question
	 * never returns null.
	 */
	public QuizDetailAdapter(Context context, List<Detail.Question> questions, long quizId, OnItemClickListener itemClickListener) {
		super(context);
		mQuestions = questions;
		if (questions != null) {
			for (int i = 0; i < questions.size(); i++) {
				mSelectedMap.put(questions.get(i).getId(), -1l);
			}
		}
		this.mQuizId = quizId;
		// Screen width at a 16:9 ratio using integer math, e.g. a width of 1080 gives 1080 * 9 /
		// 16 = 607.
		questionImgHeight = ((UtilsFactory.tools().getDisplaySize().x) * 9 / 16);
		// Half the screen width less three small margins, taken to 16:9; with width 1080 and
		// margin_s at 16 px this is (540 - 48) * 9 / 16 = 276.
		answerImgHeight = (((UtilsFactory.tools().getDisplaySize().x / 2) - context.getResources().getDimensionPixelSize(R.dimen.margin_s) * 3) * 9 / 16);
		this.mOnItemClickListener = itemClickListener;
		mRecommendedUsersHold = new ArrayList<BaseUserActionHolder>();
	}

	/**
	 * Swaps in a new question list and rebuilds the selection map from scratch, so answers to
	 * questions that have been removed are dropped. Both branches first set -1 for every question.
	 * After updateSelectedMap has run, the saved pairs are written back on top. A null list leaves
	 * the map empty and shows only the footer.
	 */
	public void changeCursor(List<Detail.Question> questions) {
		mQuestions = questions;
		if(mHaveUpdateSelect){
			mSelectedMap.clear();
			if (mQuestions != null) {
				for (int i = 0; i < mQuestions.size(); i++) {
					Detail.Question question = mQuestions.get(i);
					mSelectedMap.put(question.getId(), -1l);
				}
			}
			// Saved pairs go in after the -1 seeds, so they win for matching question ids.
			if (mQaPair != null) {
				for (int i = 0; i < mQaPair.size(); i++) {
					Detail.QaPair qaPair = mQaPair.get(i);
					mSelectedMap.put(qaPair.getQuestionId(), qaPair.getAnswerId());
				}
			}
			
		}else{
			mSelectedMap.clear();
			if (mQuestions != null) {
				for (int i = 0; i < mQuestions.size(); i++) {
					Detail.Question question = mQuestions.get(i);
					mSelectedMap.put(question.getId(), -1l);
				}
			}
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Triggers a full rebind, and that rebind shows the new result through fillData when the
	 * footer is bound.
	 */
	public void setData(Detail.PlayedResult quizAnswer) {
		mQuizAnswer = quizAnswer;
		notifyDataSetChanged();
	}

	/**
	 * Drops the listener, data, views and context, then calls changeCursor(null), which leaves the
	 * map empty and notifies, so the list shrinks to the footer alone.
	 */
	@Override
	public void destroy() {
		mOnItemClickListener = null;
		mQuizAnswer = null;
		mQuestions = null;
		mQaPair = null;
		mSelectedMap.clear();
		mRecommendedUsersHold = null;
		mFootViewHolder = null;
		mContext = null;
		changeCursor(null);
	}

	/**
	 * Applies saved answers and locks all choices. selectMap must be non-null. Nothing is redrawn
	 * here; rows show the change on their next bind, for example after changeCursor or setData.
	 */
	public void updateSelectedMap(List<Detail.QaPair> selectMap) {
		mQaPair = selectMap;
		for (int i = 0; i < selectMap.size(); i++) {
			Detail.QaPair qaPair = selectMap.get(i);
			mSelectedMap.put(qaPair.getQuestionId(), qaPair.getAnswerId());
		}
		mHaveUpdateSelect = true;
		mDisableUserChoose = true;
	}

	/**
	 * The last position is always the footer, since getItemCount adds one row. Any other position
	 * takes its type from its question, and an unknown type falls back to TYPE_WORD.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		}
		if (mQuestions != null) {
			if (mQuestions.get(position).getQuestionType() == QuestionType.WORD) {
				return TYPE_WORD;
			}
			if (mQuestions.get(position).getQuestionType() == QuestionType.WORD_COLOR) {
				return TYPE_WORD_COLOR;
			}
			if (mQuestions.get(position).getQuestionType() == QuestionType.WORD_IMAGE) {
				return TYPE_WORD_IMAGE;
			}
		}
		return TYPE_WORD;
	}

	/**
	 * Each question row is built with MAX_ANSWERS_COUNT answer holders up front, so binding only
	 * shows, hides and fills them and never inflates views. Word rows use one view per answer.
	 * Color and image rows inflate one view per pair, and two holders share it.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quiz_detail_footer, parent, false);
			// Stored so methods outside binding can update the footer views.
			mFootViewHolder = new FooterViewHolder(v);
			return mFootViewHolder;
		}
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_quiz_question, parent, false);
		final ItemViewHolder holder = new ItemViewHolder(v, parent);
		if (viewType == TYPE_WORD) {
			ViewGroup answerParentLayout = holder.mQuestionAnswerLayout;
			answerParentLayout.removeAllViews();
			for (int i = 0; i < MAX_ANSWERS_COUNT; i++) {
				View answerView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_quiz_answer_style1, parent, false);
				answerParentLayout.addView(answerView);
				AnswerViewHolder answerViewHolder = new AnswerViewHolder(answerView, 0);
				holder.mAnswersHolders.add(answerViewHolder);
			}
		} else if (viewType == TYPE_WORD_COLOR) {
			ViewGroup answerParentLayout = holder.mQuestionAnswerLayout;
			answerParentLayout.removeAllViews();
			// The extra i++ makes each pass add two holders over one inflated view. With 10 slots
			// this inflates 5 views, and answer index i ends up in view i / 2, on the first half
			// when i is even and the second when odd.
			for (int i = 0; i < MAX_ANSWERS_COUNT; i++) {
				View answerView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_quiz_answer_style3, parent, false);
				answerParentLayout.addView(answerView);
				AnswerViewHolder answerViewHolder = new AnswerViewHolder(answerView, 1);
				holder.mAnswersHolders.add(answerViewHolder);
				i++;
				AnswerViewHolder answerViewHolder1 = new AnswerViewHolder(answerView, 2);
				holder.mAnswersHolders.add(answerViewHolder1);
			}
		} else if (viewType == TYPE_WORD_IMAGE) {
			ViewGroup answerParentLayout = holder.mQuestionAnswerLayout;
			answerParentLayout.removeAllViews();
			for (int i = 0; i < MAX_ANSWERS_COUNT; i++) {
				View answerView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_quiz_answer_style2, parent, false);
				answerParentLayout.addView(answerView);

				// The picture area in each half gets the fixed answerImgHeight, so every image row
				// lines up whatever its picture size.
				AnswerViewHolder answerViewHolder = new AnswerViewHolder(answerView, 3);
				((LinearLayout.LayoutParams) answerView.findViewById(R.id.quiz_detail_wordcolor_image_main_layout1).getLayoutParams()).height = answerImgHeight;
				holder.mAnswersHolders.add(answerViewHolder);
				i++;
				AnswerViewHolder answerViewHolder1 = new AnswerViewHolder(answerView, 4);
				((LinearLayout.LayoutParams) answerView.findViewById(R.id.quiz_detail_wordcolor_image_main_layout2).getLayoutParams()).height = answerImgHeight;
				holder.mAnswersHolders.add(answerViewHolder1);
			}
		}
		return holder;
	}

	/**
	 * Fills the footer from mQuizAnswer. If the result is missing, has no pairs, has no badge or
	 * has a timestamp of 0 or less, only the empty layout is shown. Otherwise it shows the badge
	 * title, description and image, and wires the refresh, share and share-to-post buttons to the
	 * listener.
	 */
	public void fillData() {
		if (mFootViewHolder != null) {
			mFootViewHolder.mEmptyLinear.setVisibility(View.GONE);
			mFootViewHolder.mResultRelative.setVisibility(View.GONE);
			// Both layouts are hidden first so that exactly one ends up visible.
			if (mQuizAnswer == null || mQuizAnswer.getQaPairs() == null || mQuizAnswer.getQaPairs().size() <= 0 ||
					mQuizAnswer.getBadge() == null || mQuizAnswer.getPlayedTImestamp() <= 0) {
				mFootViewHolder.mEmptyLinear.setVisibility(View.VISIBLE);
				return;
			}

			mFootViewHolder.mResultRelative.setVisibility(View.VISIBLE);
			mFootViewHolder.answerBadge.setText(mContext.getString(R.string.quiz_you_detail_badge, mQuizAnswer.getBadge().getTitle()));
			mFootViewHolder.answerBadgeHint.setText(mQuizAnswer.getBadge().getDescription());

			if (TextUtils.isEmpty(mQuizAnswer.getBadge().getImageUrl())) {
				mFootViewHolder.answerBadgeImage.setVisibility(View.GONE);
			} else {
				mFootViewHolder.answerBadgeImage.setVisibility(View.VISIBLE);
				ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mFootViewHolder.answerBadgeImage, mQuizAnswer.getBadge().getImageUrl());
			}

			mFootViewHolder.refreshRelative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemAnswerClick(mFootViewHolder);
					}
				}
			});

			mFootViewHolder.shareRelative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemShareClick();
					}
				}
			});

			// The result is stored as the tag, so the click reads the result that was current at
			// bind time, not whatever mQuizAnswer has become since.
			mFootViewHolder.shareToPost.setTag(mQuizAnswer);
			mFootViewHolder.shareToPost.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						Detail.PlayedResult p = (Detail.PlayedResult) v.getTag();
						mOnItemClickListener.onItemShareToPostClick(p.getBadge().getTitle(), p.getBadge().getImageUrl());
					}
				}
			});

            // The first bind that has a result hides the old user list and asks for recommended
            // users through the same callback as the refresh button. Later binds skip this.
            if(!mIsLoadingRecommendedUsers){
                mIsLoadingRecommendedUsers = true;
                mFootViewHolder.answeredUserLayout.setVisibility(View.GONE);
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemAnswerClick(mFootViewHolder);
                }
            }
        }
	}

	/**
	 * Question rows are cleared, then filled from the question at this position by its type.
	 * Footer rows are filled from the current result.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			itemHolder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						// The position is read at click time, so it stays correct after rows move
						// without being rebound.
						int position1 = itemHolder.getLayoutPosition();
						mOnItemClickListener.onItemClick(itemHolder.itemView, position1);
					}
				}
			});

			// Holders are recycled, so all answer slots start out hidden, unselected and without
			// overlays; the init methods only need to turn on the slots they use.
			itemHolder.resetView();
			final Detail.Question question = mQuestions.get(position);
			itemHolder.mQuestionTitle.setText(question.getValue());
			if (question.getAlignment() == Alignment.LEFT) {
				itemHolder.mQuestionTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			} else if (question.getAlignment() == Alignment.RIGHT) {
				itemHolder.mQuestionTitle.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			} else if (question.getAlignment() == Alignment.CENTER) {
				itemHolder.mQuestionTitle.setGravity(Gravity.CENTER);
			}
			itemHolder.mImageSource.setText(question.getImageSourceUrl());
			if (question.getQuestionType() == QuestionType.WORD) {
				initWord(question, itemHolder);
			} else if (question.getQuestionType() == QuestionType.WORD_COLOR) {
				initWordColor(question, itemHolder);
			} else if (question.getQuestionType() == QuestionType.WORD_IMAGE) {
				initWordImage(question, itemHolder);
			}
		} else if (holder instanceof FooterViewHolder) {
			fillData();
		}
	}

	/**
	 * Finds recommended-user rows whose id equals userId, sets their follow state, and hides any
	 * row that is not followed. It does nothing before a footer exists or after destroy.
	 */
	public void RefreshRecommendUser(String userId, boolean isFollow) {
		if (mFootViewHolder == null || mRecommendedUsersHold == null) {
			return;
		}
		for (int i = 0; i < mRecommendedUsersHold.size(); i++) {
			BaseUserActionHolder holder = mRecommendedUsersHold.get(i);
			if(String.valueOf(holder.getId()).equals(userId)){
				holder.setFollow(isFollow);
				holder.itemView.setVisibility(isFollow ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Rebuilds the recommended-user list in the footer in two passes. The first pass creates one
	 * hidden row per entry, and the second fills each row and shows it. infos must be non-null,
	 * and each entry needs a non-null gender.
	 */
	public void setRecommendedUsers(List<GetQuizRecommendedUsersRequest.Response.People> infos) {
		if (mFootViewHolder == null) {
			return;
		}
		LinearLayout mAnsweredUserLayout = mFootViewHolder.answeredUserLayout;
		// Stops any animation still running on the refresh icon once the users arrive.
		if (mFootViewHolder.refreshBtn.getAnimation() != null) {
			mFootViewHolder.refreshBtn.clearAnimation();
		}

		if (mRecommendedUsersHold == null) {
			mRecommendedUsersHold = new ArrayList<BaseUserActionHolder>();
		}
		mRecommendedUsersHold.clear();

		mAnsweredUserLayout.removeAllViews();
		for (int i = 0; i < infos.size(); i++) {
			// A context cleared by destroy ends the build early, which can leave only some rows
			// added and all of them still hidden.
			if (mContext == null) {
				return;
			}
			// Each row builds its like request from its own user id and this quiz's id, with the
			// type set to QUIZ.
			BaseUserActionHolder holder = new BaseUserActionHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_user, mAnsweredUserLayout, false)) {
				@Override
				protected LikeBaseRequest createLikeBaseRequest() {
					LikeFromRequest request = new LikeFromRequest();
					LikeFrom.Request body = new LikeFrom.Request();
					body.setUid(getId());
					body.setQuizId(mQuizId);
					body.setType(LikeFromType.QUIZ);
					request.setRequest(body);
					return request;
				}
			};
			// Rows stay hidden until the second pass has filled them.
			holder.itemView.setVisibility(View.GONE);
			mAnsweredUserLayout.addView(holder.itemView);
			mRecommendedUsersHold.add(holder);
		}
		mAnsweredUserLayout.setVisibility(View.VISIBLE);

		for (int i = 0; i < infos.size(); i++) {
			GetQuizRecommendedUsersRequest.Response.People info = infos.get(i);
			long uin = info.uid;
			boolean isLiked = info.liked;
			String icon = info.profileImageURL;
			String name = info.name;
			String birthday = info.birthday;
			String gender = info.gender.toString();
			double distance = info.distance;

			BaseUserActionHolder holder = mRecommendedUsersHold.get(i);
			holder.itemView.setVisibility(View.VISIBLE);
			holder.setId("" + uin);
			holder.setIcon(icon);
			holder.setTitle(name);
			holder.setGender(gender);
			holder.setAge(birthday);
			holder.setDistance(distance);
			// The signed-in user's own entry is always shown as followed, whatever the liked flag
			// says.
			if (("" + uin).equals(UtilsFactory.accountUtils().getUid())) {
				holder.setFollow(true);
			} else {
				holder.setFollow(isLiked);
			}

		}
	}

	/**
	 * Fills an image row. Answer i goes into holder i, which is half of row view i / 2. Each
	 * answer shows its image and its source text when present, and the selection comes from
	 * mSelectedMap.
	 */
	private void initWordImage(final Detail.Question question, ItemViewHolder holder) {
		if (!TextUtils.isEmpty(question.getImageUrl())) {
			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(holder.mQuestionImage, question.getImageUrl());
		}

		for (int i = 0; i < question.getAnswers().size(); i++) {
			final Detail.Answer answer = question.getAnswers().get(i);
			AnswerViewHolder answerHolder = holder.mAnswersHolders.get(i);
			answerHolder.mAnswerLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(answer.getImageUrl())) {
				ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(answerHolder.mAnswerImage, answer.getImageUrl());
			}

			answerHolder.mAnswerTitle.setText(answer.getValue());

			// The source label is only shown when the answer has one; otherwise it stays hidden
			// from resetView.
			if (!TextUtils.isEmpty(answer.getImageSourceUrl()) && null != answerHolder.mAnswerImageSource) {
				answerHolder.mAnswerImageSource.setVisibility(View.VISIBLE);
				answerHolder.mAnswerImageSource.setText(answer.getImageSourceUrl());
			}
			// True only for the answer stored for this question; while it is unanswered (-1), no
			// answer is selected.
			boolean isSelect = mSelectedMap.get(question.getId()) == answer.getId();

			answerHolder.mAnswerLayout.setSelected(isSelect);

			// With choices locked, every answer except the chosen one gets an overlay.
			if (!isSelect && mDisableUserChoose) {
				answerHolder.mOverlay.setVisibility(View.VISIBLE);
			}
			// A tap on a different answer stores it, rebinds all rows so the selection marks
			// update, and then tests whether the quiz is complete. Tapping the answer already
			// chosen does nothing.
			answerHolder.mAnswerLayout.setOnClickListener(mDisableUserChoose ? null : new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedMap.get(question.getId()) != answer.getId()) {
						mSelectedMap.put(question.getId(), answer.getId());
						notifyDataSetChanged();
						checkAndSubmit();
					}
				}
			});
		}
		// An odd count leaves the second half of the last pair view empty, so that slot is made
		// INVISIBLE rather than GONE to keep its space. For example, 3 answers fill holders 0 to
		// 2, and holder 3 is hidden this way.
		if (question.getAnswers().size() > 0 && question.getAnswers().size() % 2 > 0) {
			holder.mAnswersHolders.get(question.getAnswers().size()).mAnswerLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same flow as initWordImage, except that the question and answer areas are painted with
	 * background colors rather than loading images.
	 */
	private void initWordColor(final Detail.Question question, final ItemViewHolder holder) {
		// Any exception from the question's color is ignored, so the question area keeps the
		// cleared background.
		try {
			holder.mQuestionImage.setBackgroundColor(question.getBackgroundColor());
		} catch (Exception ignore) {
		}
		for (int i = 0; i < question.getAnswers().size(); i++) {
			final Detail.Answer answer = question.getAnswers().get(i);

			AnswerViewHolder answerHolder = holder.mAnswersHolders.get(i);
			answerHolder.mAnswerLayout.setVisibility(View.VISIBLE);
			answerHolder.mAnswerImage.setBackgroundColor(answer.getBackgroundColor());

			answerHolder.mAnswerTitle.setText(answer.getValue());
			boolean isSelect = mSelectedMap.get(question.getId()) == answer.getId();
			answerHolder.mAnswerLayout.setSelected(isSelect);

			if (!isSelect && mDisableUserChoose) {
				answerHolder.mOverlay.setVisibility(View.VISIBLE);
			}
			answerHolder.mAnswerLayout.setOnClickListener(mDisableUserChoose ? null : new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedMap.get(question.getId()) != answer.getId()) {
						mSelectedMap.put(question.getId(), answer.getId());
						notifyDataSetChanged();
						checkAndSubmit();
					}
				}
			});
		}
		if (question.getAnswers().size() > 0 && question.getAnswers().size() % 2 > 0) {
			holder.mAnswersHolders.get(question.getAnswers().size()).mAnswerLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same selection flow for word rows. Each answer has its own view, so unused slots stay GONE
	 * from resetView and no odd-count slot needs hiding.
	 */
	private void initWord(final Detail.Question question, ItemViewHolder holder) {
		if (!TextUtils.isEmpty(question.getImageUrl())) {
			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(holder.mQuestionImage, question.getImageUrl());
		}

		for (int i = 0; i < question.getAnswers().size(); i++) {
			final Detail.Answer answer = question.getAnswers().get(i);

			AnswerViewHolder answerHolder = holder.mAnswersHolders.get(i);
			answerHolder.mAnswerLayout.setVisibility(View.VISIBLE);

			answerHolder.mAnswerTitle.setText(answer.getValue());
			boolean isSelect = mSelectedMap.get(question.getId()) == answer.getId();
			answerHolder.mAnswerLayout.setSelected(isSelect);

			if (!isSelect && mDisableUserChoose) {
				answerHolder.mOverlay.setVisibility(View.VISIBLE);
			}
			answerHolder.mAnswerLayout.setOnClickListener(mDisableUserChoose ? null : new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedMap.get(question.getId()) != answer.getId()) {
						mSelectedMap.put(question.getId(), answer.getId());
						notifyDataSetChanged();
						checkAndSubmit();
					}
				}
			});
		}
	}

	/**
	 * Goes through the questions in list order and stops at the first one without an answer, so
	 * nothing is submitted until all are answered. For example, answers 5, -1 and 7 return at the
	 * second question. A complete set is passed to OnSubmit in question order.
	 */
	private void checkAndSubmit() {
		List<Detail.QaPair> selectList = new ArrayList<Detail.QaPair>();
		for (int i = 0; i < mQuestions.size(); i++) {
			Detail.Question ques = mQuestions.get(i);
			long answerId = mSelectedMap.get(ques.getId());
			if (answerId <= -1) {
				return;
			}

			Detail.QaPair qaPair = new Detail.QaPair();
			qaPair.setQuestionId(ques.getId());
			qaPair.setAnswerId(answerId);
			selectList.add(qaPair);
		}

		OnSubmit(selectList);
	}

	/**
	 * Empty in this class, so whatever is done with the completed pairs lives in an override.
	 */
	public void OnSubmit(List<Detail.QaPair> qaPair) {

	}

	/**
	 * One row per question plus the footer; with no questions only the footer remains.
	 */
	@Override
	public int getItemCount() {
		if (mQuestions != null) {
			return mQuestions.size() + 1;
		}
		return 1;
	}

	/**
	 * One question row: title, image area, source label and its fixed list of answer holders.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		ViewGroup mParent;
		ImageView mQuestionImage;
		TextView mQuestionTitle;
		RelativeLayout mQuestionImageLayout;
		TextView mImageSource;
		LinearLayout mQuestionAnswerLayout;
		List<AnswerViewHolder> mAnswersHolders;

		public ItemViewHolder(View view, ViewGroup parent) {
			super(view);
			mAnswersHolders = new ArrayList<AnswerViewHolder>();
			mQuestionImage = (ImageView) view.findViewById(R.id.quiz_question_image);
			mQuestionTitle = (TextView) view.findViewById(R.id.quiz_question_title);
			mQuestionImageLayout = (RelativeLayout) view.findViewById(R.id.quiz_question_image_layout);
			mImageSource = (TextView) view.findViewById(R.id.quiz_question_image_source);
			mQuestionAnswerLayout = (LinearLayout) view.findViewById(R.id.quiz_question_answer_layout);
			// The question image area is fixed at the 16:9 height whatever its content.
			mQuestionImageLayout.getLayoutParams().height = questionImgHeight;
		}

		/**
		 * Clears the question views and resets every answer holder so a recycled row shows nothing
		 * from its last question.
		 */
		public void resetView() {
			if (mQuestionImage != null) {
				mQuestionImage.setBackgroundResource(0);
				mQuestionImage.setImageResource(0);
				mQuestionImage.setImageDrawable(null);
			}

			if (mQuestionTitle != null) {
				mQuestionTitle.setText(null);
			}

			if (mImageSource != null) {
				mImageSource.setText(null);
			}

			for (int i = 0; i < mAnswersHolders.size(); i++) {
				if (mAnswersHolders.get(i) != null) {
					mAnswersHolders.get(i).resetView();
				}
			}

		}
	}

	/**
	 * One answer slot. Type 0 is a word answer; types 1 and 2 are the first and second halves of a
	 * color pair view; types 3 and 4 are the same halves of an image pair view. The image types
	 * use the same ids as the color types except for their titles.
	 */
	class AnswerViewHolder {
		ImageView mAnswerImage;
		TextView mAnswerTitle;
		TextView mAnswerImageSource;
		View mAnswerLayout;
		View mOverlay;
		View mAnswerImageOverlay;

		/**
		 * Word answers have no image views, so those fields stay null and resetView skips them.
		 */
		public AnswerViewHolder(View view, int type) {
			switch (type) {
				case 0:
					mAnswerImage = null;
					mAnswerImageSource = null;
					mAnswerTitle = (TextView) view.findViewById(R.id.quiz_detail_word_title);
					mAnswerLayout = view.findViewById(R.id.quiz_detail_word_layout);
					mOverlay = view.findViewById(R.id.quiz_detail_word_overlay);
					break;
				case 1:
					mAnswerImage = (ImageView) view.findViewById(R.id.quiz_detail_wordcolor_image1);
					mAnswerImageSource = (TextView) view.findViewById(R.id.quiz_detail_wordcolor_imagesource1);
					mAnswerTitle = (TextView) view.findViewById(R.id.quiz_detail_wordcolor_title1);
					mAnswerLayout = view.findViewById(R.id.quiz_detail_wordcolor_layout1);
					mOverlay = view.findViewById(R.id.quiz_detail_wordcolor_overlay1);
					mAnswerImageOverlay = view.findViewById(R.id.quiz_detail_wordcolor_image1_overlay);
					break;
				case 2:
					mAnswerImage = (ImageView) view.findViewById(R.id.quiz_detail_wordcolor_image2);
					mAnswerImageSource = (TextView) view.findViewById(R.id.quiz_detail_wordcolor_imagesource2);
					mAnswerTitle = (TextView) view.findViewById(R.id.quiz_detail_wordcolor_title2);
					mAnswerLayout = view.findViewById(R.id.quiz_detail_wordcolor_layout2);
					mOverlay = view.findViewById(R.id.quiz_detail_wordcolor_overlay2);
					mAnswerImageOverlay = view.findViewById(R.id.quiz_detail_wordcolor_image2_overlay);
					break;
				case 3:
					mAnswerImage = (ImageView) view.findViewById(R.id.quiz_detail_wordcolor_image1);
					mAnswerImageSource = (TextView) view.findViewById(R.id.quiz_detail_wordcolor_imagesource1);
					mAnswerTitle = (TextView) view.findViewById(R.id.quiz_detail_wordimage_title1);
					mAnswerLayout = view.findViewById(R.id.quiz_detail_wordcolor_layout1);
					mOverlay = view.findViewById(R.id.quiz_detail_wordcolor_overlay1);
					mAnswerImageOverlay = view.findViewById(R.id.quiz_detail_wordcolor_image1_overlay);
					break;
				case 4:
					mAnswerImage = (ImageView) view.findViewById(R.id.quiz_detail_wordcolor_image2);
					mAnswerImageSource = (TextView) view.findViewById(R.id.quiz_detail_wordcolor_imagesource2);
					mAnswerTitle = (TextView) view.findViewById(R.id.quiz_detail_wordimage_title2);
					mAnswerLayout = view.findViewById(R.id.quiz_detail_wordcolor_layout2);
					mOverlay = view.findViewById(R.id.quiz_detail_wordcolor_overlay2);
					mAnswerImageOverlay = view.findViewById(R.id.quiz_detail_wordcolor_image2_overlay);
					break;
			}
		}

		/**
		 * Hides the slot, clears its selection, overlay, text and images, and sets the image
		 * overlay back to the black_25 tint.
		 */
		public void resetView() {

			if (mAnswerImage != null) {
				mAnswerImage.setBackgroundResource(0);
				mAnswerImage.setImageResource(0);
				mAnswerImage.setImageDrawable(null);
			}
			if (mAnswerTitle != null) {
				mAnswerTitle.setText(null);
			}
			if (mAnswerImageSource != null) {
				mAnswerImageSource.setText(null);
				mAnswerImageSource.setVisibility(View.GONE);
			}
			if (mAnswerLayout != null) {
				mAnswerLayout.setSelected(false);
				mAnswerLayout.setVisibility(View.GONE);
			}
			if (mOverlay != null) {
				mOverlay.setVisibility(View.GONE);
				mOverlay.setOnClickListener(null);
			}

			if (mAnswerImageOverlay != null) {
				mAnswerImageOverlay.setBackgroundResource(R.color.black_25);
			}

		}
	}

	/**
	 * Footer row: the empty layout, the result layout with its badge, the recommended-user list
	 * and the refresh and share buttons.
	 */
	class FooterViewHolder extends RecyclerView.ViewHolder {
		LinearLayout mEmptyLinear;
		LinearLayout mResultRelative;
		CustomTextView answerBadge;
		CustomTextView answerBadgeHint;
		ImageView answerBadgeImage;
		LinearLayout answeredUserLayout;
		ImageView refreshBtn;
		RelativeLayout refreshRelative;
		CustomTextView answerBadgeSource;
		CustomButton2View shareRelative;
		CustomButton2View shareToPost;

		public FooterViewHolder(View view) {
			super(view);
			mEmptyLinear = (LinearLayout) view.findViewById(R.id.quiz_detail_results_empty_layout);
			mResultRelative = (LinearLayout) view.findViewById(R.id.quiz_detail_results_answered_layout);
			answerBadge = (CustomTextView) view.findViewById(R.id.quiz_detail_results_answered_badge);
			answerBadgeHint = (CustomTextView) view.findViewById(R.id.quiz_detail_results_answered_badge_hint);
			answerBadgeImage = (ImageView) view.findViewById(R.id.quiz_detail_results_answered_badge_image);

			answeredUserLayout = (LinearLayout) view.findViewById(R.id.quiz_recommend_user);
			refreshBtn = (ImageView) view.findViewById(R.id.user_refresh);
			refreshRelative = (RelativeLayout) view.findViewById(R.id.relative_refresh);

			shareRelative = (CustomButton2View) view.findViewById(R.id.relative_share);
			shareToPost = (CustomButton2View) view.findViewById(R.id.btn_share_to_post);
			// The badge image and the empty layout take the same 16:9 height as question images.
			answerBadgeImage.getLayoutParams().height = questionImgHeight;
			mEmptyLinear.getLayoutParams().height = questionImgHeight;
		}
	}

	/**
	 * Callbacks to the hosting screen; the adapter calls them only while a listener is set, and
	 * destroy clears it.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		/**
		 * Called both by the refresh button and by the first fillData that has a result; the
		 * footer holder is passed so the caller can reach its views.
		 */
		void onItemAnswerClick(FooterViewHolder holder);

		void onItemShareClick();

		void onItemShareToPostClick(String title, String imgUrl);
	}
}
