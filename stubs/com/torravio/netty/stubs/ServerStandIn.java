package com.torravio.netty.stubs;

import com.google.gson.Gson;
import com.torravio.netty.universal.Constants;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.impl.handshake.SPacketBeginConnection;
import com.torravio.netty.universal.util.SerializationUtil;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the server this library connects to. The real server is not in this repo and is
 * not rebuilt: this plain one speaks the same framing and packets, prints every packet it
 * receives, and hands each new connection a fresh UUID with SPacketBeginConnection.
 */
public class ServerStandIn {

    private static final Gson GSON = new Gson();

    public final ChannelGroup clients = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    public final List<IPacket> received = new CopyOnWriteArrayList<>();

    private final EventLoopGroup group = new NioEventLoopGroup();
    private final Channel serverChannel;

    public ServerStandIn(int port) throws InterruptedException {
        serverChannel = new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(
                                new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                                new LengthFieldPrepender(4),
                                new StringDecoder(StandardCharsets.UTF_8),
                                new StringEncoder(StandardCharsets.UTF_8),
                                new Connection());
                    }
                })
                .bind(Constants.SERVER_BIND_ADDRESS, port).sync().channel();
    }

    public int getPort() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        group.shutdownGracefully(0, 5, TimeUnit.SECONDS).syncUninterruptibly();
    }

    private static void send(Channel channel, IPacket packet) {
        channel.writeAndFlush(SerializationUtil.serializePacket(packet));
    }

    /**
     * One per connection.
     */
    private class Connection extends SimpleChannelInboundHandler<String> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            clients.add(ctx.channel());
            System.out.println("Connected: " + ctx.channel().remoteAddress());
            send(ctx.channel(), new SPacketBeginConnection("stand-in", UUID.randomUUID()));
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String msg) {
            IPacket packet = SerializationUtil.deserializePacket(msg);
            System.out.println("Received " + packet.getClass().getSimpleName() + " " + GSON.toJson(packet));
            received.add(packet);
        }
    }

    /**
     * Listens on Constants.SERVER_BIND_ADDRESS, at the port given or Constants.SERVER_BIND_PORT.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Constants.SERVER_BIND_PORT;
        new ServerStandIn(port);
        System.out.println("Server stand-in listening on " + Constants.SERVER_BIND_ADDRESS + ":" + port);
    }
}
