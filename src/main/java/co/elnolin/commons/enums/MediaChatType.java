package co.elnolin.commons.enums;

/**
 * Kinds of chat message; GROUP_* and POST_DELETE record group or admin events, not user content.
 */
public enum MediaChatType {
  TEXT,
  AUDIO,
  IMAGE,
  STICKER,
  CHALLENGE,
  ANIMATIONSTICKER, //animation sticker
  LINK,
  SOCIALGAME,
  GROUP_JOIN, //新用户加入群聊
  GROUP_LEAVE, //用户离开群聊
  GROUP_REMOVE, //管理员踢出群聊
  GROUP_DISMISS, //管理员解散群聊
  POST_DELETE, //管理员删除帖子
  GROUP_ASSIGN_ADMIN, //管理员指定新管理员
  GROUP_DENY_ADMIN, //群主撤销管理员权限
  SHARE_GROUP,
  VIDEO,
  CHAT_GIFT, //私聊中送礼物
  SHARE_LIVE
}
