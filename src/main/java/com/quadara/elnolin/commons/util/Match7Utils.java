package com.quadara.elnolin.commons.util;

/**
 * Match 7 Utilities class
 */
@Deprecated
public class Match7Utils {


    /**
     * Check if the answer equals one of the possible answers, ignoring case
     *
     * @param answer
     *      answer to be checked
     * @param possibleAnswer1
     *      possible answer 1
     * @param possibleAnswer2
     *      possible answer 2
     * @return true if the answer is valid
     */
    public static boolean answerIsValid(String answer, String possibleAnswer1,
                                         String possibleAnswer2) {
        // Null possible answers simply fail to match. A null answer throws NullPointerException.
        return answer.equalsIgnoreCase(possibleAnswer1)
                || answer.equalsIgnoreCase(possibleAnswer2);
    }

}
