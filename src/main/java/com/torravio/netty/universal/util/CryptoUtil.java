/*
 * Encrypts bytes in one doFinal call with an RSA public key and the provider's default padding, so
 * the data must fit in one block.
 */
package com.torravio.netty.universal.util;

import javax.crypto.Cipher;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

public class CryptoUtil {

    public static byte[] encryptRsa(byte[] data, PublicKey publicKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
