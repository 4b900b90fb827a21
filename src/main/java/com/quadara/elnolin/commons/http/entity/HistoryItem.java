/*
 * Groups user history into time buckets: each Response pairs a timestamp with lists of challenge
 * entries and like entries, and sorts by that timestamp. ChallengeHistory extends ChallengeBase
 * with a per-entry state, challenge type, answers, result and read flag, while LikeHistory records
 * who liked, from which source and when. ChallengeState names three challenge events, each with a
 * plain and a RECEIVED form. Lists start null and are created by the add methods on first use.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.ChallengeType;
import com.quadara.elnolin.commons.constant.ChallengeeType;
import com.quadara.elnolin.commons.http.entity.quiz.QuizProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryItem
{
    /**
     * Natural ordering is ascending by timestamp, so sorting a list of these puts the oldest
     * first.
     */
    public static final class Response implements Comparable<Response>
    {
        /**
         * Boxed Long, so it can be null; compareTo unboxes it and then throws
         * NullPointerException.
         */
        private Long timestamp;

        /**
         * Both lists stay null until set or until the first add call.
         */
        private List<ChallengeHistory> chs;
        private List<LikeHistory> lhs;

        public Long getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(Long timestamp)
        {
            this.timestamp = timestamp;
        }

        public List<ChallengeHistory> getChs()
        {
            return chs;
        }

        public void setChs(List<ChallengeHistory> chs)
        {
            this.chs = chs;
        }

        public List<LikeHistory> getLhs()
        {
            return lhs;
        }

        public void setLhs(List<LikeHistory> lhs)
        {
            this.lhs = lhs;
        }

        @Override
        public int compareTo(Response other)
        {
            // Unboxing here fails with NullPointerException if either timestamp is null. With 5
            // and 9 the result is -1, and with 9 and 9 it is 0, the same as Long.compare. equals
            // is not overridden, so two items with equal timestamps compare as 0 yet are unequal,
            // and a TreeSet of them keeps only one.
            long thisTimeTick = timestamp;
            long otherTimeTick = other.timestamp;
            return thisTimeTick < otherTimeTick ? -1 : (thisTimeTick == otherTimeTick ? 0 : 1);
        }

        /**
         * setChs stores the caller's list itself, so adding here also changes that list, and
         * throws UnsupportedOperationException if it is unmodifiable.
         */
        public void addChallengeHistory(ChallengeHistory history)
        {
            if (chs == null)
            {
                chs = new ArrayList<>();
            }

            chs.add(history);
        }

        /**
         * Same lazy creation as addChallengeHistory, for the like list.
         */
        public void addLikeHistory(LikeHistory history)
        {
            if (lhs == null)
            {
                lhs = new ArrayList<>();
            }

            lhs.add(history);
        }

        @Override
        public String toString()
        {
            return "Response{" +
                    "timestamp=" + timestamp +
                    ", chs=" + chs +
                    ", lhs=" + lhs +
                    '}';
        }
    }


    /**
     * Inherits both participants and the ChallengeStatus from ChallengeBase and adds history-entry
     * fields; it is final, so no further subtypes exist.
     */
    public static final class ChallengeHistory extends ChallengeBase implements Serializable {

        private static final long serialVersionUID = 2910804520518377887L;

        private String historyId;

        /**
         * Separate from the inherited ChallengeStatus status field; nothing here keeps the two in
         * step.
         */
        private ChallengeState state;

        private ChallengeType type;

        private String hint;

        private String correctAnswer;

        private String targetAnswer;

        private boolean correct;

        /**
         * Plain int with no range check here.
         */
        private int matchPercent;

        private boolean read;

        private String gameName;

        /**
         * The is prefix is on the field, but the accessors are isTargetWin and setTargetWin, so
         * java.beans introspection names the property targetWin.
         */
        private boolean isTargetWin;

        private ChallengeeType challengeeType;

        public String getGameName()
        {
            return gameName;
        }

        public void setGameName(String gameName)
        {
            this.gameName = gameName;
        }

        public String getHistoryId()
        {
            return historyId;
        }

        public void setHistoryId(String historyId)
        {
            this.historyId = historyId;
        }

        public ChallengeState getState()
        {
            return state;
        }

        public void setState(ChallengeState state)
        {
            this.state = state;
        }

        public ChallengeType getType() {
            return type;
        }

        public void setType(ChallengeType type) {
            this.type = type;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public String getTargetAnswer() {
            return targetAnswer;
        }

        public void setTargetAnswer(String targetAnswer) {
            this.targetAnswer = targetAnswer;
        }

        public boolean isCorrect() {
            return correct;
        }

        public void setCorrect(boolean correct) {
            this.correct = correct;
        }

        public int getMatchPercent() {
            return matchPercent;
        }

        public void setMatchPercent(int matchPercent) {
            this.matchPercent = matchPercent;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public boolean isTargetWin() {
            return isTargetWin;
        }

        public void setTargetWin(boolean targetWin) {
            isTargetWin = targetWin;
        }

        public ChallengeeType getChallengeeType() {
            return challengeeType;
        }

        public void setChallengeeType(ChallengeeType challengeeType) {
            this.challengeeType = challengeeType;
        }

        @Override
        public String toString() {
            // Lists only the fields declared here, none of the inherited ChallengeBase ones such
            // as ids or names.
            return "ChallengeHistory [historyId=" + historyId + ", state=" + state + ", type=" + type + ", hint=" + hint + ", correctAnswer=" + correctAnswer + ", targetAnswer=" + targetAnswer + ", correct=" + correct + ", matchPercent=" + matchPercent + ", read=" + read + ", gameName=" + gameName + ", isTargetWin=" + isTargetWin + ", challengeeType=" + challengeeType + "]";
        }
    }


    /**
     * Serializable, unlike Response, and carries its own long timestamp that reads 0 when unset,
     * separate from the bucket timestamp.
     */
    public static final class LikeHistory implements Serializable
    {
        private static final long serialVersionUID = 7937829981610409046L;

        private String historyId;

        private String username;

        private String imgUrl;

        private String uid;

        private long timestamp;

        private boolean read;

        private LikeFromType fromType;

        /**
         * May be null; nothing here links it to fromType.
         */
        private QuizProfile quizProfile;

        public LikeFromType getFromType() {
            return fromType;
        }

        /**
         * Parameter named type but stored in fromType; the property name is fromType.
         */
        public void setFromType(LikeFromType type) {
            this.fromType = type;
        }

        public QuizProfile getQuizProfile() {
            return quizProfile;
        }

        public void setQuizProfile(QuizProfile quizProfile) {
            this.quizProfile = quizProfile;
        }

        public long getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
        }

        public String getHistoryId()
        {
            return historyId;
        }

        public void setHistoryId(String historyId)
        {
            this.historyId = historyId;
        }

        public String getUsername()
        {
            return username;
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public String getImgUrl()
        {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl)
        {
            this.imgUrl = imgUrl;
        }

        public String getUid()
        {
            return uid;
        }

        public void setUid(String uid)
        {
            this.uid = uid;
        }

        public boolean isRead()
        {
            return read;
        }

        public void setRead(boolean read)
        {
            this.read = read;
        }

        @Override
        public String toString() {
            return "LikeHistory [historyId=" + historyId + ", username=" + username + ", imgUrl=" + imgUrl + ", uid=" + uid + ", timestamp=" + timestamp + ", read=" + read + ", fromType=" + fromType + ", quizProfile=" + quizProfile + "]";
        }
    }


    /**
     * Declaration order fixes each ordinal(), so reordering or inserting constants changes any
     * value stored by ordinal.
     */
    public enum ChallengeState
    {
        CHALLENGE_STARTED,
        CHALLENGE_RECEIVED,
        CHALLENGE_DECLINED,
        CHALLENGE_DECLINE_RECEIVED,
        CHALLENGE_FINISHED,
        CHALLENGE_FINISH_RECEIVED
    }
}
