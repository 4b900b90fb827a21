/*
 * Yes/no flag as an integer code through BaseCode: NO is 0, YES is 1.
 */
package co.elnolin.commons.enums;

public enum BooleanFlag implements BaseCode {
  NO(0),
  YES(1);

  private int value = 0;

  BooleanFlag(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
