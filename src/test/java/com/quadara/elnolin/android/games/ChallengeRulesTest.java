/*
 * Checks ChallengeDetailCache.getMatchPercent on hand-built answer lists. Answers are compared
 * position by position by their first option id, the matches are divided by the challengee's
 * answer count and the result is rounded down. A null challengee list yields 0.
 */
package com.quadara.elnolin.android.games;

import static org.junit.Assert.assertEquals;

import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The match of two players' answers that the Match7 and My 5 Secrets results show. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest {

    @Test
    public void matchPercentComparesFirstOptionsInOrderOverTheChallengeesAnswers() {
        ChallengeDetailCache challenge = new ChallengeDetailCache();
        challenge.challengerAnswerList = answers(1, 2, 1, 1, 2, 2, 1);
        challenge.challengeeAnswerList = answers(1, 2, 1, 2, 1, 1, 2);
        // Only positions 1, 2 and 3 agree, so 3 of 7 gives 42.86%.
        assertEquals(42, challenge.getMatchPercent()); // 3 of 7, rounded down

        // answers the challenger never gave count as misses
        challenge.challengerAnswerList = answers(1, 2);
        challenge.challengeeAnswerList = answers(1, 2, 1, 2);
        // Two matches over the challengee's four answers give 50.
        assertEquals(50, challenge.getMatchPercent());

        challenge.challengeeAnswerList = null;
        assertEquals(0, challenge.getMatchPercent());
    }

    /**
     * Builds one answer per argument, with ids counting from 1 and a single option whose id is
     * that argument.
     */
    private static List<ChallengeCache.QuestionItem> answers(int... options) {
        List<ChallengeCache.QuestionItem> answers = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ChallengeCache.QuestionItem answer = new ChallengeCache.QuestionItem();
            answer.id = i + 1;
            ChallengeCache.OptionItem option = new ChallengeCache.OptionItem();
            option.id = options[i];
            answer.optionList = List.of(option);
            answers.add(answer);
        }
        return answers;
    }
}
