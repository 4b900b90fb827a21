package co.elnolin.commons.enums;

/**
 * Direction of a chat message, relative to the current user: sent or received.
 */
public enum ChatType {
  SENDER, //自己发送
  RECEIVER //接受到的消息
}
