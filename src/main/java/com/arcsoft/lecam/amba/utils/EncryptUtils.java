/*
 * Turns strings into uppercase hex text of AES ciphertext and back, using a 128-bit key derived on
 * each call from the fixed MasterString. encrypt converts the string to bytes, runs the private
 * byte-array encrypt and hex-encodes the result with toHex. decrypt reverses this with toByte and
 * the private decrypt. Both public methods catch every exception and print it, so failures show up
 * as return values rather than throws.
 */
package com.arcsoft.lecam.amba.utils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    // AES 为加密算法，想要修改秘钥可以修改 MasterString
    private static final String MasterString = "PLACEHOLDER_MASTER_KEY";
    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // Emits the high nibble, then the low nibble, each masked to 0..15. For byte -1 (0xFF) the
        // sign-extended shift gives -1, which the mask turns into 15, so the output is "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static String decrypt(String tmpInput) {
        if (tmpInput == null) {
            return null;
        }

        String result = null;
        byte[] tmp = new byte[0];
        try {
            // If key derivation, hex parsing or decryption throws, tmp stays the empty array and
            // the method returns an empty string rather than null.
            tmp = decrypt(getRawKey(MasterString.getBytes()), toByte(tmpInput));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new String(tmp);
        return result;
    }

    /**
     * 解密
     */
    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * 加密
     */
    public static String encrypt(String tmpInput) {
        String result = null;
        byte[] tmp = null;
        if (tmpInput != null) {
            try {
                // On failure tmp stays null, and toHex maps null to "". So encrypt returns "" when
                // encryption fails and null only for null input.
                tmp = encrypt(getRawKey(MasterString.getBytes()), tmpInput.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = toHex(tmp);
        }
        return result;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * Decodes hex to raw bytes and builds a string with the platform default charset, so it undoes
     * toHex(String) only when both sides use the same charset.
     */
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    private static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        // From API 24 the "Crypto" provider is gone and a seeded SHA1PRNG no longer gives the same
        // bytes twice, so the key is taken from a digest of the seed instead.
        if (SystemUtils.getVersionNO() >= 24) {
            // SHA-256 yields 32 bytes; keeping the first 16 gives the same 128-bit key size that
            // the KeyGenerator branch below requests.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
        }
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = null;
        if (SystemUtils.getVersionNO() >= 17) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    public static byte[] toByte(String hexString) {
        // Each byte takes two hex characters, so an odd-length input drops its last character.
        // "1F" parses to 31, and "FF" parses to 255, which the cast stores as -1. A pair that is
        // not hex throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            String tmp = hexString.substring(2 * i, 2 * i + 2);
            int tmpInt = Integer.valueOf(tmp, 16);
            result[i] = (byte) tmpInt;
        }
        return result;
    }

    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    public static String toHex(byte[] buf) {
        String result = null;
        if (buf == null) {
            result = "";
        } else {
            StringBuffer result1 = new StringBuffer(2 * buf.length);
            for (int i = 0; i < buf.length; i++) {
                appendHex(result1, buf[i]);
            }
            result = result1.toString();
        }
        return result;
    }
}
