/*
 * Drains the shared outgoing packet queue in an endless loop: each pass takes at most one packet,
 * serializes it and writes it to the client bootstrap's channel, then sleeps 75 ms. At most about
 * 13 packets a second (1000 / 75) leave this way.
 */
package com.torravio.netty.client.threads;

import com.torravio.netty.client.ClientBootstrap;
import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.util.SerializationUtil;

public class PacketDispatcherThread implements Runnable {

    @Override
    public void run() {
        while (true) {
            // poll returns null on an empty queue, so an empty pass only sleeps.
            IPacket packet = UniversalNetty.getCurrentBootstrap().getUniversalNetty().getPacketQueue().poll();

            if (packet != null) {
                ((ClientBootstrap) UniversalNetty.getCurrentBootstrap()).getChannel().writeAndFlush(SerializationUtil.serializePacket(packet));
            }

            try {
                Thread.sleep(75);
            } catch (InterruptedException e) {
                // An interrupt is printed and the loop keeps going; it does not stop the thread.
                e.printStackTrace();
            }
        }
    }
}
