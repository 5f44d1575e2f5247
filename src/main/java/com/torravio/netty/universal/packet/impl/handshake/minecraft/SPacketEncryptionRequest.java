package com.torravio.netty.universal.packet.impl.handshake.minecraft;

import com.torravio.netty.universal.packet.IPacket;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class SPacketEncryptionRequest implements IPacket {
    private byte[] publicKeyEncoded, verifyToken;

    public SPacketEncryptionRequest(PublicKey publicKey, byte[] verifyToken) {
        this.publicKeyEncoded = publicKey.getEncoded();
        this.verifyToken = verifyToken;
    }

    public PublicKey getPublicKey() {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKeyEncoded));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        return null;
    }

    public byte[] getVerifyToken() {
        return verifyToken;
    }
}
