/*
 * Netty inbound handler that turns channel reads, activations and deactivations into
 * ListenerAdapter calls. Each event is passed to Multithreading.run as a task, and the task walks
 * every listener registered with the current bootstrap's UniversalNetty. Exceptions never reach
 * the listeners.
 */
package com.torravio.netty.universal.packet;

import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.util.Multithreading;
import com.torravio.netty.universal.util.SerializationUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Listens for and handles received packets and other events.
 */
@SuppressWarnings("unused")
public class NettyListenerAdapter extends SimpleChannelInboundHandler<String> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
        // Deserialization runs inside the forEach lambda, so each listener gets its own freshly
        // deserialized packet; with three listeners, the same string is deserialized three times.
        Multithreading.run(() -> UniversalNetty.getCurrentBootstrap().getUniversalNetty().getListenerAdapters().forEach(listener -> listener.onReceived(ctx, SerializationUtil.deserializePacket(msg))));
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        Multithreading.run(() -> UniversalNetty.getCurrentBootstrap().getUniversalNetty().getListenerAdapters().forEach(listener -> listener.onConnected(ctx)));
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // The listener list is read when the task runs, not when the event fires, so a listener
        // added in between still gets the call.
        Multithreading.run(() -> UniversalNetty.getCurrentBootstrap().getUniversalNetty().getListenerAdapters().forEach(listener -> listener.onDisconnected(ctx)));
    }

    /**
     * Exceptions are not forwarded to any listener; they are printed and the channel is closed.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }
}
