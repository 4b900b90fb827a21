/*
 * Two-state validity flag through BaseCode: INVALID is code 0, VALID is code 1.
 */
package co.elnolin.commons.enums;

public enum StatusFlag implements BaseCode {
    INVALID(0),
    VALID(1);

    private int value = 0;

    StatusFlag(int value) {
        this.value = value;
    }

    public int getCode() {
        return this.value;
    }
}
