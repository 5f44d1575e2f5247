/*
 * Starts a client that signs in with Minecraft credentials and reconnects on its own. It then
 * registers a listener that prints each received packet in serialized form, and sends one announce
 * packet made from the command-line arguments. The same random UUID goes into the sign-in and the
 * announce.
 */
package com.torravio.netty.example;

import com.torravio.netty.client.NetClientBuilder;
import com.torravio.netty.universal.Constants;
import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.ListenerAdapter;
import com.torravio.netty.universal.packet.impl.data.CPacketAnnounce;
import com.torravio.netty.universal.util.SerializationUtil;

import io.netty.channel.ChannelHandlerContext;

import java.util.UUID;

/**
 * A caller's part: boots a client, prints what it receives and announces its arguments.
 */
public class Example {

    public static void main(String[] args) {
        UUID playerUuid = UUID.randomUUID();

        NetClientBuilder.create("Minecraft", "1.0", Constants.SERVER_BIND_ADDRESS, Constants.SERVER_BIND_PORT)
                .withMinecraftAuth("Example", "example-access-token", playerUuid)
                .setAutoReconnect()
                .boot();

        // The listener joins the current bootstrap's list after boot, so packets received before
        // this line reach only the listeners already there.
        UniversalNetty.getCurrentBootstrap().getUniversalNetty().getListenerAdapters().add(new ListenerAdapter() {
            @Override
            public void onReceived(ChannelHandlerContext connection, IPacket packet) {
                System.out.println("Received " + SerializationUtil.serializePacket(packet));
            }
        });

        // With no arguments the message is the empty string; otherwise the words are joined with
        // single spaces.
        UniversalNetty.getCurrentBootstrap().sendPacket(new CPacketAnnounce(playerUuid, String.join(" ", args)));
    }
}
