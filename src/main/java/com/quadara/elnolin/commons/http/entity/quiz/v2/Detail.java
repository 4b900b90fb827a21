package com.quadara.elnolin.commons.http.entity.quiz.v2;

import com.quadara.elnolin.commons.http.entity.quiz.Alignment;
import com.quadara.elnolin.commons.http.entity.quiz.QuestionType;

import java.util.List;

/**
 * One quiz with its questions, and the viewer's played result for it (the answers given and the
 * badge they earned). Submit returns the badge of a new play.
 */
public class Detail {

    public static class Request {
	/**
	 * Boxed, so the value stays null when the client omits it.
	 */
	private Long quizId;

	public Long getQuizId() {
	    return quizId;
	}

	public void setQuizId(Long quizId) {
	    this.quizId = quizId;
	}

	@Override
	public String toString() {
	    return "Request [quizId=" + quizId + "]";
	}
    }

    /**
     * playedResult is null when the viewer has not played the quiz yet.
     */
    public static class Response {
	private Quiz quiz;
	private PlayedResult playedResult;

	public Quiz getQuiz() {
	    return quiz;
	}

	public PlayedResult getPlayedResult() {
	    return playedResult;
	}
    }

    public static class Quiz {
	private Long id;
	private String title;
	private String hint;
	private String imageUrl;
	/**
	 * The getter keeps the spelling its callers use (getShareIamgeUrl).
	 */
	private String shareImageUrl;
	private String creatorName;
	private String creatorGroup;
	private Long updatedTimestamp;
	private List<Question> questions;

	public Long getId() {
	    return id;
	}

	public String getTitle() {
	    return title;
	}

	public String getHint() {
	    return hint;
	}

	public String getImageUrl() {
	    return imageUrl;
	}

	public String getShareIamgeUrl() {
	    return shareImageUrl;
	}

	public String getCreatorName() {
	    return creatorName;
	}

	public String getCreatorGroup() {
	    return creatorGroup;
	}

	public Long getUpdatedTimestamp() {
	    return updatedTimestamp;
	}

	public List<Question> getQuestions() {
	    return questions;
	}
    }

    /**
     * backgroundColor is a color int, used by WORD_COLOR questions.
     */
    public static class Question {
	private long id;
	private QuestionType questionType;
	private Alignment alignment;
	private String value;
	private String imageUrl;
	private String imageSourceUrl;
	private int backgroundColor;
	private List<Answer> answers;

	public long getId() {
	    return id;
	}

	public QuestionType getQuestionType() {
	    return questionType;
	}

	public Alignment getAlignment() {
	    return alignment;
	}

	public String getValue() {
	    return value;
	}

	public String getImageUrl() {
	    return imageUrl;
	}

	public String getImageSourceUrl() {
	    return imageSourceUrl;
	}

	public int getBackgroundColor() {
	    return backgroundColor;
	}

	public List<Answer> getAnswers() {
	    return answers;
	}
    }

    public static class Answer {
	private long id;
	private String value;
	private String imageUrl;
	private String imageSourceUrl;
	private int backgroundColor;

	public long getId() {
	    return id;
	}

	public String getValue() {
	    return value;
	}

	public String getImageUrl() {
	    return imageUrl;
	}

	public String getImageSourceUrl() {
	    return imageSourceUrl;
	}

	public int getBackgroundColor() {
	    return backgroundColor;
	}
    }

    /**
     * The answer chosen for one question.
     */
    public static class QaPair {
	private long questionId;
	private long answerId;

	public long getQuestionId() {
	    return questionId;
	}

	public void setQuestionId(long questionId) {
	    this.questionId = questionId;
	}

	public long getAnswerId() {
	    return answerId;
	}

	public void setAnswerId(long answerId) {
	    this.answerId = answerId;
	}

	@Override
	public String toString() {
	    return "QaPair [questionId=" + questionId + ", answerId=" + answerId + "]";
	}
    }

    public static class Badge {
	private long id;
	private String title;
	private String description;
	private String imageUrl;

	public long getId() {
	    return id;
	}

	public String getTitle() {
	    return title;
	}

	public String getDescription() {
	    return description;
	}

	public String getImageUrl() {
	    return imageUrl;
	}
    }

    /**
     * What a play left: the answers, the badge and when it happened. A result counts as played
     * only with pairs, a badge and a positive timestamp. The accessor names keep the spelling
     * their callers use (PlayedTImestamp).
     */
    public static class PlayedResult {
	private long playedTimestamp;
	private Badge badge;
	private List<QaPair> qaPairs;

	public long getPlayedTImestamp() {
	    return playedTimestamp;
	}

	public void setPlayedTImestamp(long playedTimestamp) {
	    this.playedTimestamp = playedTimestamp;
	}

	public Badge getBadge() {
	    return badge;
	}

	public void setBadge(Badge badge) {
	    this.badge = badge;
	}

	public List<QaPair> getQaPairs() {
	    return qaPairs;
	}

	public void setQaPairs(List<QaPair> qaPairs) {
	    this.qaPairs = qaPairs;
	}
    }
}
