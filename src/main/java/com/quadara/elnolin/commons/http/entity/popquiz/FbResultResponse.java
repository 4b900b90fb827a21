/*
 * Serializable response pairing a list of per-entry results with one shared list of challenger
 * answers. Each nested FbResult holds an fbId, an fbName, an int result, a resultId and its own
 * list of challengee answers. All lists start empty, so entries can be appended with the add
 * methods, or whole lists swapped in by the setters.
 */
package com.quadara.elnolin.commons.http.entity.popquiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FbResultResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class FbResult implements Serializable {
        private static final long serialVersionUID = -7041771634604166442L;
        private Long fbId;
        private String fbName;
        /**
         * A primitive int, so it reads 0 when never set, unlike the boxed Long ids, which read
         * null.
         */
        private int result;
        private Long resultId;

        /**
         * Starts empty so addChallengeeAnswer works at once. setChallengeeAnswers replaces the
         * reference without copying, and passing null makes the next add throw
         * NullPointerException.
         */
        private List<QAPair> challengeeAnswers = new ArrayList<QAPair>();

        public Long getFbId() {
            return fbId;
        }

        public void setFbId(Long fbId) {
            this.fbId = fbId;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getFbName() {
            return fbName;
        }

        public void setFbName(String fbName) {
            this.fbName = fbName;
        }

        public List<QAPair> getChallengeeAnswers() {
            return challengeeAnswers;
        }

        public void setChallengeeAnswers(List<QAPair> challengeeAnswers) {
            this.challengeeAnswers = challengeeAnswers;
        }

        public void addChallengeeAnswer(QAPair qaPair) {
            challengeeAnswers.add(qaPair);
        }

        /**
         * @return the resultId
         */
        public Long getResultId() {
            return resultId;
        }

        /**
         * @param resultId
         *            the resultId to set
         */
        public void setResultId(Long resultId) {
            this.resultId = resultId;
        }

    }

    /**
     * Empty at construction; addResult appends to whichever list the setter last installed.
     */
    private List<FbResult> results = new ArrayList<FbResultResponse.FbResult>();

    private List<QAPair> challengerAnswers = new ArrayList<QAPair>();

    /**
     * Prints only the results list, so challengerAnswers does not appear in the text.
     */
    @Override
    public String toString() {
        return "FbResultResponse [results=" + results + "]";
    }

    public List<FbResult> getResults() {
        return results;
    }

    public void setResults(List<FbResult> results) {
        this.results = results;
    }

    public List<QAPair> getChallengerAnswers() {
        return challengerAnswers;
    }

    public void setChallengerAnswers(List<QAPair> challengerAnswers) {
        this.challengerAnswers = challengerAnswers;
    }

    public void addChallengerAnswer(QAPair qaPair) {
        challengerAnswers.add(qaPair);
    }

    public void addResult(FbResult result) {
        results.add(result);
    }

}
