/*
 * Holds one challenge's details for passing between screens: type, state, both participants' uids
 * and the question and answer lists. Avatar, name and gender are not stored here but looked up in
 * the local people database by uid on every call, and each lookup returns null when no profile is
 * found. getMatchPercent compares the two answer lists position by position to give a whole-number
 * percentage.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;

import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Profile;

import java.io.Serializable;
import java.util.List;

public class ChallengeDetailCache implements Serializable{
    public long id;
    public ChallengeUtils.ChallengeType type;
    public ChallengeUtils.ChallengeState stat;
    public long challengerUid;
    public long challengeeUid;
    public List<ChallengeCache.QuestionItem> questionList;
    public List<ChallengeCache.QuestionItem> challengerAnswerList;
    public List<ChallengeCache.QuestionItem> challengeeAnswerList;

    public String getChallengerUid() {
        return String.valueOf(challengerUid);
    }
    /**
     * Returns the challengee's uid as text, the counterpart of getChallengerUid.
     */
    public String getChallengeUid() {
        return String.valueOf(challengeeUid);
    }

    public String getChallengerImgUrl(Context context) {
        Profile.Extend p = PeopleDBHelper.getInstance(context).queryByUid(String.valueOf(challengerUid), false);
        if (p != null)
            return p.getAvatar();
        else {
            return null;
        }
    }

    public String getChallengeImgUrl(Context context) {
        Profile.Extend p = PeopleDBHelper.getInstance(context).queryByUid(String.valueOf(challengeeUid),false);
        if (p != null)
            return p.getAvatar();
        else {
            return null;
        }
    }

    public String getChallengerName(Context context) {
        Profile.Extend p = PeopleDBHelper.getInstance(context).queryByUid(String.valueOf(challengerUid));
        if (p != null)
            return p.getName();
        else {
            return null;
        }
    }

    public String getChallengeName(Context context) {
        Profile.Extend p = PeopleDBHelper.getInstance(context).queryByUid(String.valueOf(challengeeUid));
        if (p != null)
            return p.getName();
        else {
            return null;
        }
    }

    public Gender getChallengerGender(Context context) {
        Profile.Extend p = PeopleDBHelper.getInstance(context).queryByUid(String.valueOf(challengerUid));
        if (p != null)
            return p.getGender();
        else {
            return null;
        }
    }

    /**
     * Counts positions, up to the shorter list, where both answers' first option ids agree, then
     * divides by the challengee list length with integer division: 3 matches out of 4 challengee
     * answers gives 300 / 4 = 75. Extra challenger answers add nothing. A null or empty challengee
     * list returns the count, which is then 0.
     */
    public int getMatchPercent() {

        int count = 0;
        if (challengeeAnswerList == null || challengerAnswerList == null) {
            count = 0;
        }
        else {
            for (int i = 0; i < challengeeAnswerList.size(); i ++) {
                if (i < challengerAnswerList.size()) {
                    // Only the first option of each answer takes part in the comparison.
                    if (challengeeAnswerList.get(i).optionList.get(0).id == challengerAnswerList.get(i).optionList.get(0).id)
                        count++;
                }
            }
        }

        if (challengeeAnswerList != null && !challengeeAnswerList.isEmpty())
            return count * 100 / challengeeAnswerList.size();
        else
            return count;
    }
}
