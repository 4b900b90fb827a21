/*
 * Shows a full-width, dialog-styled screen that lists the answers held in a ChallengeDetailCache
 * and scrolls to a starting index. The cache comes from the launching intent on first creation and
 * from the saved state after recreation, and onSaveInstanceState writes it back under the same
 * key. The back button and the system back key finish with RESULT_OK, while the close button
 * finishes with RESULT_CANCELED, so the caller can tell the two exits apart.
 */
package com.quadara.elnolin.android.challenge.my5secrets;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;

public class My5SecretsTargetAnswersDialogActivity extends Activity {
    private ChallengeDetailCache mQuestionAnswerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not dismiss it, so only the two buttons or the back key
        // end the screen.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_my5secrets_target_answers);
        // Width fills the parent and height wraps the content; the transparent window background
        // leaves the layout's own drawables to shape the dialog.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(R.color.full_transparent);

        // Saved state takes precedence, so a recreated activity keeps the list it saved instead of
        // reading the intent again.
        if (savedInstanceState != null) {
            mQuestionAnswerList = (ChallengeDetailCache) savedInstanceState
                    .getSerializable("my5secrets_question_answer_list");
        } else {
            mQuestionAnswerList = (ChallengeDetailCache) getIntent()
                    .getSerializableExtra("my5secrets_question_answer_list");
        }
        // The index is always read from the intent and defaults to 0, the top of the list.
        int position = getIntent().getIntExtra("game_target_answer_idx", 0);
        My5SecretsTargetAnswersAdapter adapter = new My5SecretsTargetAnswersAdapter(this, mQuestionAnswerList);
        if (mQuestionAnswerList != null) {
            TextView tv = (TextView) findViewById(R.id.my5secrets_targetanswer_name_result);
            // When challengeeAnswerList is null the title uses getChallengerName, otherwise
            // getChallengeName.
            tv.setText(getString(R.string.friend_result, (mQuestionAnswerList.challengeeAnswerList == null ? mQuestionAnswerList.getChallengerName(this) : mQuestionAnswerList.getChallengeName(this))));
        }

        // The back button is hidden unless the launcher set my5secrets_is_from_dialog to true; its
        // listener is still attached, but a GONE view gets no clicks.
        if (!getIntent().getBooleanExtra("my5secrets_is_from_dialog", false)) {
            findViewById(R.id.my5secrets_targetanswer_back).setVisibility(View.GONE);
        }

        findViewById(R.id.my5secrets_targetanswer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.my5secrets_targetanswer_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        ((ListView) findViewById(R.id.my5secrets_targetanswers_list)).setAdapter(adapter);
        ((ListView) findViewById(R.id.my5secrets_targetanswers_list)).setSelectionFromTop(position, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("my5secrets_question_answer_list", mQuestionAnswerList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
