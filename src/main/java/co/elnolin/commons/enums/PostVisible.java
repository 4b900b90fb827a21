/*
 * Post visibility with explicit integer codes, PUBLIC 0 and FOLLOWERS 1, exposed through getCode.
 */
package co.elnolin.commons.enums;

public enum PostVisible implements BaseCode {
  PUBLIC(0),//所有用户都可以看
  FOLLOWERS(1);//粉丝才可以看

  private int value = 0;

  PostVisible(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
