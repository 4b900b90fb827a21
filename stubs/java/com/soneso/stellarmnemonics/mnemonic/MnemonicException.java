/*
 * Part of a small replacement for stellar-mnemonics (com.soneso.stellarmnemonics, not served from
 * Maven): a mnemonic that is not a valid BIP-0039 English phrase. Only the members the app calls.
 */
package com.soneso.stellarmnemonics.mnemonic;

import com.soneso.stellarmnemonics.WalletException;

public class MnemonicException extends WalletException {
    public MnemonicException(String message) {
        super(message);
    }
}
