package com.torravio.netty.universal.bootstrap;

import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.packet.IPacket;

/**
 * One side's connection: its UniversalNetty, and the way packets go out.
 */
public abstract class AbstractBootstrap {

    protected UniversalNetty universalNetty;

    public UniversalNetty getUniversalNetty() {
        return universalNetty;
    }

    /**
     * Queues the packet for the dispatcher and hands it to every listener's onSent.
     */
    public abstract void sendPacket(IPacket packet);
}
