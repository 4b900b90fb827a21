package co.elnolin.commons.enums;

/**
 * Time window of a live ranking; ALL is the overall, unbounded board.
 */
public enum LiveRankingScope {
  DAILY, //日榜
  WEEKLY,  //周榜
  MONTHLY, //月榜
  YEARLY,  //年榜
  ALL  //总榜
}
