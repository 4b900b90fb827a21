package com.quadara.elnolin.android.analytics.beans;

/**
 * Each constant's doc lists the extra key to add to cur for that event.
 */
public enum EventTitlle {

    /**
     * 启动店
     */
    app_in,
    /**
     * 结束店
     */
    app_out,
    /**
     * No extra cur keys are documented for these two.
     */
    app_resume,
    app_background,
    /**
     * 登入
     */
    app_login,
    /**
     * 登出
     */
    app_logout,

    /**
     * cur里面添加 timelineid : timeline id
     * 点击评论button
     */
    post_comment_click,
    /**
     * cur里面添加 timelineid : timeline id
     * 取消评论
     */
    post_comment_cancel,
    /**
     * cur里面添加 timelineid : timeline id
     * 提交评论
     */
    post_comment_submit,

    /**
     * cur 里面添加 timelineid : timeline id
     * 点赞timeline
     */
    post_comment_like,
    /**
     *  cur 里面添加 timelineid : timeline id
     *  取消赞
     */
    post_comment_unlike,


    /**
     *  timeline进入
     */
    post_view_in,
    /**
     * cur 里面添加 line_duration : line的停留时间
     * 退出timeline
     */
    post_view_out,


    /**
     * 进入直播页
     */
    live_in,
    /**
     * cur 里面添加 live_duration : line的停留时间
     * 退出直播页
     */
    live_out,


    /**
     * nearby timeline刷新
     */
    nearby_timeline_refresh,
    /**
     * 附近的人刷新
     */
    nearby_people_refresh,
    /**
     *  nearby group refresh
     */
    nearby_group_refresh,


    /**
     *  cur 里面添加 timeline_id : timeline id
     *  在附近-timeline中，点击头像or文字,进入留言页
     */
    nearby_timeline_people_view,


    /**
     * groupdetail入口
     */
    group_view,
    /**
     * group申请和退出
     */
    group_request,
    /**
     * Covered by the group_request doc above.
     */
    group_quit,

    /**
     * people入口
     */
    people_view,
    /**
     *  people行为
     */
    people_follow,
    /**
     * These share the people_follow doc.
     */
    people_unfollow,
    people_chat,
    people_gift,


    /**
     * 进入玩游戏
     */
    game_in,
    /**
     *  cur 里面添加 game_duration : 进入玩游戏的时间
     *  退出游戏
     */
    game_out,

    /**
     * 查看问答
     */
    quiz_view,
    /**
     * cur 里面添加 quiz_id : quizid , text : 原来的文字
     * 修改答案
     */
    quiz_answer,
    /**
     *  cur 里面添加 quiz_id : quizid, text : text
     *  提交答案
     */
    quiz_submit,
    /**
     * The trailing semicolon lets members be added after the constants.
     */
    ;
}
