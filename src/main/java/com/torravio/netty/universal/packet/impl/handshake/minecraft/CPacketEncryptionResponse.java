package com.torravio.netty.universal.packet.impl.handshake.minecraft;

import com.torravio.netty.universal.packet.CPacket;

import java.util.UUID;

public class CPacketEncryptionResponse extends CPacket {
    private byte[] encryptedVerifyToken;
    private String username, serverId;

    public CPacketEncryptionResponse(UUID clientUuid, byte[] encryptedVerifyToken, String username, String serverId) {
        super(clientUuid);
        this.encryptedVerifyToken = encryptedVerifyToken;
        this.username = username;
        this.serverId = serverId;
    }

    public byte[] getEncryptedVerifyToken() {
        return encryptedVerifyToken;
    }

    public String getUsername() {
        return username;
    }

    public String getServerId() {
        return serverId;
    }
}
