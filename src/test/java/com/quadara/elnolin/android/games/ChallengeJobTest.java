package com.quadara.elnolin.android.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.utils.AuthorizationUtils;

import com.google.gson.Gson;
import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.challenge.ChallengeDetailActivity;
import com.quadara.elnolin.android.challenge.my5secrets.My5SecretsAnswerActivity;
import com.quadara.elnolin.android.challenge.my5secrets.My5SecretsTargetAnswersDialogActivity;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.chatholder.ChallenageChatHolder;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.request.ChallengeStartQuestionRequest;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.GameApi;

/**
 * Challenge games: a My 5 Secrets challenge that another user sent, opened from its chat message
 * (ChallenageChatHolder, which the chat list cannot create: see the log), answered and shown as
 * the match result.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobTest {

    @Test
    public void receivedMy5SecretsIsAnsweredToItsResult() throws Exception {
        AppHost host = new AppHost();
        GameApi.Author author = GameApi.of(StandIns.api().store);
        List<ChallengeCache.QuestionItem> questions = new ArrayList<>();
        for (int q = 1; q <= 5; q++) {
            questions.add(author.addQuestion(question("Secret question " + q, "Answer " + q + "a", "Answer " + q + "b")));
        }
        Accounts.User budi = Accounts.of(StandIns.api().store).create();
        budi.profile.setName("Budi");
        long ayu = host.signIn("Ayu");
        // Budi's phone starts the challenge: his answers are the first options
        ChallengeStartQuestionRequest.Request start = new ChallengeStartQuestionRequest.Request();
        start.challengeeUid = ayu;
        start.type = ChallengeUtils.ChallengeType.MY_5_SECRETS;
        start.answerList = new ArrayList<>();
        for (ChallengeCache.QuestionItem question : questions) {
            start.answerList.add(answer(question, 0));
        }
        long challengeId = new Gson().fromJson(post(budi.uid, "/api/startChoiceQuestionChallenge", start),
                com.google.gson.JsonObject.class).getAsJsonObject("data").get("challengeId").getAsLong();

        // the chat with Budi, and his challenge message as the push left it (MessageParse case 10)
        Intent chat = new Intent().putExtra("uid", String.valueOf(budi.uid));
        Activity chatScreen = host.launch(ChatActivity.class.getName(), chat);
        host.waitIdle();
        ChatEntity message = new ChatEntity(String.valueOf(ayu));
        message.setIsSend(false);
        message.setUid(String.valueOf(budi.uid));
        message.setChatType(MediaChatType.SOCIALGAME);
        message.setMessageId(String.valueOf(challengeId));
        message.setTimestamp(System.currentTimeMillis());
        message.setMessage(ChallengeUtils.ChallengeType.MY_5_SECRETS.toString());
        message.setMedia(ChallengeUtils.ChallengeState.STARTED.toString());
        View bubble = bubble(chatScreen);
        ChallenageChatHolder holder = new ChallenageChatHolder(bubble, false);
        holder.setChatEntity(List.of(message), 0);
        assertEquals("My 5 secrets", ((TextView) bubble.findViewById(R.id.txt_challenage_name)).getText().toString());
        bubble.findViewById(R.id.chat_challenage).performClick();
        host.waitIdle();
        assertEquals(My5SecretsAnswerActivity.class, host.top().getClass());

        // Ayu matches Budi on questions 1, 3 and 5
        for (int q = 1; q <= 5; q++) {
            host.click("Answer " + q + (q % 2 == 1 ? "a" : "b"));
            host.waitIdle();
        }
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("You are a 60% match"));
        assertTrue(host.texts().toString(), host.texts().contains("Mind reader"));

        host.click("Secret 2");
        host.waitIdle();
        assertEquals(My5SecretsTargetAnswersDialogActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Secret question 2"));
    }

    @Test
    public void newMy5SecretsSendsTheLastAnswerOfEachQuestionAndWaits() {
        AppHost host = new AppHost();
        GameApi.Author author = GameApi.of(StandIns.api().store);
        List<ChallengeCache.QuestionItem> questions = new ArrayList<>();
        for (int q = 1; q <= 5; q++) {
            questions.add(author.addQuestion(question("Secret question " + q, "Answer " + q + "a", "Answer " + q + "b")));
        }
        Accounts.User budi = Accounts.of(StandIns.api().store).create();
        budi.profile.setName("Budi");
        host.signIn("Ayu");
        ChallengeCache cache = new ChallengeCache();
        cache.setQuestions(questions);
        host.launch(My5SecretsAnswerActivity.class.getName(),
                new Intent().putExtra("challenge_question", cache).putExtra("uid", String.valueOf(budi.uid)));
        host.waitIdle();
        host.click("my5secrets_landing_start");
        host.click("Answer 1a");
        host.waitIdle();
        // back to the first question, and a change of mind
        host.back();
        host.click("Answer 1b");
        for (int q = 2; q <= 5; q++) {
            host.click("Answer " + q + "a");
            host.waitIdle();
        }
        assertEquals(ChallengeDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Waiting for"));
        ChallengeDetailCache sent = GameApi.challenges(StandIns.api().store).get(0);
        assertEquals(budi.uid, sent.challengeeUid);
        assertEquals(5, sent.challengerAnswerList.size());
        assertEquals(2, sent.challengerAnswerList.get(0).optionList.get(0).id);
    }

    /** The challenge bubble's views (the chat has no layout or type for it). */
    private static View bubble(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView date = new TextView(activity);
        date.setId(R.id.chat_date);
        row.addView(date);
        LinearLayout card = new LinearLayout(activity);
        card.setId(R.id.chat_challenage);
        for (int id : new int[] {R.id.txt_challenge_status, R.id.txt_challenage_name}) {
            TextView text = new TextView(activity);
            text.setId(id);
            card.addView(text);
        }
        ImageView image = new ImageView(activity);
        image.setId(R.id.challenge_image);
        card.addView(image);
        View load = new View(activity);
        load.setId(R.id.challenge_load);
        card.addView(load);
        row.addView(card);
        return row;
    }

    static ChallengeCache.QuestionItem question(String subject, String... options) {
        ChallengeCache.QuestionItem question = new ChallengeCache.QuestionItem();
        question.subject = subject;
        question.optionList = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ChallengeCache.OptionItem option = new ChallengeCache.OptionItem();
            option.id = i + 1;
            option.content = options[i];
            question.optionList.add(option);
        }
        return question;
    }

    static ChallengeCache.QuestionItem answer(ChallengeCache.QuestionItem question, int option) {
        ChallengeCache.QuestionItem answer = new ChallengeCache.QuestionItem();
        answer.id = question.id;
        answer.subject = question.subject;
        answer.optionList = List.of(question.optionList.get(option));
        return answer;
    }

    /** A call of another user's app to the stand-in API, signed as AuthorizationUtils signs. */
    private static String post(long uid, String path, Object body) throws Exception {
        String token = Accounts.of(StandIns.api().store).issueToken(uid);
        HttpURLConnection connection = (HttpURLConnection) new URL(StandIns.apiUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        for (Map.Entry<String, String> header : AuthorizationUtils.getAuthorizationHeaders(token, uid).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
