package com.quadara.elnolin.android.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.challenge.ChallengeDetailActivity;
import com.quadara.elnolin.android.challenge.haveyouever.HyeActivity;
import com.quadara.elnolin.android.challenge.my5secrets.My5SecretsAnswerActivity;
import com.quadara.elnolin.android.challenge.my5secrets.My5SecretsTargetAnswersDialogActivity;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.request.ChallengeStartQuestionRequest;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.GameApi;

/**
 * Challenge games: challenges that another user sent arrive as chat messages (push code 10,
 * ChallenageChatHolder); each opens its game, a Have You Ever, a My 5 Secrets and a Match7 pick-one
 * one are answered and shown as the match result, which a played one opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobTest {

    /**
     * One AppHost per test through the rule; sign-in, launches, clicks and waits all go through
     * it.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the game views draw on their surface as on a device
    public void receivedChallengesOpenFromChatAndHyeAndMy5SecretsReachTheirResults() throws Exception {
        // The questions are stored before any challenge, so the start requests can refer to their
        // ids.
        GameApi.Author author = GameApi.of(StandIns.api().store);
        List<ChallengeCache.QuestionItem> questions = new ArrayList<>();
        for (int q = 1; q <= 7; q++) {
            // The returned item is kept because answer() copies its id and subject; its options
            // are "Answer qa" at id 0 and "Answer qb" at id 1.
            questions.add(author.addQuestion(question("Secret question " + q, "Answer " + q + "a", "Answer " + q + "b")));
        }
        Accounts.User budi = Accounts.of(StandIns.api().store).create();
        budi.profile.setName("Budi");
        long ayu = host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        // Waits up to 30 rounds of 500 ms, about 15 seconds, for Ayu's push connection, so the
        // messages triggered by Budi's starts can reach her chat; the loop stops as soon as she is
        // online.
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(ayu)); t++) {
            host.idle(500);
        }
        // Budi's phone starts three challenges (five questions, seven for Match7): his answers are the first options
        for (ChallengeUtils.ChallengeType type : new ChallengeUtils.ChallengeType[] {
                ChallengeUtils.ChallengeType.HAVE_YOU_EVER, ChallengeUtils.ChallengeType.MY_5_SECRETS,
                ChallengeUtils.ChallengeType.MATCH7_CHOOSE_ONE}) {
            ChallengeStartQuestionRequest.Request start = new ChallengeStartQuestionRequest.Request();
            start.challengeeUid = ayu;
            start.type = type;
            start.answerList = new ArrayList<>();
            // Have You Ever and My 5 Secrets take the first five questions, Match7 all seven; the
            // count is chosen by the type name's prefix.
            for (ChallengeCache.QuestionItem question : questions.subList(0, type.name().startsWith("MATCH7") ? 7 : 5)) {
                // Option 0 is "Answer qa", so Budi's answer to question q is its "a" option.
                start.answerList.add(answer(question, 0));
            }
            // Posted under Budi's uid with Ayu as challengee, so all three challenges are sent to
            // her.
            host.call(budi.uid, "/api/startChoiceQuestionChallenge", start);
        }
        // Gives the pushed challenges a second to land before the chat is opened.
        host.idle(1000);

        // the chat with Budi holds both; each opens its own game
        host.launch(ChatActivity.class.getName(), new Intent().putExtra("uid", String.valueOf(budi.uid)));
        host.waitIdle();
        host.click("Have you ever");
        host.waitIdle();
        assertEquals(HyeActivity.class, host.top().getClass());
        // Ayu has done what Budi has not on questions 2, 4 and 5 (Budi: "Never" to all)
        for (String answer : new String[] {"Never", "I have", "Never", "I have", "I have"}) {
            host.click(answer);
            host.waitIdle();
        }
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        // Ayu matches Budi only on questions 1 and 3, which is 2 of 5, or 40%.
        assertTrue(host.texts().toString(), host.texts().contains("You are a 40% match"));
        // Back leaves the result for the chat, where the My 5 Secrets message is still listed.
        host.back();
        host.click("My 5 secrets");
        host.waitIdle();
        assertEquals(My5SecretsAnswerActivity.class, host.top().getClass());

        // Ayu matches Budi on questions 1, 3 and 5
        for (int q = 1; q <= 5; q++) {
            // Odd q picks "a", Budi's option, and even q picks "b", so 3 of 5 match, which is the
            // 60% checked next.
            host.click("Answer " + q + (q % 2 == 1 ? "a" : "b"));
            host.waitIdle();
        }
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("You are a 60% match"));
        assertTrue(host.texts().toString(), host.texts().contains("Mind reader"));

        // "Secret 2" opens the dialog for Budi's answer to the second question.
        host.click("Secret 2");
        host.waitIdle();
        assertEquals(My5SecretsTargetAnswersDialogActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Secret question 2"));

        // back in the chat, the played challenge opens its result
        host.back();
        host.back();
        // This time the message opens the result rather than the answer screen, because Ayu has
        // already played it.
        host.click("My 5 secrets");
        host.waitIdle();
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("You are a 60% match"));

        // Match7 pick one: Ayu picks Budi's option on questions 1 and 2; each card slides away
        host.back();
        // Budi's Match7 answers are the "a" options of all seven questions.
        host.click("Match7 pick one");
        host.waitIdle();
        for (int q = 1; q <= 7; q++) {
            // Questions 1 and 2 pick "a" and the rest pick "b", so 2 of 7 match, or 28.57%, shown
            // as 28% because the percentage rounds down, as ChallengeRulesTest checks.
            host.click("Answer " + q + (q <= 2 ? "a" : "b"));
            // A fixed second instead of waitIdle lets each card's slide finish before the next
            // option is clicked.
            host.idle(1000);
        }
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("You are a 28% match"));
        // Question 3 is a miss, and the result shows both of its options.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Answer 3a", "Answer 3b")));
    }

    /**
     * Here Ayu is the challenger: she opens My5SecretsAnswerActivity herself with the questions
     * and Budi's uid, and the stored challenge must hold her final choices.
     */
    @Test
    public void newMy5SecretsSendsTheLastAnswerOfEachQuestionAndWaits() {
        GameApi.Author author = GameApi.of(StandIns.api().store);
        List<ChallengeCache.QuestionItem> questions = new ArrayList<>();
        for (int q = 1; q <= 5; q++) {
            questions.add(author.addQuestion(question("Secret question " + q, "Answer " + q + "a", "Answer " + q + "b")));
        }
        Accounts.User budi = Accounts.of(StandIns.api().store).create();
        budi.profile.setName("Budi");
        host.signIn("Ayu");
        // The questions reach the screen inside a ChallengeCache passed as the
        // "challenge_question" extra.
        ChallengeCache cache = new ChallengeCache();
        cache.setQuestions(questions);
        host.launch(My5SecretsAnswerActivity.class.getName(),
                new Intent().putExtra("challenge_question", cache).putExtra("uid", String.valueOf(budi.uid)));
        host.waitIdle();
        // The landing's start button must be clicked before the first question shows.
        host.click("my5secrets_landing_start");
        host.click("Answer 1a");
        host.waitIdle();
        // back to the first question, and a change of mind
        host.back();
        // Picking "Answer 1b" here replaces the earlier "Answer 1a".
        host.click("Answer 1b");
        for (int q = 2; q <= 5; q++) {
            host.click("Answer " + q + "a");
            host.waitIdle();
        }
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        // Budi has not answered yet, so the result shows a waiting state instead of a percentage.
        assertTrue(host.texts().toString(), host.texts().contains("Waiting for"));
        // Index 0 is the only challenge stored in this test.
        ChallengeDetailCache sent = GameApi.challenges(StandIns.api().store).get(0);
        assertEquals(budi.uid, sent.challengeeUid);
        assertEquals(5, sent.challengerAnswerList.size());
        // Option id 1 is "Answer 1b", the position set in question(), so the second choice has
        // replaced the first.
        assertEquals(1, sent.challengerAnswerList.get(0).optionList.get(0).id);
    }

    /** The detail screen brought forward for another challenge shows that one. */
    @Test
    public void detailBroughtForwardForAnotherChallengeShowsIt() throws Exception {
        GameApi.Author author = GameApi.of(StandIns.api().store);
        List<ChallengeCache.QuestionItem> questions = new ArrayList<>();
        for (int q = 1; q <= 5; q++) {
            questions.add(author.addQuestion(question("Secret question " + q, "Answer " + q + "a", "Answer " + q + "b")));
        }
        Accounts.User budi = Accounts.of(StandIns.api().store).create();
        budi.profile.setName("Budi");
        long ayu = host.signIn("Ayu");
        // Have You Ever is started first, so sent holds it at index 0 and My 5 Secrets at index 1,
        // the order the assertions below rely on.
        for (ChallengeUtils.ChallengeType type : new ChallengeUtils.ChallengeType[] {
                ChallengeUtils.ChallengeType.HAVE_YOU_EVER, ChallengeUtils.ChallengeType.MY_5_SECRETS}) {
            ChallengeStartQuestionRequest.Request start = new ChallengeStartQuestionRequest.Request();
            start.challengeeUid = ayu;
            start.type = type;
            start.answerList = new ArrayList<>();
            for (ChallengeCache.QuestionItem question : questions) {
                start.answerList.add(answer(question, 0));
            }
            host.call(budi.uid, "/api/startChoiceQuestionChallenge", start);
        }
        List<ChallengeDetailCache> sent = GameApi.challenges(StandIns.api().store);
        // The detail screen is opened directly by challenge id and partner uid, with no chat
        // before it.
        host.launch(ChallengeDetailActivity.class.getName(), new Intent().putExtra("challenge_id", sent.get(0).id)
                .putExtra("uid", String.valueOf(budi.uid)));
        host.waitIdle();
        assertEquals("Have you ever", ((TextView) host.find("game_name")).getText().toString());

        // as the system delivers a start with REORDER_TO_FRONT to the instance in the back stack
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.top(), new Intent()
                .putExtra("challenge_id", sent.get(1).id).putExtra("uid", String.valueOf(budi.uid)));
        host.waitIdle();

        // The game name changing to "My 5 secrets" shows that the new challenge's data has
        // replaced the old.
        assertEquals("My 5 secrets", ((TextView) host.find("game_name")).getText().toString());
    }

    /** A received challenge shown on its detail screen is accepted there and played to its result. */
    @Test
    public void acceptOnTheDetailOfAReceivedChallengeOpensItsGame() throws Exception {
        // The request is built before sign-in, and its challengee uid is filled in once Ayu's uid
        // is known.
        GameApi.Author author = GameApi.of(StandIns.api().store);
        ChallengeStartQuestionRequest.Request start = new ChallengeStartQuestionRequest.Request();
        start.type = ChallengeUtils.ChallengeType.MY_5_SECRETS;
        start.answerList = new ArrayList<>();
        for (int q = 1; q <= 5; q++) {
            // Each question is stored and turned into Budi's first-option answer in the same step.
            start.answerList.add(answer(author.addQuestion(question("Secret question " + q, "Answer " + q + "a", "Answer " + q + "b")), 0));
        }
        Accounts.User budi = Accounts.of(StandIns.api().store).create();
        budi.profile.setName("Budi");
        // signIn returns Ayu's uid, which makes her the challengee.
        start.challengeeUid = host.signIn("Ayu");
        host.call(budi.uid, "/api/startChoiceQuestionChallenge", start);
        host.launch(ChallengeDetailActivity.class.getName(), new Intent()
                .putExtra("challenge_id", GameApi.challenges(StandIns.api().store).get(0).id)
                .putExtra("uid", String.valueOf(budi.uid)));
        host.waitIdle();

        // Accept on the received challenge's detail screen starts its game.
        host.click("Accept");
        host.waitIdle();
        assertEquals(My5SecretsAnswerActivity.class, host.top().getClass());
        for (int q = 1; q <= 5; q++) {
            // Every pick is an "a" option, Budi's choice, so all 5 match, which gives 100%.
            host.click("Answer " + q + "a");
            host.waitIdle();
        }
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("You are a 100% match"));
    }

    /**
     * Builds an unsaved question with one option per given text, so for example "Answer 1a" gets
     * id 0 and "Answer 1b" gets id 1.
     */
    static ChallengeCache.QuestionItem question(String subject, String... options) {
        ChallengeCache.QuestionItem question = new ChallengeCache.QuestionItem();
        question.subject = subject;
        question.optionList = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ChallengeCache.OptionItem option = new ChallengeCache.OptionItem();
            option.id = i; // the option's position, as the result screens read it
            option.content = options[i];
            question.optionList.add(option);
        }
        return question;
    }

    /**
     * Builds the answer form that a start request carries: the question's id and subject with a
     * single-element option list holding the option at the given index; an index outside the
     * options throws IndexOutOfBoundsException.
     */
    static ChallengeCache.QuestionItem answer(ChallengeCache.QuestionItem question, int option) {
        ChallengeCache.QuestionItem answer = new ChallengeCache.QuestionItem();
        answer.id = question.id;
        answer.subject = question.subject;
        answer.optionList = List.of(question.optionList.get(option));
        return answer;
    }
}
