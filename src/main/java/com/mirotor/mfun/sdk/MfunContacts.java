package com.mirotor.mfun.sdk;

/**
 * Keys shared by the SDK screens: stored values (DataUtils) and bundle arguments.
 */
public class MfunContacts {
    /** Wallet password kept until the account's trust line is set (see EthUtils.checkAccount). */
    public static final String KEY_TRUST_PSW = "KEY_TRUST_PSW";
    /** Day (TimeUtils.currentDay) on which the finished-task dialog was last shown. */
    public static final String TASK_FINISH_TIME = "TASK_FINISH_TIME";
    /** Argument of the task and ad reward dialogs: the reward, or the share result. */
    public static final String TASK_DIALOG_FRAGMENT = "TASK_DIALOG_FRAGMENT";
}
