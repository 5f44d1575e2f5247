package com.torravio.netty.universal.packet.impl.handshake.minecraft;

import com.torravio.netty.universal.packet.CPacket;

import java.util.UUID;

public class CPacketLoginStart extends CPacket {
    public CPacketLoginStart(UUID clientUuid) {
        super(clientUuid);
    }
}
