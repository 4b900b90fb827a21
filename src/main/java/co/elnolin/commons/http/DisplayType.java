package co.elnolin.commons.http;

import co.elnolin.commons.enums.BaseCode;

/**
 * Package-private, so only code in co.elnolin.commons.http can name this type.
 */
enum DisplayType implements BaseCode {
  STATIC(0), //全屏
  ANIMATE(1);//中间区域显示

  private int value = 0;

  DisplayType(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
