package standin.api;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.quiz.Quiz;
import co.elnolin.commons.http.quiz.QuizAnswer;
import co.elnolin.commons.http.quiz.QuizBadge;
import co.elnolin.commons.http.quiz.QuizQuestion;
import co.elnolin.commons.http.quiz.ScoringSystem;

import com.google.gson.JsonObject;
import com.quadara.elnolin.android.bean.GameCenterBean;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.request.ChallengeGetDetailRequest;
import com.quadara.elnolin.android.request.ChallengeResponseRequest;
import com.quadara.elnolin.android.request.ChallengeStartQuestionRequest;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.commons.http.entity.quiz.RecommendedYogrters;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Submit;
import com.elnolin.push.common.protobuffer.PushMessageProtos;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.push.PushServer;

/**
 * Stand-in for the quiz, challenge and game calls of the legacy Retrofit 1 ElnolinServiceV1
 * (routes under /api), the pages the game screens load (/game/...: the games hub, one page per
 * game, the events page; they call the app through its JavaScript interface Yogrtjs) and the
 * splash entries of /sys/setting. What authors (admins) create, quizzes with their badges and
 * scoring, games, events, challenge questions and the splash image, is put in through Author
 * (a test, or the start command's --content file); everything else is computed from it and from
 * what players sent: scores and badges, play counts, recommended players, challenges.
 */
public class GameApi {

    /** One play of a quiz: the answers sent and the badge they earned. */
    static class Play {
        long uid;
        List<Detail.QaPair> qaPairs;
        QuizBadge badge;
        long timestamp;
    }

    /** An event on the events page, and who organises it (a uid whose profile the page links). */
    public static class Event {
        public String title;
        public String description;
        public long organizer;
    }

    /** What the authors created and what players left; one per Store, so reset() forgets it. */
    public static class Author {
        private final Store store;
        final List<Quiz> quizzes = new CopyOnWriteArrayList<>();
        /** quiz id -> uid -> that player's last play. */
        final Map<Long, Map<Long, Play>> plays = new ConcurrentHashMap<>();
        final List<GameCenterBean> games = new CopyOnWriteArrayList<>();
        /** game id -> uids in the order they first opened the game's page. */
        final Map<Long, List<Long>> players = new ConcurrentHashMap<>();
        final List<Event> events = new CopyOnWriteArrayList<>();
        /** The challenge questions, with their options, by id. */
        public final Map<Long, ChallengeCache.QuestionItem> questions = new ConcurrentHashMap<>();
        final Map<Long, ChallengeDetailCache> challenges = new ConcurrentHashMap<>();
        String splash;
        String splashLink;

        Author(Store store) {
            this.store = store;
        }

        /**
         * A quiz as an admin writes it: questions with answers (each with a score and a title),
         * badges (the score a badge starts at, or the answer title it stands for) and the scoring
         * system. Ids left 0 are given; the quiz counts as created and updated now.
         */
        public Quiz addQuiz(Quiz quiz) {
            if (quiz.getId() == 0) {
                quiz.setId(store.nextId());
            }
            for (QuizQuestion question : quiz.getQuestions()) {
                if (question.getId() == 0) {
                    question.setId(store.nextId());
                }
                question.setQuizId(quiz.getId());
                for (QuizAnswer answer : question.getAnswers()) {
                    if (answer.getId() == 0) {
                        answer.setId(store.nextId());
                    }
                    answer.setQuestionId(question.getId());
                }
            }
            for (QuizBadge badge : quiz.getBadges()) {
                if (badge.getId() == 0) {
                    badge.setId(store.nextId());
                }
                badge.setQuizId(quiz.getId());
            }
            long now = System.currentTimeMillis();
            quiz.setCreatedTimestamp(now);
            quiz.setUpdatedTimestamp(now);
            quiz.setEnabled(true);
            quizzes.add(quiz);
            return quiz;
        }

