/*
 * Serializable request carrying two nullable Long ids, challengeId and resultId, each null until
 * its setter runs.
 */
package com.quadara.elnolin.commons.http.entity.popquiz;

import java.io.Serializable;

public class FbResultRequest implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 4336719466259108184L;

    private Long challengeId;

    private Long resultId;

    public Long getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(Long challengeId) {
        this.challengeId = challengeId;
    }

    /**
     * @return the resultId
     */
    public Long getResultId() {
        return resultId;
    }

    /**
     * @param resultId the resultId to set
     */
    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    
}
