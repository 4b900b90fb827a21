/*
 * Defines a request and response pair for reading numbered switches, and a request for setting
 * them. Two switch ids are named as constants. GetRequest asks for a list of ids, and GetResponse
 * returns a code, a message and a list of values. SetRequest carries SwitchOp pairs of an id and a
 * value.
 */
package com.quadara.elnolin.commons.http.entity;

import java.util.List;

public class Switch {
  /**
   * Boxed Integers; assigning them to SwitchOp.switchId unboxes them.
   */
  public static final Integer SWITCH_ID_SEND_TIMELINE_NOTIFICATION = 1;
  public static final Integer SWITCH_ID_SEND_CHAT_NOTIFICATION = 2;

  public static class GetRequest {
    private List<Integer> switchIdList;

    public List<Integer> getSwitchIdList() {
      return switchIdList;
    }

    public void setSwitchIdList(List<Integer> switchIdList) {
      this.switchIdList = switchIdList;
    }

    @Override
    public String toString() {
      return "GetRequest [switchIdList=" + switchIdList + "]";
    }
  }

  public static class GetResponse {
    private int code;
    private String message;
    /**
     * This class does not tie each value to an id; any pairing with the requested ids is left to
     * the code that fills and reads it.
     */
    private List<Integer> switchValueList;

    public int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }

    public String getMessage() {
      return message;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public List<Integer> getSwitchValueList() {
      return switchValueList;
    }

    public void setSwitchValueList(List<Integer> switchValueList) {
      this.switchValueList = switchValueList;
    }

    @Override
    public String toString() {
      return "GetResponse [code=" + code + ", message=" + message + ", switchValueList=" + switchValueList + "]";
    }
  }

  public static class SetRequest {
    private List<SwitchOp> switchOpList;

    public List<SwitchOp> getSwitchOpList() {
      return switchOpList;
    }

    public void setSwitchOpList(List<SwitchOp> switchOpList) {
      this.switchOpList = switchOpList;
    }

    @Override
    public String toString() {
      // SwitchOp does not override toString, so each op prints as its class name and hash code
      // rather than its id and value.
      return "SetRequest [switchOpList=" + switchOpList + "]";
    }
  }

  public static class SwitchOp {
    private int switchId;
    private int switchValue;

    public int getSwitchId() {
      return switchId;
    }

    public void setSwitchId(int switchId) {
      this.switchId = switchId;
    }

    public int getSwitchValue() {
      return switchValue;
    }

    public void setSwitchValue(int switchValue) {
      this.switchValue = switchValue;
    }

  }
}
