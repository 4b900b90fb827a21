/*
 * Client platforms with fixed integer codes: ANDROID 0, IPHONE 1, WEB 2.
 */
package co.elnolin.commons.enums;

public enum Client implements BaseCode {
  ANDROID(0),
  IPHONE(1),
  WEB(2);

  private int value = 0;

  Client(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
