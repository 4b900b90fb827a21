/*
 * Post states with explicit codes, DELETED being 0; reordering the constants leaves the getCode
 * values unchanged.
 */
package co.elnolin.commons.enums;

public enum PostStatus implements BaseCode {
  DELETED(0),
  NORMAL(1),
  HIDE_SELF(2),
  HIDE_TIMELINE(3);

  private int value = 0;

  PostStatus(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
