/*
 * Keeps challenge question lists in two places: a static map from user id to list, shared across
 * the process and created on first save, and a per-instance list. The nested question and option
 * types are plain Serializable records.
 */
package com.quadara.elnolin.android.cache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ChallengeCache implements Serializable{
    private List<QuestionItem> mChallengeQuestions=null;

    /**
     * Static, so Java serialization of an instance does not include it.
     */
    private static HashMap<String,List<QuestionItem>> mChallengeMaps=null;

    public static void saveChallenge(String UserId,List<QuestionItem> questionItemList){
        if(mChallengeMaps==null){
            mChallengeMaps=new HashMap<>();
        }
        mChallengeMaps.put(UserId,questionItemList);
    }

    /**
     * Returns null before any save and for an unknown user id.
     */
    public static List<QuestionItem> getChallenge(String UserId){
        if(mChallengeMaps!=null){
            return mChallengeMaps.get(UserId);
        }
        return null;
    }


    public List<QuestionItem> getQuestions() {
        return mChallengeQuestions;
    }


    public void setQuestions(List<QuestionItem> questions) {
        this.mChallengeQuestions = questions;
    }

    public static class OptionItem implements Serializable{
        public int id;
        public String content;
    }

    public static class QuestionItem implements Serializable{
        public String subject;
        public long id;
        public List<OptionItem> optionList;
    }


}
