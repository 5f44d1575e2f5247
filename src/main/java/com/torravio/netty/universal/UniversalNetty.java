/*
 * Holds one side's listener list and outgoing packet queue, plus a static reference to the
 * bootstrap most recently passed to a constructor. Listeners, the network handler and the
 * dispatcher all reach shared state through getCurrentBootstrap, so building another instance
 * redirects them all.
 */
package com.torravio.netty.universal;

import com.torravio.netty.universal.bootstrap.AbstractBootstrap;
import com.torravio.netty.universal.enums.EnumNettySide;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.ListenerAdapter;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unused")
public class UniversalNetty {

    /**
     * Static and overwritten by every constructor call, so only the last bootstrap created is
     * current.
     */
    private static AbstractBootstrap currentBootstrap;

    /**
     * The copy-on-write list lets handler tasks iterate over listeners while others are added,
     * without a ConcurrentModificationException.
     */
    private final List<ListenerAdapter> listenerAdapters = new CopyOnWriteArrayList<>();

    private final EnumNettySide nettySide;

    /**
     * Concurrent queue, because PacketDispatcherThread polls it on its own thread while other
     * threads add to it.
     */
    private final Queue<IPacket> packetQueue = new ConcurrentLinkedQueue<>();

    public UniversalNetty(AbstractBootstrap currentBootstrap, EnumNettySide nettySide) {
        UniversalNetty.currentBootstrap = currentBootstrap;

        this.nettySide = nettySide;
    }

    public void init() {
    }

    public List<ListenerAdapter> getListenerAdapters() {
        return listenerAdapters;
    }

    public Queue<IPacket> getPacketQueue() {
        return packetQueue;
    }

    public EnumNettySide getKryoSide() {
        return nettySide;
    }

    public static AbstractBootstrap getCurrentBootstrap() {
        return currentBootstrap;
    }
}
