package com.torravio.netty.stubs;

import com.google.gson.Gson;
import com.torravio.netty.universal.Constants;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.impl.data.CPacketAnnounce;
import com.torravio.netty.universal.packet.impl.data.CPacketJsonData;
import com.torravio.netty.universal.packet.impl.data.CPacketSetCapeUrl;
import com.torravio.netty.universal.packet.impl.data.SPacketReloadUser;
import com.torravio.netty.universal.packet.impl.handshake.CPacketBeginResponse;
import com.torravio.netty.universal.packet.impl.handshake.SPacketBeginConnection;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.CPacketEncryptionResponse;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.CPacketLoginStart;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.SPacketEncryptionRequest;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.SPacketLoginFailure;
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

import javax.crypto.Cipher;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the server this library connects to. The real server is not in this repo and is
 * not rebuilt: this plain one speaks the same framing and packets, prints every packet it
 * receives, and hands each new connection a fresh UUID with SPacketBeginConnection. It checks a
 * Minecraft login against its RSA key, the connection's verify token and the session stand-in,
 * and relays announce and JSON data packets, and a reload of whoever sets a cape URL.
 */
public class ServerStandIn {

    private static final Gson GSON = new Gson();

    public final ChannelGroup clients = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    public final List<IPacket> received = new CopyOnWriteArrayList<>();
    public final List<String> loggedIn = new CopyOnWriteArrayList<>();

    private final SessionStandIn session;
    private final KeyPair keyPair;
    private final EventLoopGroup group = new NioEventLoopGroup();
    private final Channel serverChannel;

    public ServerStandIn(int port, SessionStandIn session) throws GeneralSecurityException, InterruptedException {
        this.session = session;
        keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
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

        private final byte[] verifyToken = new byte[4];
        private boolean slave;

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

            if (packet instanceof CPacketBeginResponse) {
                slave = ((CPacketBeginResponse) packet).isSlave();
            } else if (packet instanceof CPacketLoginStart) {
                new SecureRandom().nextBytes(verifyToken);
                send(ctx.channel(), new SPacketEncryptionRequest(keyPair.getPublic(), verifyToken));
            } else if (packet instanceof CPacketEncryptionResponse) {
                login(ctx.channel(), (CPacketEncryptionResponse) packet);
            } else if (packet instanceof CPacketSetCapeUrl) {
                UUID sender = ((CPacketSetCapeUrl) packet).getClientUuid();
                relay(new SPacketReloadUser(sender, sender), false);
            } else if (packet instanceof CPacketAnnounce || packet instanceof CPacketJsonData) {
                relay(packet, packet instanceof CPacketJsonData && ((CPacketJsonData) packet).shouldOnlySendToSlave());
            }
        }

        /**
         * To every connected client, the sender included.
         */
        private void relay(IPacket packet, boolean onlyToSlaves) {
            clients.stream()
                    .filter(client -> !onlyToSlaves || client.pipeline().get(Connection.class).slave)
                    .forEach(client -> send(client, packet));
        }

        private void login(Channel channel, CPacketEncryptionResponse response) {
            String failure = null;
            try {
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                if (!Arrays.equals(cipher.doFinal(response.getEncryptedVerifyToken()), verifyToken)) {
                    failure = "the verify token does not match";
                }
            } catch (GeneralSecurityException e) {
                failure = "the verify token does not decrypt: " + e;
            }
            if (failure == null && !session.hasJoined(response.getServerId())) {
                failure = "the session server holds no join for server id " + response.getServerId();
            }

            if (failure == null) {
                loggedIn.add(response.getUsername());
                System.out.println("Logged in: " + response.getUsername());
            } else {
                System.out.println("Login of " + response.getUsername() + " failed: " + failure);
                send(channel, new SPacketLoginFailure());
            }
        }
    }

    /**
     * Listens on Constants.SERVER_BIND_ADDRESS, at the port given or Constants.SERVER_BIND_PORT,
     * with the session stand-in on the next port.
     */
    public static void main(String[] args) throws GeneralSecurityException, InterruptedException, IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Constants.SERVER_BIND_PORT;
        SessionStandIn session = new SessionStandIn(port + 1);
        new ServerStandIn(port, session);
        System.out.println("Server stand-in listening on " + Constants.SERVER_BIND_ADDRESS + ":" + port);
        System.out.println("Session stand-in: point clients at it with -Dnetclient.joinUrl=" + session.getJoinUrl());
    }
}