        /** A game in the game centre; its page is served under /game/play/{gid} unless it names one. */
        public GameCenterBean addGame(GameCenterBean game) {
            if (game.getGid() == 0) {
                game.setGid(store.nextId());
            }
            if (game.getStatus() == null) {
                game.setStatus("0");
            }
            games.add(game);
            return game;
        }

        public Event addEvent(Event event) {
            events.add(event);
            return event;
        }

        /** A question of the challenge games (Have You Ever, Match7, My 5 Secrets) with its options. */
        public ChallengeCache.QuestionItem addQuestion(ChallengeCache.QuestionItem question) {
            if (question.id == 0) {
                question.id = store.nextId();
            }
            questions.put(question.id, question);
            return question;
        }

        /** The splash image (served as a file) and the page a tap on it opens (null: none). */
        public void setSplash(byte[] image, String name, String link) {
            splash = store.putFile(image, name);
            splashLink = link;
        }

        /** The content file of a run: {"quizzes": [Quiz], "games": [GameCenterBean], "events": [Event],
         * "questions": [QuestionItem], "splash": "image file beside it", "splashLink": "url, or a path on this server"}. */
        public void load(ApiServer server, File file) throws IOException {
            JsonObject content = server.gson.fromJson(Files.readString(file.toPath()), JsonObject.class);
            if (content.has("quizzes")) {
                content.getAsJsonArray("quizzes").forEach(q -> addQuiz(server.gson.fromJson(q, Quiz.class)));
            }
            if (content.has("games")) {
                content.getAsJsonArray("games").forEach(g -> addGame(server.gson.fromJson(g, GameCenterBean.class)));
            }
            if (content.has("events")) {
                content.getAsJsonArray("events").forEach(e -> addEvent(server.gson.fromJson(e, Event.class)));
            }
            if (content.has("questions")) {
                content.getAsJsonArray("questions").forEach(q ->
                        addQuestion(server.gson.fromJson(q, ChallengeCache.QuestionItem.class)));
            }
            if (content.has("splash")) {
                File image = new File(file.getParentFile(), content.get("splash").getAsString());
                String link = content.has("splashLink") ? content.get("splashLink").getAsString() : null;
                // a link written as a path names a page of this server
                setSplash(Files.readAllBytes(image.toPath()), image.getName(),
                        link != null && link.startsWith("/") ? server.url() + link : link);
            }
        }
    }

    private final ApiServer server;
    private final PushServer push;

    private GameApi(ApiServer server, PushServer push) {
        this.server = server;
        this.push = push;
    }

    public static void register(ApiServer server, AccountApi account, PushServer push) {
        GameApi api = new GameApi(server, push);
        //----------------------Quiz--------------------------------//
        server.route("POST", "/api/getQuizList", api::getQuizList);
        server.route("POST", "/api/getQuizDetail", api::getQuizDetail);
        server.route("POST", "/api/submitQuiz", api::submitQuiz);
        server.route("POST", "/api/getNewQuizRecommendedUsers", api::getRecommendedUsers);
        //----------------------Challenge--------------------------------//
        server.route("POST", "/api/startChoiceQuestionChallenge", api::startChallenge);
        server.route("POST", "/api/getChoiceQuestionChallenge", api::getChallenge);
        server.route("POST", "/api/responseChoiceQuestionChallenge", api::respondChallenge);
        //----------------------Game--------------------------------//
        server.route("GET", "/api/getGameList", api::getGameList);
        server.route("GET", "/game/auth", api::hubPage);
        server.route("GET", "/game/play/{gid}", api::gamePage);
        server.route("GET", "/game/event", api::eventPage);
        account.settings.add((call, setting) -> {
            Author author = of(server.store);
            if (author.splash != null) {
                setting.put("splash", call.fileUrl(author.splash));
                setting.put("splash_link", author.splashLink == null ? "" : author.splashLink);
            }
        });
    }

