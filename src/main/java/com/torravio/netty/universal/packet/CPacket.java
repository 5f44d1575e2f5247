/*
 * Base for client packets, which carry the sender's UUID; the UUID is set once in the constructor
 * and is only read afterwards.
 */
package com.torravio.netty.universal.packet;

import java.util.UUID;

public abstract class CPacket implements IPacket {

    private UUID clientUuid;

    public CPacket(UUID clientUuid) {
        this.clientUuid = clientUuid;
    }

    public UUID getClientUuid() {
        return clientUuid;
    }
}
