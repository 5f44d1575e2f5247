/*
 * Client packet carrying a free-form message with the sender UUID; both are set at construction
 * and exposed only through getters.
 */
package com.torravio.netty.universal.packet.impl.data;

import com.torravio.netty.universal.packet.CPacket;

import java.util.UUID;

@SuppressWarnings("unused")
public class CPacketAnnounce extends CPacket {

    private String message;

    public CPacketAnnounce(UUID clientUuid, String message) {
        super(clientUuid);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
