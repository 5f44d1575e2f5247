/*
 * Answers the server's SPacketBeginConnection. It stores the UUID the packet carries in the shared
 * ClientData and sends back a CPacketBeginResponse with that UUID, the brand, version, auth method
 * and slave flag. Other packets pass through untouched.
 */
package com.torravio.netty.client.listeners;

import com.torravio.netty.client.ClientData;
import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.ListenerAdapter;
import com.torravio.netty.universal.packet.impl.handshake.CPacketBeginResponse;
import com.torravio.netty.universal.packet.impl.handshake.SPacketBeginConnection;

import io.netty.channel.ChannelHandlerContext;

/**
 * Keeps the UUID the server hands out and answers with who this client is.
 */
public class HandshakeListener extends ListenerAdapter {

    @Override
    public void onReceived(ChannelHandlerContext connection, IPacket packet) {
        if (packet instanceof SPacketBeginConnection) {
            ClientData data = ClientData.INSTANCE;
            // Stored first because the response reads the UUID back out of ClientData.
            data.setClientUuid(((SPacketBeginConnection) packet).getClientUuid());

            UniversalNetty.getCurrentBootstrap().sendPacket(
                    new CPacketBeginResponse(
                            data.getClientUuid(),
                            data.getClientBrand(),
                            data.getClientVersion(),
                            data.getClientAuthMethod(),
                            data.isSlave()
                    )
            );
        }
    }
}
