/*
 * Base listener whose four callbacks (sent, received, connected, disconnected) all do nothing, so
 * subclasses override only the events they need.
 */
package com.torravio.netty.universal.packet;

import io.netty.channel.ChannelHandlerContext;

@SuppressWarnings("unused")
public class ListenerAdapter {

    public void onSent(ChannelHandlerContext connection, IPacket packet) {
    }

    public void onReceived(ChannelHandlerContext connection, IPacket packet) {
    }

    public void onConnected(ChannelHandlerContext connection) {
    }

    public void onDisconnected(ChannelHandlerContext connection) {
    }
}
