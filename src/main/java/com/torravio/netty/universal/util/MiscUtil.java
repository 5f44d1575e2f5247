package com.torravio.netty.universal.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MiscUtil {

    /**
     * The server-id hash: SHA-1 over all parts, as a signed hexadecimal number.
     */
    public static String createHexadigest(byte[]... parts) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return new BigInteger(digest.digest()).toString(16);
    }
}
