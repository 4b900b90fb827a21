/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: the SDK's user messages by
 * number. Only message 9 (the bank page did not answer in time) is shown by the app's code.
 */
package com.lanrevan.data;

public class MessageTable {
    public static final byte TIMEOUT = 9;

    public static String get(byte index) {
        if (index == TIMEOUT) {
            return "The bank server did not respond in time, please try again later.";
        }
        return "Payment failed (" + index + ")";
    }
}
