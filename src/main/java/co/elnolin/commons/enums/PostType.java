package co.elnolin.commons.enums;

/**
 * Codes are explicit, so any new type must take an unused code.
 */
public enum PostType implements BaseCode {
  DEFAULT(0), //默认
  AD(1), //广告
  GAME(2), //游戏
  QUIZ(3),
  SHARE_GROUP(4),//分享帖子的时候创建新的帖子这里返回
  VIDEO(5), //视频
  AD_VIDEO(6),//广告视频
  LIVE(7), //直播
  ADMOB(8); //google admob

  private int value = 0;

  PostType(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
