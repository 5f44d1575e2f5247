package com.torravio.netty.universal.packet.impl.handshake;

import com.torravio.netty.universal.packet.CPacket;

import java.util.UUID;

public class CPacketBeginResponse extends CPacket {
    private String clientBrand;
    private String clientVersion, clientAuthMethod;
    private boolean slave;

    public CPacketBeginResponse(UUID clientUuid, String clientBrand, String clientVersion, String clientAuthMethod, boolean slave) {
        super(clientUuid);
        this.clientBrand = clientBrand;
        this.clientVersion = clientVersion;
        this.clientAuthMethod = clientAuthMethod;
        this.slave = slave;
    }

    public String getClientBrand() {
        return clientBrand;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getClientAuthMethod() {
        return clientAuthMethod;
    }

    public boolean isSlave() {
        return slave;
    }
}
