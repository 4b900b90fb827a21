/*
 * Serializable data holder for a challenge between a challenger and a target. It holds a status
 * and a challenge id, then for each side a uid, image URL, name, gender, birthdate string and
 * timestamp, plus an update timestamp. ChallengeDetail.Response and HistoryItem.ChallengeHistory
 * extend it and add type-specific fields, so any field added here shows up in both. It holds plain
 * get/set pairs with no validation or derived values.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.ChallengeStatus;
import co.elnolin.commons.enums.Gender;

import java.io.Serializable;

public class ChallengeBase implements Serializable {

    /**
     * Java serialization rejects a stream whose serialVersionUID differs from this value, so
     * changing it stops previously serialized objects from being read.
     */
    private static final long serialVersionUID = -4281531799203230527L;

    /**
     * Null until set; object fields here default to null while the long timestamps default to 0.
     */
    private ChallengeStatus status;

    private String targetUid;

    private String targetImgUrl;

    private String targetName;

    private Gender targetGender;

    /**
     * Kept as a String; no format is checked here.
     */
    private String targetBirthdate;

    /**
     * Primitive, so an unset timestamp reads as 0 rather than null.
     */
    private long targetTimestamp;

    private String challengerUid;

    private String challengerImgUrl;

    private String challengerName;

    private Gender challengerGender;

    private String challengerBirthdate;

    private long challengerTimestamp;

    /**
     * Separate from the two per-side timestamps; nothing here sets it, so it stays 0 unless a
     * caller does.
     */
    private long updateTimestamp;

    private String challengeId;

    public ChallengeStatus getStatus() {
        return status;
    }

    /**
     * No transition rules are enforced; any status can replace any other.
     */
    public void setStatus(ChallengeStatus status) {
        this.status = status;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetImgUrl() {
        return targetImgUrl;
    }

    public void setTargetImgUrl(String targetImgUrl) {
        this.targetImgUrl = targetImgUrl;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public long getTargetTimestamp() {
        return targetTimestamp;
    }

    public void setTargetTimestamp(long targetTimestamp) {
        this.targetTimestamp = targetTimestamp;
    }

    public String getChallengerUid() {
        return challengerUid;
    }

    public void setChallengerUid(String challengerUid) {
        this.challengerUid = challengerUid;
    }

    public String getChallengerImgUrl() {
        return challengerImgUrl;
    }

    public void setChallengerImgUrl(String challengerImgUrl) {
        this.challengerImgUrl = challengerImgUrl;
    }

    public String getChallengerName() {
        return challengerName;
    }

    public void setChallengerName(String challengerName) {
        this.challengerName = challengerName;
    }

    public long getChallengerTimestamp() {
        return challengerTimestamp;
    }

    public void setChallengerTimestamp(long challengerTimestamp) {
        this.challengerTimestamp = challengerTimestamp;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public String getChallengerBirthdate() {
        return challengerBirthdate;
    }

    public void setChallengerBirthdate(String challengerBirthdate) {
        this.challengerBirthdate = challengerBirthdate;
    }

    public Gender getChallengerGender() {
        return challengerGender;
    }

    public void setChallengerGender(Gender challengerGender) {
        this.challengerGender = challengerGender;
    }

    public String getTargetBirthdate() {
        return targetBirthdate;
    }

    public void setTargetBirthdate(String targetBirthdate) {
        this.targetBirthdate = targetBirthdate;
    }

    public Gender getTargetGender() {
        return targetGender;
    }

    public void setTargetGender(Gender targetGender) {
        this.targetGender = targetGender;
    }
}
