/*
 * Although its name starts with S, it extends CPacket, so it carries the sender UUID plus a second
 * UUID, target, set once at construction.
 */
package com.torravio.netty.universal.packet.impl.data;

import com.torravio.netty.universal.packet.CPacket;

import java.util.UUID;

@SuppressWarnings("unused")
public class SPacketReloadUser extends CPacket {

    private UUID target;

    public SPacketReloadUser(UUID clientUuid, UUID target) {
        super(clientUuid);
        this.target = target;
    }

    public UUID getTarget() {
        return target;
    }
}
