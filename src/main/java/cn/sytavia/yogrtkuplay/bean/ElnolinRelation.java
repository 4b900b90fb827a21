/*
 * Encodes the follow relation between the current user and another user as one of four codes, and
 * turns it into the focus_state strings that User stores. getRelation derives the code from the
 * two like flags of an ElnolinUser, and setElnolinRelationToKuPlay writes the matching string onto
 * a User. setElnolinFollow forwards a follow change to the app manager's callback and reports
 * success straight away.
 */
package cn.sytavia.yogrtkuplay.bean;

import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.User;

public class ElnolinRelation {
    //我来关注的的情况
    public static final int RELATION_NO = 0;//未喜欢对方，也未被对方喜欢
    public static final int RELATION_ME_LIKED_TARGET = 1;//我喜欢对方，未被对方喜欢
    public static final int RELATION_TARGET_LIKED_ME = 2;//未喜欢对方，被对方喜欢
    public static final int RELATION_BOTH_LIKED = 3;//双方相互喜欢

    private int relation;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * With a null user nothing is called, not even the listener; otherwise onResult(true, null)
     * fires right after setFollow returns, without waiting for any result.
     */
    public static void setElnolinFollow(String token, boolean isFollow, User user, final onFollowResult onFollowResult) {
        if (user != null)
        {
            SytaviaAPPManager.getInstance().getCallback().setFollow(isFollow,user.getY_uid());
            if (onFollowResult != null)
                onFollowResult.onResult(true, null);
        }
    }

    /**
     * Maps the relation to focus_state codes that use a different numbering from the RELATION_
     * constants. A user without a ElnolinUser gets "2". user itself must not be null.
     */
    public static void setElnolinRelationToKuPlay(User user) {
        //1互相喜欢,4我喜欢对方,3对方喜欢我,2无任何关系
        String focus_state = "2";
        if (user.getElnolinUser() != null) {
            int relation = getRelation(user.getElnolinUser());
            if (relation == ElnolinRelation.RELATION_BOTH_LIKED)
                focus_state = "1";
            else if ((relation == ElnolinRelation.RELATION_ME_LIKED_TARGET)) {
                focus_state = "4";
            } else if (relation == ElnolinRelation.RELATION_TARGET_LIKED_ME) {
                focus_state = "3";
            } else {
                focus_state = "2";
            }
        }
        user.setFocus_state(focus_state);
    }

    public interface onFollowResult {
        void onResult(boolean isSuccess, ElnolinRelation relation);
    }

    public static int getRelation(ElnolinUser user)
    {
        // Both flags are tested first, so liked plus likedYou gives 3; liked alone gives 1,
        // likedYou alone gives 2, and neither gives 0.
        return user.isLiked()&&user.isLikedYou()?RELATION_BOTH_LIKED:user.isLiked()?RELATION_ME_LIKED_TARGET:user.isLikedYou()?RELATION_TARGET_LIKED_ME:RELATION_NO;
    }
}
