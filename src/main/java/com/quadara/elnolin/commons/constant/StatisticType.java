package com.quadara.elnolin.commons.constant;

/**
 * 统计项类型
 */
public enum StatisticType {
    /**
     * 上传图片
     */
    IMAGE,

    /**
     * 浏览profile
     */
    VIEW,

    /**
     * profile被查看的次数
     */
    VIEWED,

    /**
     * 喜欢了几个人
     */
    LIKED,

    /**
     * 有几个人喜欢了自己
     */
    MUTUAL,

    /**
     * 参加了几次对战
     */
    CHALLENGE,

    /**
     * 迎接对战
     */
    NOVICE,

    /**
     * 接受对战
     */
    ADVENTUROUS,

    /**
     * 配对成功了几次
     */
    HITCHED,

    /**
     * 配对数首次到达1000
     */
    SOULMATE,

    /**
     * 配对到同一个人两次
     */
    DOPPELGANGER,

    /**
     * 对同一个人发起对战3次
     */
    STALKER,

    /**
     * 对同一个人发起10次对战
     */
    OBSESSED,

    /**
     * 配对过100个用户
     */
    EXPLORER,

    /**
     * 发起challenge次数
     */
    HUNTER,

    /**
     * 对同一个人进行一次猜词
     */
    BESTFRIENDS,

    /**
     * 完成猜词
     */
    SPHINX,

    /**
     * 猜词产生200次正确答案
     */
    WORDSMITH,

    /**
     * The trailing comma after this item is legal Java, so new items can follow without editing
     * this line.
     */
    TEST_CHALLENGE,

}
