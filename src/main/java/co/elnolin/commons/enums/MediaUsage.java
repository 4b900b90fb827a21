/*
 * Names where an upload belongs, and gives each usage a root name.
 */
package co.elnolin.commons.enums;

public enum MediaUsage {
  CHAT_NORMAL("chat_media"),
  CHAT_WHISPER("whisper_media"),
  PROFILE("media"),
  BADGE("badge"),
  INTERNAL("internal"), //内部文件
  POST("post"),
  CHAT_GROUP("chat_group"),
  VIDEO("video");

  private String rootName;

  MediaUsage(String rootName) {
    this.rootName = rootName;
  }

  public String getRootName() {
    return rootName;
  }

  public static MediaUsage from(String name) {
    // valueOf is case-sensitive and throws on null or unknown names; both cases fall back to
    // PROFILE, so "post" returns PROFILE while "POST" returns POST.
    try {
      return valueOf(name);
    } catch (Exception e) {
      return PROFILE;
    }
  }
}