    /** The authored content and the players' state of a store. */
    public static Author of(Store store) {
        return store.module(Author.class, () -> new Author(store));
    }

    /** The challenges players started, oldest first (what a test checks of what the app sent). */
    public static List<ChallengeDetailCache> challenges(Store store) {
        List<ChallengeDetailCache> list = new ArrayList<>(of(store).challenges.values());
        list.sort((a, b) -> Long.compare(a.id, b.id));
        return list;
    }

    private Author author() {
        return of(server.store);
    }

    private Accounts accounts() {
        return Accounts.of(server.store);
    }

    //----------------------Quiz--------------------------------//

    /**
     * GetQuizListRequest.Response: the quizzes changed since lastQuizTimestamp, every play count,
     * and the newest timestamps. The request class is an inner class of the app's request, so the
     * answer is built under its field names.
     */
    private Object getQuizList(ApiServer.Call call) {
        call.me();
        JsonObject req = call.json(JsonObject.class);
        long since = req.has("lastQuizTimestamp") ? req.get("lastQuizTimestamp").getAsLong() : 0;
        List<Map<String, Object>> newQuizes = new ArrayList<>();
        List<Map<String, Object>> playCounts = new ArrayList<>();
        long last = since;
        for (Quiz quiz : author().quizzes) {
            if (quiz.getUpdatedTimestamp() > since) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", quiz.getId());
                item.put("title", quiz.getTitle());
                item.put("imageUrl", quiz.getImageUrl());
                item.put("recommend", quiz.getRecommend());
                item.put("updatedTimestamp", quiz.getUpdatedTimestamp());
                newQuizes.add(item);
                last = Math.max(last, quiz.getUpdatedTimestamp());
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("quizId", quiz.getId());
            count.put("count", plays(quiz.getId()).size());
            playCounts.add(count);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("newQuizes", newQuizes);
        rsp.put("playCounts", playCounts);
        rsp.put("deletedQuizIds", new ArrayList<Long>());
        rsp.put("lastQuizTimestamp", last);
        rsp.put("lastPlayCountsTimestamp", System.currentTimeMillis());
        return rsp;
    }

    private Map<Long, Play> plays(long quizId) {
        return author().plays.computeIfAbsent(quizId, k -> new ConcurrentHashMap<>());
    }

    private Quiz quiz(Long quizId) {
        for (Quiz quiz : author().quizzes) {
            if (quizId != null && quiz.getId() == quizId) {
                return quiz;
            }
        }
        throw AccountApi.invalid("quiz not found");
    }

    /** The quiz as the app shows it, and the caller's last play of it (null before the first). */
    private Object getQuizDetail(ApiServer.Call call) {
        long me = call.me();
        Detail.Request req = call.json(Detail.Request.class);
        Quiz quiz = quiz(req.getQuizId());
        Detail.Response rsp = new Detail.Response();
        Fields.set(rsp, "quiz", detail(quiz));
        Play play = plays(quiz.getId()).get(me);
        if (play != null) {
            Detail.PlayedResult result = new Detail.PlayedResult();
            result.setQaPairs(play.qaPairs);
            result.setBadge(badge(play.badge));
            result.setPlayedTImestamp(play.timestamp);
            Fields.set(rsp, "playedResult", result);
        }
        return rsp;
    }

    private static Detail.Quiz detail(Quiz quiz) {
        Detail.Quiz out = new Detail.Quiz();
        Fields.set(out, "id", quiz.getId());
        Fields.set(out, "title", quiz.getTitle());
        Fields.set(out, "hint", quiz.getHint());
        Fields.set(out, "imageUrl", quiz.getImageUrl());
        Fields.set(out, "shareImageUrl", quiz.getShareImageUrl());
        Fields.set(out, "creatorName", quiz.getCreatorName());
        Fields.set(out, "creatorGroup", quiz.getCreatorGroup());
        Fields.set(out, "updatedTimestamp", quiz.getUpdatedTimestamp());
        List<Detail.Question> questions = new ArrayList<>();
        for (QuizQuestion question : quiz.getQuestions()) {
            Detail.Question q = new Detail.Question();
            Fields.set(q, "id", question.getId());
            Fields.set(q, "questionType", question.getQuestionType() == null ? null
                    : com.quadara.elnolin.commons.http.entity.quiz.QuestionType.valueOf(question.getQuestionType().name()));
            Fields.set(q, "alignment", question.getAlignment() == null ? null
                    : com.quadara.elnolin.commons.http.entity.quiz.Alignment.valueOf(question.getAlignment().name()));
            Fields.set(q, "value", question.getValue());
            Fields.set(q, "imageUrl", question.getImageUrl());
            Fields.set(q, "imageSourceUrl", question.getImageSourceUrl());
            Fields.set(q, "backgroundColor", color(question.getBackgroundColor()));
            List<Detail.Answer> answers = new ArrayList<>();
            for (QuizAnswer answer : question.getAnswers()) {
                Detail.Answer a = new Detail.Answer();
                Fields.set(a, "id", answer.getId());
                Fields.set(a, "value", answer.getValue());
                Fields.set(a, "imageUrl", answer.getImageUrl());
                Fields.set(a, "imageSourceUrl", answer.getImageSourceUrl());
                Fields.set(a, "backgroundColor", color(answer.getBackgroundColor()));
                answers.add(a);
            }
            Fields.set(q, "answers", answers);
            questions.add(q);
        }
        Fields.set(out, "questions", questions);
        return out;
    }

    /** The author writes colours as "#RRGGBB"; the app takes a colour int. */
    private static int color(String text) {
        return text == null || text.isEmpty() ? 0 : (int) Long.parseLong(text.replace("#", "").length() == 6
                ? "FF" + text.replace("#", "") : text.replace("#", ""), 16);
    }

    private static Detail.Badge badge(QuizBadge badge) {
        Detail.Badge out = new Detail.Badge();
        Fields.set(out, "id", badge.getId());
        Fields.set(out, "title", badge.getTitle());
        Fields.set(out, "description", badge.getDescription());
        Fields.set(out, "imageUrl", badge.getImageUrl());
        return out;
    }

    /**
     * Scores a play. Every question must be answered once with one of its own answers. The badge
     * follows the quiz's scoring system: SCORE adds up the answers' scores and gives the badge with
     * the highest starting score reached (the lowest badge when none is); MOST_SELECTED gives the
     * badge whose answer title was chosen most often (the first such badge on a tie, the first badge
     * when no title matches).
     */
    private Object submitQuiz(ApiServer.Call call) {
        long me = call.me();
        Submit.Request req = call.json(Submit.Request.class);
        Quiz quiz = quiz(req.getQuizId());
        List<Detail.QaPair> pairs = req.getQaPair() == null ? new ArrayList<>() : req.getQaPair();
        if (pairs.size() != quiz.getQuestions().size()) {
            throw AccountApi.invalid("every question needs one answer");
        }
        List<QuizAnswer> chosen = new ArrayList<>();
        for (QuizQuestion question : quiz.getQuestions()) {
            QuizAnswer found = null;
            for (Detail.QaPair pair : pairs) {
                if (pair.getQuestionId() == question.getId()) {
                    for (QuizAnswer answer : question.getAnswers()) {
                        if (answer.getId() == pair.getAnswerId()) {
                            found = answer;
                        }
                    }
                }
            }
            if (found == null) {
                throw AccountApi.invalid("question " + question.getId() + " has no answer of its own");
            }
            chosen.add(found);
        }
        Play play = new Play();
        play.uid = me;
        play.qaPairs = pairs;
        play.badge = quiz.getScoringSystem() == ScoringSystem.MOST_SELECTED ? mostSelected(quiz, chosen)
                : byScore(quiz, chosen);
        play.timestamp = System.currentTimeMillis();
        plays(quiz.getId()).put(me, play);
        Submit.Response rsp = new Submit.Response();
        rsp.setBadge(badge(play.badge));
        rsp.setPlayedTimestamp(play.timestamp);
        return rsp;
    }

    private static QuizBadge byScore(Quiz quiz, List<QuizAnswer> chosen) {
        int total = 0;
        for (QuizAnswer answer : chosen) {
            total += answer.getScore();
        }
        QuizBadge best = null;
        QuizBadge lowest = null;
        for (QuizBadge badge : quiz.getBadges()) {
            if (lowest == null || badge.getAnswerScore() < lowest.getAnswerScore()) {
                lowest = badge;
            }
            if (badge.getAnswerScore() <= total && (best == null || badge.getAnswerScore() > best.getAnswerScore())) {
                best = badge;
            }
        }
        return best != null ? best : lowest;
    }

    private static QuizBadge mostSelected(Quiz quiz, List<QuizAnswer> chosen) {
        Map<String, Integer> counts = new HashMap<>();
        for (QuizAnswer answer : chosen) {
            counts.merge(String.valueOf(answer.getTitle()), 1, Integer::sum);
        }
        QuizBadge best = quiz.getBadges().get(0);
        int most = 0;
        for (QuizBadge badge : quiz.getBadges()) {
            int count = counts.getOrDefault(String.valueOf(badge.getAnswerTitle()), 0);
            if (count > most) {
                most = count;
                best = badge;
            }
        }
        return best;
    }

    /**
     * GetQuizRecommendedUsersRequest.Response: the other players who earned the caller's badge in
     * this quiz, most recent first; empty before the caller has played.
     */
    private Object getRecommendedUsers(ApiServer.Call call) {
        long me = call.me();
        RecommendedYogrters.Request req = call.json(RecommendedYogrters.Request.class);
        Quiz quiz = quiz(req.getQuizId());
        Play mine = plays(quiz.getId()).get(me);
        List<Play> same = new ArrayList<>();
        for (Play play : plays(quiz.getId()).values()) {
            if (mine != null && play.uid != me && play.badge.getId() == mine.badge.getId()) {
                same.add(play);
            }
        }
        same.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        List<Map<String, Object>> people = new ArrayList<>();
        for (Play play : same) {
            Profile.Extend profile = accounts().user(play.uid).profile;
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("uid", play.uid);
            person.put("liked", false);
            person.put("likedYou", false);
            person.put("name", profile.getName());
            person.put("profileImageURL", profile.getAvatar());
            person.put("distance", 0.0);
            person.put("gender", profile.getGender());
            person.put("birthday", profile.getBirthday());
            people.add(person);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("recommendedYogrters", people);
        return rsp;
    }

    //----------------------Challenge--------------------------------//

    /**
     * A new challenge of the caller against challengeeUid with the caller's answers. The
     * challengee gets the challenge push (prompt code 10, as MessageParse reads it).
     */
    private Object startChallenge(ApiServer.Call call) {
        long me = call.me();
        ChallengeStartQuestionRequest.Request req = call.json(ChallengeStartQuestionRequest.Request.class);
        if (req.type == null || req.answerList == null || req.answerList.isEmpty()) {
            throw AccountApi.invalid("a challenge needs a type and answers");
        }
        if (accounts().user(req.challengeeUid) == null || req.challengeeUid == me) {
            throw AccountApi.fail(ExceptionStatus.USER_NOT_FOUND);
        }
        ChallengeDetailCache challenge = new ChallengeDetailCache();
        challenge.id = server.store.nextId();
        challenge.type = req.type;
        challenge.stat = ChallengeUtils.ChallengeState.STARTED;
        challenge.challengerUid = me;
        challenge.challengeeUid = req.challengeeUid;
        challenge.challengerAnswerList = req.answerList;
        challenge.questionList = new ArrayList<>();
        for (ChallengeCache.QuestionItem answer : req.answerList) {
            ChallengeCache.QuestionItem question = author().questions.get(answer.id);
            challenge.questionList.add(question != null ? question : answer);
        }
        author().challenges.put(challenge.id, challenge);
        notify(challenge, req.challengeeUid, me);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("challengeId", challenge.id);
        return rsp;
    }

    private void notify(ChallengeDetailCache challenge, long to, long from) {
        JsonObject dict = new JsonObject();
        dict.addProperty("type", "10");
        dict.addProperty("userid", String.valueOf(from));
        dict.addProperty("name", accounts().user(from).profile.getName());
        dict.addProperty("expendid", String.valueOf(challenge.id));
        dict.addProperty("challengeType", challenge.type.toString());
        dict.addProperty("stat", challenge.stat.toString());
        dict.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        push.push(String.valueOf(to), PushMessageProtos.PushMessage.newBuilder().setDict(dict.toString())
                .setContent(accounts().user(from).profile.getName()));
    }

    /** ChallengeGetDetailRequest.Response: the challenge, for its two players only. */
    private Object getChallenge(ApiServer.Call call) {
        long me = call.me();
        ChallengeDetailCache challenge = challenge(call.json(ChallengeGetDetailRequest.Request.class).challengeId, me);
        JsonObject rsp = new JsonObject();
        rsp.add("choiceQuestionChallenge", server.gson.toJsonTree(challenge));
        return rsp;
    }

    private ChallengeDetailCache challenge(long id, long me) {
        ChallengeDetailCache challenge = author().challenges.get(id);
        if (challenge == null || (challenge.challengerUid != me && challenge.challengeeUid != me)) {
            throw AccountApi.fail(ExceptionStatus.CHALLENGE_NOT_FOUND);
        }
        return challenge;
    }

    /**
     * The challengee's answers to a started challenge, one for each of its questions; the
     * challenge is then finished and the challenger gets the push.
     */
    private Object respondChallenge(ApiServer.Call call) {
        long me = call.me();
        ChallengeResponseRequest.Request req = call.json(ChallengeResponseRequest.Request.class);
        ChallengeDetailCache challenge = challenge(req.challengeId, me);
        if (challenge.challengeeUid != me || challenge.stat != ChallengeUtils.ChallengeState.STARTED) {
            throw AccountApi.invalid("challenge is not waiting for this user");
        }
        if (req.answerList == null || req.answerList.size() != challenge.questionList.size()) {
            throw AccountApi.fail(ExceptionStatus.MATCH7_INVALID_PROVIDED_ANSWERS);
        }
        challenge.challengeeAnswerList = req.answerList;
        challenge.stat = ChallengeUtils.ChallengeState.FINISHED;
        notify(challenge, challenge.challengerUid, me);
        return null;
    }

    //----------------------Game--------------------------------//

    /** GetGameListRequest.Response: the game centre and each game's play count. */
    private Object getGameList(ApiServer.Call call) {
        call.me();
        Map<String, Object> rsp = new LinkedHashMap<>();
        List<GameCenterBean> games = new ArrayList<>();
        List<GameCenterBean.PlaycountList> counts = new ArrayList<>();
        for (GameCenterBean game : author().games) {
            game.setPlayCount(players((long) game.getGid()).size());
            if (game.getH5Url() == null) {
                game.setH5Url(server.url() + "/game/play/" + (long) game.getGid());
            }
            games.add(game);
            GameCenterBean.PlaycountList count = new GameCenterBean.PlaycountList();
            count.setGid(game.getGid());
            count.setPlayCount(game.getPlayCount());
            counts.add(count);
        }
        rsp.put("gameList", games);
        rsp.put("playcountList", counts);
        return rsp;
    }

    private List<Long> players(long gid) {
        return author().players.computeIfAbsent(gid, k -> new CopyOnWriteArrayList<>());
    }

    private GameCenterBean game(String gid) {
        for (GameCenterBean game : author().games) {
            if (String.valueOf((long) game.getGid()).equals(gid)) {
                return game;
            }
        }
        throw AccountApi.invalid("game not found");
    }

    /**
     * The games hub (Build.getGameUri): each game opens in a full-screen page (openGame), with the
     * uid the hub was loaded with (HtmlGameActivity adds it).
     */
    private Object hubPage(ApiServer.Call call) {
        StringBuilder body = new StringBuilder("<h1>Games</h1>");
        for (GameCenterBean game : author().games) {
            String url = game.getH5Url() != null ? game.getH5Url() : server.url() + "/game/play/" + (long) game.getGid();
            url += (url.contains("?") ? "&uid=" : "?uid=") + parse(call.query.get("uid"));
            body.append(button(game.getName(), "Yogrtjs.call('openGame', " + js(url) + ")"));
        }
        body.append(button("Close", "Yogrtjs.call('close')"));
        return page("Games", body, "Yogrtjs.call('init')");
    }

    /**
     * A game's page. The player (uid of the query, as HtmlGameActivity adds it) joins the game's
     * players; the page lists the others (a tap opens their profile), shares the player's place
     * to the timeline, and closes.
     */
    private Object gamePage(ApiServer.Call call) {
        GameCenterBean game = game(call.params.get("gid"));
        List<Long> players = players((long) game.getGid());
        long uid = parse(call.query.get("uid"));
        if (uid != 0 && !players.contains(uid)) {
            players.add(uid);
        }
        StringBuilder body = new StringBuilder("<h1>" + html(game.getName()) + "</h1>");
        body.append("<p>").append(html(game.getDescription())).append("</p><h2>Players</h2>");
        for (long player : players) {
            if (player != uid && accounts().user(player) != null) {
                body.append(button(accounts().user(player).profile.getName(),
                        "Yogrtjs.call('profile', " + js(String.valueOf(player)) + ")"));
            }
        }
        JsonObject share = new JsonObject();
        share.addProperty("iconUrl", game.getIcon());
        share.addProperty("backgroundUrl", game.getImage());
        share.addProperty("title", game.getName());
        share.addProperty("subtitle", game.getDescription());
        share.addProperty("result", "Player " + (players.indexOf(uid) + 1) + " of " + players.size());
        share.addProperty("gameLink", server.url() + "/game/play/" + (long) game.getGid());
        body.append(button("Share to timeline", "Yogrtjs.call('shareToTimeLine', " + js(share.toString()) + ")"));
        body.append(button("Close", "Yogrtjs.call('close')"));
        return page(game.getName(), body, "Yogrtjs.call('init')");
    }

    /** The events page (HtmlGameActivity.startEvent): each event, and its organiser's profile. */
    private Object eventPage(ApiServer.Call call) {
        StringBuilder body = new StringBuilder("<h1>Events</h1>");
        if (author().events.isEmpty()) {
            body.append("<p>No events now</p>");
        }
        for (Event event : author().events) {
            body.append("<h2>").append(html(event.title)).append("</h2><p>").append(html(event.description)).append("</p>");
            if (accounts().user(event.organizer) != null) {
                body.append(button("Organiser: " + accounts().user(event.organizer).profile.getName(),
                        "Yogrtjs.call('profile', " + js(String.valueOf(event.organizer)) + ")"));
            }
        }
        body.append(button("Close", "Yogrtjs.call('close')"));
        return page("Events", body, "Yogrtjs.call('init')");
    }

    private static long parse(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String button(String text, String onclick) {
        return "<button onclick=\"" + html(onclick) + "\">" + html(text) + "</button>";
    }

    private static ApiServer.Raw page(String title, StringBuilder body, String onload) {
        String text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
                + "<body>" + body + "<script>" + onload + "</script></body></html>";
        return new ApiServer.Raw("text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A JavaScript string literal. */
    private static String js(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
