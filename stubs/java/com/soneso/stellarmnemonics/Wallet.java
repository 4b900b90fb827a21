/*
 * Small replacement for stellar-mnemonics (com.soneso.stellarmnemonics, not served from Maven):
 * BIP-0039 phrases for Stellar accounts. A phrase gives its seed (mnemonic.Mnemonic), and the
 * seed gives the account's ed25519 key by SLIP-0010 along the path m/44'/148'/index' (SEP-0005).
 * Only the members the app calls.
 */
package com.soneso.stellarmnemonics;

import com.soneso.stellarmnemonics.mnemonic.Mnemonic;
import com.soneso.stellarmnemonics.mnemonic.MnemonicException;

import org.stellar.sdk.KeyPair;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Wallet {

    private static final int HARDENED = 0x80000000;

    /** 256 bits of entropy, 24 words. */
    public static char[] generate24WordMnemonic() throws WalletException {
        return Mnemonic.create(256);
    }

    /**
     * The key pair of account index for a phrase; passphrase may be null. An invalid phrase
     * throws MnemonicException.
     */
    public static KeyPair createKeyPair(char[] mnemonic, char[] passphrase, int index) throws WalletException {
        Mnemonic.validate(mnemonic);
        byte[] seed = Mnemonic.toSeed(mnemonic, passphrase);
        try {
            return KeyPair.fromSecretSeed(derivePath(seed, 44, 148, index));
        } catch (GeneralSecurityException e) {
            throw new WalletException("Key derivation failed: " + e.getMessage());
        }
    }

    /** SLIP-0010 for ed25519: only hardened children; returns the 32-byte private key. */
    private static byte[] derivePath(byte[] seed, int... path) throws GeneralSecurityException {
        byte[] i = hmacSha512("ed25519 seed".getBytes(StandardCharsets.UTF_8), seed);
        byte[] key = Arrays.copyOfRange(i, 0, 32);
        byte[] chainCode = Arrays.copyOfRange(i, 32, 64);
        for (int index : path) {
            ByteBuffer data = ByteBuffer.allocate(1 + 32 + 4);
            data.put((byte) 0).put(key).putInt(index | HARDENED);
            i = hmacSha512(chainCode, data.array());
            key = Arrays.copyOfRange(i, 0, 32);
            chainCode = Arrays.copyOfRange(i, 32, 64);
        }
        return key;
    }

    private static byte[] hmacSha512(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(key, "HmacSHA512"));
        return mac.doFinal(data);
    }
}
