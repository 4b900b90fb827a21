/*
 * Lists a user's quiz results, each row showing the quiz title above the badge description. Each
 * row gets a pressed/normal background built from two drawables the caller supplies. The
 * constructor precomputes the width available to the title. onBindViewHolder lays the title out at
 * that width to count its lines, then limits the description so title and description together
 * take about four lines. A click on the row content calls onClickQuiz, which is empty here and
 * overridden by ProfileQuizFragment; the row's QuizProfile is stored as the view's tag so the
 * override can read it.
 */
package com.quadara.elnolin.android.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;
import com.quadara.elnolin.commons.http.entity.quiz.QuizProfile;

import java.util.List;

public class ProfileQuizAdapter extends CustomRecycleAdapter {

    private List<QuizProfile> mData;
    private int mTitleWidth;
    private Drawable mDefaultDrawable;
    private Drawable mClickDrawable;

    public ProfileQuizAdapter(Context context, Drawable defaultDrawable, Drawable clickDrawable) {
        super(context);
        this.mDefaultDrawable = defaultDrawable;
        this.mClickDrawable = clickDrawable;
        // The cast applies before the multiplication, so the rounded padding is doubled. Example:
        // a 1080px display with padding_32dp at 96px gives 1080 - 192 = 888px.
        mTitleWidth = UtilsFactory.tools().getDisplaySize().x
                - (int) mContext.getResources().getDimension(R.dimen.padding_32dp) * 2;
    }

    public void setData(List<QuizProfile> quizProfiles) {
        mData = quizProfiles;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_profile_qiuz,
                parent, false);
        return new MyViewHolder(view, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.mTxtTitle.setText(mData.get(position).getQuiz().getTitle());
            myViewHolder.mTxtContent.setText(mData.get(position).getBadge().getDescription());
            // onClickQuiz overrides read this tag to learn which QuizProfile was tapped.
            myViewHolder.content.setTag(mData.get(position));

            // Measured with the title view's own paint at mTitleWidth, so the line count follows
            // how the title wraps at that width.
            StaticLayout layout = new StaticLayout(mData.get(position).getQuiz().getTitle(),
                    myViewHolder.mTxtTitle.getPaint(), mTitleWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false);
            int line = layout.getLineCount();
            // Title and description lines add up to four: a 1-line title leaves 3 description
            // lines, 2 leaves 2, 3 leaves 1, and 4 leaves none.
            if (line == 1) {
                myViewHolder.mTxtContent.setMaxLines(3);
            } else if (line == 2) {
                myViewHolder.mTxtContent.setMaxLines(2);
            } else if (line == 3) {
                myViewHolder.mTxtContent.setMaxLines(1);
            } else if (line == 4) {
                myViewHolder.mTxtContent.setMaxLines(0);
            } else if (line > 4) {
                // A title longer than four lines is clipped to four, and the description gets no
                // lines at all.
                myViewHolder.mTxtTitle.setMaxLines(4);
                myViewHolder.mTxtContent.setMaxLines(0);
            }
            // StateListDrawable uses the first entry that matches the view's state. The pressed
            // entry must therefore come before WILD_CARD, which matches any state.
            StateListDrawable stateListDrawable = new StateListDrawable();

            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                    mClickDrawable);
            stateListDrawable.addState(StateSet.WILD_CARD, mDefaultDrawable);
            myViewHolder.content.setBackground(stateListDrawable);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getItemCount() {
        // Null means setData has not yet been given a list.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTxtTitle;
        TextView mTxtContent;
        ViewGroup mParent;
        View content;

        public MyViewHolder(View itemView, ViewGroup parent) {
            super(itemView);

            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtContent = (TextView) itemView.findViewById(R.id.txt_content);
            content = itemView.findViewById(R.id.newquiz_content);
            content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickQuiz(v);
        }


    }

    /**
     * Called from each row's content click with the clicked view; subclasses override it.
     */
    public void onClickQuiz(View view) {
    }
}
