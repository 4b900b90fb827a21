package com.quadara.elnolin.commons.util;

@Deprecated
public class FlagUtils {
    /**
     * Checks if the certain flag is passed as an argument and present in the incoming flags
     *
     * @param flags incoming flags to check
     * @param flag flag that needs to be detected
     */
    public static boolean containsFlag(int flags, int flag) {
        // A zero flag matches only zero flags. Otherwise every bit of flag must also be set in
        // flags.
        if (flag == 0 && flags != 0) {
            return false;
        }
        return (flags & flag) == flag;
    }
}
