/*
 * Gives each account kind a fixed integer code through BaseCode, from EMAIL 0 to FACEBOOK 2.
 */
package co.elnolin.commons.enums;

public enum AccountType implements BaseCode {
  EMAIL(0),
  MOBILE(1),
  FACEBOOK(2);

  private int value = 0;

  AccountType(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
