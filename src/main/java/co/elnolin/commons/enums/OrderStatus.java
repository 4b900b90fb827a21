/*
 * Order lifecycle states with explicit codes 0 to 3; getCode returns the declared number, not the
 * ordinal.
 */
package co.elnolin.commons.enums;

public enum OrderStatus implements BaseCode {
  INIT(0),//未支付
  PAID(1), //已支付
  ORDER_TABLE_MODIFIED(2), //已导入订单表
  COMPLETED(3); //已完成任务

  private int value = 0;

  OrderStatus(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
