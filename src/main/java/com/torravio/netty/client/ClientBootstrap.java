/*
 * Connects the client to the server and boots it again when the connection closes. init builds a
 * fresh client-side UniversalNetty and starts the shared packet dispatcher at most once. It
 * carries over the listeners of a previous ClientBootstrap that shares the same ClientData, or
 * else installs the two handshake listeners, then opens a channel whose pipeline ends in
 * NettyListenerAdapter. sendPacket only queues the packet and notifies listeners. The channel's
 * close runs reconnect, which reboots from LAST_BUILDER when auto-reconnect is on and this
 * bootstrap is still current.
 */
package com.torravio.netty.client;

import com.torravio.netty.client.listeners.HandshakeListener;
import com.torravio.netty.client.listeners.MinecraftHandshakeListener;
import com.torravio.netty.client.threads.PacketDispatcherThread;
import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.bootstrap.AbstractBootstrap;
import com.torravio.netty.universal.enums.EnumNettySide;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.NettyListenerAdapter;
import com.torravio.netty.universal.packet.ListenerAdapter;
import com.torravio.netty.universal.util.Multithreading;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connects the client to ClientData's address and port; each serialized packet travels as one
 * length-prefixed UTF-8 frame.
 */
public class ClientBootstrap extends AbstractBootstrap {

    /**
     * reconnect boots from this, so it must hold a builder before the connection of an
     * auto-reconnecting client closes.
     */
    public static NetClientBuilder LAST_BUILDER;

    /**
     * Shared by every boot and not shut down in this class, so reconnects reuse the same
     * event-loop threads.
     */
    private static final EventLoopGroup GROUP = new NioEventLoopGroup();

    /**
     * The dispatcher reads the current bootstrap at every tick, so one serves every boot.
     */
    private static final AtomicBoolean DISPATCHER_STARTED = new AtomicBoolean();

    private static final long RECONNECT_DELAY_MS = 1000;

    /**
     * Read from the static instance when this bootstrap is built; init compares it by identity to
     * recognise a reboot of the same client.
     */
    private final ClientData clientData = ClientData.INSTANCE;

    /**
     * Assigned in init before the connect finishes; sendPacket dereferences it and getChannel
     * returns it, so both belong after init.
     */
    private Channel channel;

    public void init() throws InterruptedException {
        AbstractBootstrap previous = UniversalNetty.getCurrentBootstrap();
        universalNetty = new UniversalNetty(this, EnumNettySide.CLIENT);
        List<ListenerAdapter> listeners = universalNetty.getListenerAdapters();
        if (previous instanceof ClientBootstrap && ((ClientBootstrap) previous).clientData == clientData) {
            // The same client booting again keeps its listeners, the caller's among them.
            listeners.addAll(previous.getUniversalNetty().getListenerAdapters());
        } else {
            // A first boot, or one that follows a bootstrap with other ClientData, starts with
            // just these two listeners, and any listeners added to that earlier bootstrap are left
            // behind.
            listeners.add(new HandshakeListener());
            listeners.add(new MinecraftHandshakeListener());
        }

        // compareAndSet lets only the first init through, even when two run at once, so a reboot
        // never adds a second dispatcher.
        if (DISPATCHER_STARTED.compareAndSet(false, true)) {
            Multithreading.run(new PacketDispatcherThread());
        }

        ChannelFuture future = new Bootstrap()
                .group(GROUP)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Inbound, the frame decoder reads a 4-byte length and strips it before
                        // the UTF-8 decoder runs. Outbound, the string is encoded and then
                        // prefixed, so a 5-byte message goes out as 00 00 00 05 followed by its
                        // bytes. The server must use the same layout, as ServerStandIn does.
                        ch.pipeline().addLast(
                                new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                                new LengthFieldPrepender(4),
                                new StringDecoder(StandardCharsets.UTF_8),
                                new StringEncoder(StandardCharsets.UTF_8),
                                new NettyListenerAdapter());
                    }
                })
                .connect(clientData.getServerAddress(), clientData.getBindPort());
        // Taken before sync so the close listener is attached even when the connect fails; a
        // failed connect closes the channel and so also leads to reconnect.
        channel = future.channel();
        // Closed when the connection drops, or when it cannot be made.
        channel.closeFuture().addListener(closed -> Multithreading.run(this::reconnect));
        // Blocks until connected; a failed connect makes sync throw out of init.
        future.sync();
    }

    /**
     * With auto-reconnect, boots again from LAST_BUILDER after a pause, unless another boot has
     * taken over since.
     */
    private void reconnect() {
        if (!clientData.isAutoReconnect()) return;

        try {
            Thread.sleep(RECONNECT_DELAY_MS);
        } catch (InterruptedException e) {
            // An interrupted pause is only printed, and the reboot check still runs.
            e.printStackTrace();
        }

        // A bootstrap that has been replaced does not reboot, so the close of an old connection
        // starts no second client.
        if (UniversalNetty.getCurrentBootstrap() == this) {
            LAST_BUILDER.boot();
        }
    }

    @Override
    public void sendPacket(IPacket packet) {
        universalNetty.getPacketQueue().add(packet);
        // Listeners get onSent right after queuing, before the packet is necessarily written. The
        // context is found by handler class and is null if NettyListenerAdapter is not in the
        // pipeline.
        ChannelHandlerContext connection = channel.pipeline().context(NettyListenerAdapter.class);
        universalNetty.getListenerAdapters().forEach(listener -> listener.onSent(connection, packet));
    }

    public Channel getChannel() {
        return channel;
    }
}
