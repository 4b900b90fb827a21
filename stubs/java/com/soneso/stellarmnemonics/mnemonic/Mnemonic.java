/*
 * Part of a small replacement for stellar-mnemonics (com.soneso.stellarmnemonics, not served from
 * Maven): BIP-0039 with the English word list. Entropy becomes words (11 bits a word, the last
 * bits a SHA-256 checksum of the entropy), words are checked the same way, and a phrase becomes
 * its 64-byte seed by PBKDF2-HMAC-SHA512 (2048 rounds, salt "mnemonic" + passphrase).
 */
package com.soneso.stellarmnemonics.mnemonic;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Mnemonic {

    private static final Map<String, Integer> INDEX = new HashMap<>();

    static {
        for (int i = 0; i < WordList.ENGLISH.length; i++) {
            INDEX.put(WordList.ENGLISH[i], i);
        }
    }

    private Mnemonic() {
    }

    /** A new phrase from entropyBits of SecureRandom entropy (128..256, a multiple of 32). */
    public static char[] create(int entropyBits) throws MnemonicException {
        if (entropyBits < 128 || entropyBits > 256 || entropyBits % 32 != 0) {
            throw new MnemonicException("Entropy must be 128 to 256 bits in steps of 32");
        }
        byte[] entropy = new byte[entropyBits / 8];
        new SecureRandom().nextBytes(entropy);
        return fromEntropy(entropy);
    }

    static char[] fromEntropy(byte[] entropy) throws MnemonicException {
        int entropyBits = entropy.length * 8;
        int checksumBits = entropyBits / 32;
        byte[] hash = sha256(entropy);
        int wordCount = (entropyBits + checksumBits) / 11;
        StringBuilder words = new StringBuilder();
        for (int w = 0; w < wordCount; w++) {
            int index = 0;
            for (int b = 0; b < 11; b++) {
                int bit = w * 11 + b;
                index = (index << 1) | (bit < entropyBits ? bitAt(entropy, bit) : bitAt(hash, bit - entropyBits));
            }
            if (w > 0) {
                words.append(' ');
            }
            words.append(WordList.ENGLISH[index]);
        }
        char[] result = new char[words.length()];
        words.getChars(0, words.length(), result, 0);
        return result;
    }

    /** Throws when a word is not in the list, the count is wrong or the checksum does not match. */
    public static void validate(char[] mnemonic) throws MnemonicException {
        String[] words = new String(mnemonic).trim().toLowerCase().split("\\s+");
        if (words.length < 12 || words.length > 24 || words.length % 3 != 0) {
            throw new MnemonicException("Invalid number of words: " + words.length);
        }
        int totalBits = words.length * 11;
        int checksumBits = totalBits / 33;
        int entropyBits = totalBits - checksumBits;
        boolean[] bits = new boolean[totalBits];
        for (int w = 0; w < words.length; w++) {
            Integer index = INDEX.get(words[w]);
            if (index == null) {
                throw new MnemonicException("Invalid word: " + words[w]);
            }
            for (int b = 0; b < 11; b++) {
                bits[w * 11 + b] = ((index >> (10 - b)) & 1) == 1;
            }
        }
        byte[] entropy = new byte[entropyBits / 8];
        for (int i = 0; i < entropyBits; i++) {
            if (bits[i]) {
                entropy[i / 8] |= (byte) (1 << (7 - i % 8));
            }
        }
        byte[] hash = sha256(entropy);
        for (int i = 0; i < checksumBits; i++) {
            if (bits[entropyBits + i] != (bitAt(hash, i) == 1)) {
                throw new MnemonicException("Invalid mnemonic checksum");
            }
        }
    }

    /** The BIP-0039 seed of a phrase; passphrase may be null. */
    public static byte[] toSeed(char[] mnemonic, char[] passphrase) throws MnemonicException {
        String words = Normalizer.normalize(CharBuffer.wrap(mnemonic), Normalizer.Form.NFKD);
        String salt = "mnemonic" + (passphrase == null ? "" : Normalizer.normalize(CharBuffer.wrap(passphrase), Normalizer.Form.NFKD));
        try {
            return pbkdf2HmacSha512(words.getBytes(StandardCharsets.UTF_8), salt.getBytes(StandardCharsets.UTF_8), 2048, 64);
        } catch (GeneralSecurityException e) {
            throw new MnemonicException("Fatal error when generating seed from mnemonic!");
        }
    }

    private static byte[] pbkdf2HmacSha512(byte[] password, byte[] salt, int iterations, int length)
            throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(password, "HmacSHA512"));
        int hashLength = mac.getMacLength();
        int blocks = (length + hashLength - 1) / hashLength;
        ByteBuffer out = ByteBuffer.allocate(blocks * hashLength);
        for (int block = 1; block <= blocks; block++) {
            mac.update(salt);
            mac.update(ByteBuffer.allocate(4).putInt(block).array());
            byte[] u = mac.doFinal();
            byte[] t = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++) {
                    t[j] ^= u[j];
                }
            }
            out.put(t);
        }
        return Arrays.copyOf(out.array(), length);
    }

    private static int bitAt(byte[] data, int bit) {
        return (data[bit / 8] >> (7 - bit % 8)) & 1;
    }

    private static byte[] sha256(byte[] data) throws MnemonicException {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new MnemonicException("SHA-256 is not available");
        }
    }
}
