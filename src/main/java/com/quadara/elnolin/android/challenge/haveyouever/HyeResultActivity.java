/*
 * Lists the per-question results of a challenge, using a ChallengeDetailCache taken from the
 * intent, and opens scrolled to a starting row.
 */
package com.quadara.elnolin.android.challenge.haveyouever;

import android.os.Bundle;
import android.widget.ListView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;

public class HyeResultActivity extends BaseActivity {

    int mScrollIdx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hye_result);

        ListView list = (ListView) findViewById(R.id.hye_result_list);

        // The starting row comes from saved state on recreation, otherwise from the intent, with 0
        // as the default. Scrolling the list does not change mScrollIdx.
        if (savedInstanceState != null) {
            mScrollIdx = savedInstanceState.getInt("game_target_answer_idx", 0);
        } else {
            mScrollIdx = getIntent().getIntExtra("game_target_answer_idx", 0);
        }

        // Always read from the intent, since getIntent returns the same intent after recreation.
        ChallengeDetailCache cache = (ChallengeDetailCache) getIntent().getSerializableExtra("hye_questionanswer_list");
        HyeResultAdapter adapter = new HyeResultAdapter(this, cache);

        list.setAdapter(adapter);
        list.setSelectionFromTop(mScrollIdx, 0);
        setTitle(R.string.result_detail);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("game_target_answer_idx", mScrollIdx);
        super.onSaveInstanceState(outState);
    }
}
