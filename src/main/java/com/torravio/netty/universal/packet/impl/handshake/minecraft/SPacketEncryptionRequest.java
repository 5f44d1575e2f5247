package com.torravio.netty.universal.packet.impl.handshake.minecraft;

import com.torravio.netty.universal.packet.IPacket;

import java.security.InvalidKeyException;
import java.security.PublicKey;

import sun.security.rsa.RSAPublicKeyImpl;

public class SPacketEncryptionRequest implements IPacket {
    private byte[] publicKeyEncoded, verifyToken;

    public SPacketEncryptionRequest(PublicKey publicKey, byte[] verifyToken) {
        this.publicKeyEncoded = publicKey.getEncoded();
        this.verifyToken = verifyToken;
    }

    public PublicKey getPublicKey() {
        try {
            return new RSAPublicKeyImpl(publicKeyEncoded);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return null;
    }

    public byte[] getVerifyToken() {
        return verifyToken;
    }
}
