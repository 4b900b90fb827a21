/*
 * Part of a small replacement for stellar-mnemonics (com.soneso.stellarmnemonics, not served from
 * Maven): the error of a wallet operation. Only the members the app calls.
 */
package com.soneso.stellarmnemonics;

public class WalletException extends Exception {
    public WalletException(String message) {
        super(message);
    }
}
