package com.torravio.netty.universal.packet.impl.handshake;

import com.torravio.netty.universal.packet.IPacket;

import java.util.UUID;

public class SPacketBeginConnection implements IPacket {
    private String serverVersion;
    private UUID clientUuid;

    public SPacketBeginConnection(String serverVersion, UUID clientUuid) {
        this.serverVersion = serverVersion;
        this.clientUuid = clientUuid;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public UUID getClientUuid() {
        return clientUuid;
    }
}
