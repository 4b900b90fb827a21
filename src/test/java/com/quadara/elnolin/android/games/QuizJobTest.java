/*
 * Builds quizzes from Quiz, QuizQuestion, QuizAnswer and QuizBadge objects, stores them through
 * GameApi and plays them as Ayu on the 360 by 2400 dp screen set for the whole class. The first
 * test uses SCORE scoring: answer scores are summed, and the badge shown is the one with the
 * highest starting score the total reaches. The second test uses MOST_SELECTED scoring, where the
 * badge whose answer title matches the most-picked answer title is shown. The static helpers only
 * build objects; nothing is stored until addQuiz is called.
 */
package com.quadara.elnolin.android.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import co.elnolin.commons.http.quiz.Quiz;
import co.elnolin.commons.http.quiz.QuizAnswer;
import co.elnolin.commons.http.quiz.QuizBadge;
import co.elnolin.commons.http.quiz.QuizQuestion;
import co.elnolin.commons.http.quiz.ScoringSystem;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.quiz.QuizDetailActivity;
import com.quadara.elnolin.android.quiz.QuizMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.api.GameApi;

/** Quizzes: the list (from Discover; banner and rows), answering one (an incomplete set is not sent), the badge, sharing it as a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QuizJobTest {

    @Test
    public void answerQuizShowsBadgeAndSharesIt() {
        AppHost host = new AppHost();
        GameApi.Author author = GameApi.of(StandIns.api().store);
        // Each question has answers worth 2 and 0, and the badges start at 0, 2 and 4 points.
        author.addQuiz(quiz("How well do you know Jakarta?", ScoringSystem.SCORE,
                question("Which is the national monument?", answer("Monas", 2), answer("Borobudur", 0)),
                question("Jakarta's famous iced drink?", answer("Es teler", 2), answer("Hot tea", 0)),
                badge("Newcomer", 0), badge("Local", 2), badge("True Jakartan", 4)));
        author.addQuiz(quiz("Which pet suits you?", ScoringSystem.SCORE,
                question("Your ideal weekend?", answer("A long walk", 1)), badge("Dog person", 0)));
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Discover");
        // Discover's Quizzes entry opens the quiz list.
        host.click("Quizzes");
        host.waitIdle();
        assertEquals(QuizMainActivity.class, host.top().getClass());
        // the banner shows the first quiz, the list's rows both
        host.click("Which pet suits you?");
        host.waitIdle();
        // Opening the second quiz shows its only question.
        assertTrue(host.texts().toString(), host.texts().contains("Your ideal weekend?"));
        host.back();

        host.click("How well do you know Jakarta?");
        host.waitIdle();
        assertEquals(QuizDetailActivity.class, host.top().getClass());
        // After one of the two answers nothing has been sent yet, so no badge appears.
        host.click("Monas");
        host.waitIdle();
        assertFalse(host.texts().toString(), host.texts().contains("Your badge: Local"));
        host.click("Hot tea");
        host.waitIdle();
        // Monas 2 plus Hot tea 0 makes a total of 2, which reaches Local's 2 but not True
        // Jakartan's 4.
        assertTrue(host.texts().toString(), host.texts().contains("Your badge: Local"));

        // Sharing opens the post composer with the quiz title in it.
        host.click("btn_share_to_post");
        host.waitIdle();
        assertEquals(PostSendActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("How well do you know Jakarta?"));
    }

    @Test
    public void mostSelectedBadgeStaysWithTheQuizAndItsAnswersLock() {
        AppHost host = new AppHost();
        // Each answer's title names the badge it counts toward; all scores are 0, so only the
        // titles decide the result.
        GameApi.of(StandIns.api().store).addQuiz(quiz("Which pet suits you?", ScoringSystem.MOST_SELECTED,
                question("Your ideal weekend?", titled("A long walk", "dog"), titled("A nap in the sun", "cat")),
                question("Your favourite sound?", titled("A happy bark", "dog"), titled("Soft purring", "cat")),
                question("Your snack?", titled("Bacon", "dog"), titled("Fish", "cat")),
                titledBadge("Dog person", "dog"), titledBadge("Cat person", "cat")));
        host.signIn("Ayu");
        host.launch(QuizMainActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("Which pet suits you?");
        host.waitIdle();
        // The picks are cat, dog, cat: two for cat against one for dog.
        host.click("A nap in the sun");
        host.click("A happy bark");
        host.click("Fish");
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("Your badge: Cat person"));

        // Reopening the quiz must still show the badge it kept.
        host.back();
        host.click("Which pet suits you?");
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("Your badge: Cat person"));
        // Clicking another answer after the result changes nothing, and the badge stays Cat
        // person.
        host.click("Bacon");
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("Your badge: Cat person"));
    }

    /**
     * An answer worth 0 points whose title ties it to a MOST_SELECTED badge.
     */
    static QuizAnswer titled(String text, String title) {
        QuizAnswer answer = answer(text, 0);
        answer.setTitle(title);
        return answer;
    }

    /**
     * A badge starting at 0 points that is matched by answer title instead.
     */
    static QuizBadge titledBadge(String title, String answerTitle) {
        QuizBadge badge = badge(title, 0);
        badge.setAnswerTitle(answerTitle);
        return badge;
    }

    /**
     * Sets fixed hint, creator and recommendation fields, then splits the varargs: questions keep
     * their order, and every other part is cast to QuizBadge, so a part of any third type throws
     * ClassCastException.
     */
    static Quiz quiz(String title, ScoringSystem scoring, Object... parts) {
        Quiz quiz = new Quiz();
        quiz.setTitle(title);
        quiz.setHint("A quiz");
        quiz.setCreatorName("Dewi");
        quiz.setCreatorGroup("City fans");
        quiz.setRecommend(1);
        quiz.setScoringSystem(scoring);
        List<QuizQuestion> questions = new ArrayList<>();
        List<QuizBadge> badges = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof QuizQuestion) {
                questions.add((QuizQuestion) part);
            } else {
                badges.add((QuizBadge) part);
            }
        }
        quiz.setQuestions(questions);
        quiz.setBadges(badges);
        return quiz;
    }

    static QuizQuestion question(String text, QuizAnswer... answers) {
        QuizQuestion question = new QuizQuestion();
        question.setValue(text);
        question.setQuestionType(co.elnolin.commons.http.quiz.QuestionType.WORD);
        // Copies the answers into a mutable list.
        question.setAnswers(new ArrayList<>(List.of(answers)));
        return question;
    }

    static QuizAnswer answer(String text, int score) {
        QuizAnswer answer = new QuizAnswer();
        answer.setValue(text);
        answer.setScore(score);
        return answer;
    }

    /**
     * from is the lowest total score that earns the badge under SCORE scoring.
     */
    static QuizBadge badge(String title, int from) {
        QuizBadge badge = new QuizBadge();
        badge.setTitle(title);
        badge.setDescription(title + " of the city");
        badge.setAnswerScore(from);
        return badge;
    }
}
