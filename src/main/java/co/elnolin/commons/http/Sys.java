/*
 * Groups two bean bodies: a settings response holding a string-to-string map, and a feedback
 * request with the feedback text and the OS version.
 */
package co.elnolin.commons.http;

import java.util.HashMap;

public class Sys {

  public static class SettingRsp {
    private HashMap<String, String> setting;

    /**
     * Stores the given map itself, not a copy, so later changes made by the caller show through
     * getSetting.
     */
    public void setSetting(HashMap<String, String> setting) {
      this.setting = setting;
    }

    public HashMap<String, String> getSetting() {
      return setting;
    }
  }

  public static class FeedbackReq {
    private String feedback;
    private String osVersion; //操作系统

    public void setFeedback(String feedback) {
      this.feedback = feedback;
    }

    public void setOsVersion(String osVersion) {
      this.osVersion = osVersion;
    }

    public String getFeedback() {
      return feedback;
    }

    public String getOsVersion() {
      return osVersion;
    }
  }
}
