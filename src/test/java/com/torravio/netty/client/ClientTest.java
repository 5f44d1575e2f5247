/*
 * Boots real clients against a ServerStandIn and a SessionStandIn started fresh for each test, and
 * checks what the server receives. The tests cover data order, the handshake answer, the Minecraft
 * login through the session server and its failure path, slave behaviour, relays to the caller's
 * listener and reconnects. One test only drives a packet queue from several threads.
 * ClientData.INSTANCE and the current bootstrap are process-wide, so each test starts from
 * whatever the previous one left.
 */
package com.torravio.netty.client;

import com.torravio.netty.stubs.ServerStandIn;
import com.torravio.netty.stubs.SessionStandIn;
import com.torravio.netty.universal.Constants;
import com.google.gson.JsonObject;
import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.enums.EnumNettySide;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.ListenerAdapter;
import com.torravio.netty.universal.packet.impl.data.CPacketAnnounce;
import com.torravio.netty.universal.packet.impl.data.CPacketJsonData;
import com.torravio.netty.universal.packet.impl.data.CPacketSetCapeUrl;
import com.torravio.netty.universal.packet.impl.handshake.CPacketBeginResponse;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.CPacketEncryptionResponse;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.CPacketLoginStart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClientTest {

    private SessionStandIn session;
    private ServerStandIn server;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick free ports; the session server comes first because the
        // server checks logins against it.
        session = new SessionStandIn(0);
        server = new ServerStandIn(0, session);
        // Set anew before every test, so the broken URL one test puts here does not carry into the
        // next.
        System.setProperty("netclient.joinUrl", session.getJoinUrl());
    }

    @AfterEach
    void stopServer() {
        server.stop();
        session.stop();
    }

    private NetClientBuilder client(String name) {
        return NetClientBuilder.create(name, "1.0", Constants.SERVER_BIND_ADDRESS, server.getPort());
    }

    private <T> List<T> received(Class<T> type) {
        // Filters the server's record of received packets by type, keeping arrival order.
        return server.received.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private static List<ListenerAdapter> listeners() {
        return UniversalNetty.getCurrentBootstrap().getUniversalNetty().getListenerAdapters();
    }

    private void restartServer() throws Exception {
        int port = server.getPort();
        server.stop();
        // The pause is longer than the client's one-second reconnect delay, so a reconnecting
        // client's first attempt can fall in the gap when nothing listens on the port.
        Thread.sleep(1500);
        // Same port and same session server, so the client's address and the join records stay
        // valid.
        server = new ServerStandIn(port, session);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so that a
        // condition which never held fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void clientWithMinecraftAuthSendsDataPacketsInOrder() throws InterruptedException {
        client("Test").withMinecraftAuth("Tester", "token", UUID.randomUUID()).boot();
        // The server counts a channel as soon as it becomes active, before any login, so this
        // waits only for the connection.
        await(() -> server.clients.size() == 1);

        UUID uuid = UUID.randomUUID();
        UniversalNetty.getCurrentBootstrap().sendPacket(new CPacketAnnounce(uuid, "hello"));
        UniversalNetty.getCurrentBootstrap().sendPacket(new CPacketJsonData(uuid, new JsonObject(), false));
        UniversalNetty.getCurrentBootstrap().sendPacket(new CPacketSetCapeUrl(uuid, "cape"));

        await(() -> received(CPacketSetCapeUrl.class).size() == 1);
        // The last three packets must be the three data packets in the order they were sent; this
        // relies on no other packet reaching the server after them.
        List<IPacket> data = server.received.subList(server.received.size() - 3, server.received.size());
        assertEquals("hello", ((CPacketAnnounce) data.get(0)).getMessage());
        assertTrue(data.get(1) instanceof CPacketJsonData);
        assertEquals("cape", ((CPacketSetCapeUrl) data.get(2)).getUrl());
    }

    @Test
    void packetsQueuedFromSeveralThreadsAreAllPolled() throws InterruptedException {
        // Only this queue is exercised: 4 writers times 20000 offers must equal 80000 polls.
        Queue<IPacket> queue = new UniversalNetty(UniversalNetty.getCurrentBootstrap(), EnumNettySide.CLIENT).getPacketQueue();
        List<Thread> writers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Thread writer = new Thread(() -> {
                for (int j = 0; j < 20000; j++) {
                    queue.offer(new CPacketAnnounce(null, "queued"));
                }
            });
            writer.start();
            writers.add(writer);
        }
        int polled = 0;
        // Polling while writers run tests concurrent offer and poll; the second loop drains
        // whatever is left once all have finished.
        while (writers.stream().anyMatch(Thread::isAlive)) {
            polled += queue.poll() == null ? 0 : 1;
        }
        while (queue.poll() != null) {
            polled++;
        }
        assertEquals(80000, polled);
    }

    @Test
    void callersListenerReceivesRelayedPacket() throws InterruptedException {
        client("Test").setSlave().boot();
        List<IPacket> packets = new CopyOnWriteArrayList<>();
        // Added after boot, so packets the client received earlier are not seen by this listener.
        listeners().add(new ListenerAdapter() {
            @Override
            public void onReceived(ChannelHandlerContext connection, IPacket packet) {
                packets.add(packet);
            }
        });

        UUID uuid = UUID.randomUUID();
        // The server relays announce packets to every client, the sender included, so the client's
        // own listener sees this one come back.
        UniversalNetty.getCurrentBootstrap().sendPacket(new CPacketAnnounce(uuid, "relayed"));
        // Other packets such as the begin packet also arrive, so the check looks among them for
        // this message and UUID.
        await(() -> packets.stream().anyMatch(packet -> packet instanceof CPacketAnnounce
                && ((CPacketAnnounce) packet).getMessage().equals("relayed") && ((CPacketAnnounce) packet).getClientUuid().equals(uuid)));
    }

    @Test
    void clientWithNeitherAuthNorSlaveDoesNotConnect() throws InterruptedException {
        client("Test").boot();
        Thread.sleep(500);
        // Without Minecraft auth or the slave flag the client is expected not to connect, so the
        // server holds no channel after half a second.
        assertEquals(0, server.clients.size());
    }

    @Test
    void minecraftClientLogsInThroughSessionServer() throws InterruptedException {
        client("Minecraft").withMinecraftAuth("Tester", "token", UUID.randomUUID()).boot();
        // The username enters loggedIn only after both the verify token and the session join check
        // out on the server.
        await(() -> server.loggedIn.contains("Tester"));

        CPacketBeginResponse begin = received(CPacketBeginResponse.class).get(0);
        assertEquals("Minecraft", begin.getClientBrand());
        assertEquals("1.0", begin.getClientVersion());
        assertEquals(Constants.AUTH_METHOD_MINECRAFT, begin.getClientAuthMethod());
        // The client must echo the UUID the server handed it, which HandshakeListener stored in
        // ClientData.
        assertEquals(ClientData.INSTANCE.getClientUuid(), begin.getClientUuid());
    }

    @Test
    void sessionAnswerOtherThan204SendsNoEncryptionResponse() throws InterruptedException {
        // The session server has no context at this path, so the join gets a 404 instead of a 204.
        System.setProperty("netclient.joinUrl", session.getJoinUrl().replace("/session/", "/nowhere/"));
        client("Minecraft").withMinecraftAuth("Tester", "token", UUID.randomUUID()).boot();
        // Seeing the login start means the client got as far as the encryption step, so a missing
        // encryption response afterwards comes from the failed join.
        await(() -> !received(CPacketLoginStart.class).isEmpty());

        // A fixed wait, because the absence of a packet cannot be awaited.
        Thread.sleep(1000);
        assertTrue(received(CPacketEncryptionResponse.class).isEmpty());
    }

    @Test
    void slaveClientAnswersBeginAndStartsNoLogin() throws InterruptedException {
        client(Constants.CLIENT_BRAND_OVERSEE).setSlave().boot();
        await(() -> !received(CPacketBeginResponse.class).isEmpty());
        assertTrue(received(CPacketBeginResponse.class).get(0).isSlave());

        Thread.sleep(500);
        assertTrue(received(CPacketLoginStart.class).isEmpty());
    }

    @Test
    void onlyAutoReconnectClientIsBackAfterServerRestart() throws Exception {
        client("Minecraft").withMinecraftAuth("Stays", "token", UUID.randomUUID()).boot();
        await(() -> server.loggedIn.contains("Stays"));
        restartServer();
        // Longer than the one-second reconnect delay, so any reconnect would already show on the
        // new server.
        Thread.sleep(1500);
        assertTrue(server.clients.isEmpty());

        client("Minecraft").withMinecraftAuth("Returns", "token", UUID.randomUUID()).setAutoReconnect().boot();
        await(() -> server.loggedIn.contains("Returns"));
        List<String> events = new CopyOnWriteArrayList<>();
        // Added after the first login and before the restart, so only the reconnect's events are
        // recorded. The listener survives the reboot because init copies listeners when the same
        // ClientData boots again.
        listeners().add(new ListenerAdapter() {
            @Override
            public void onConnected(ChannelHandlerContext connection) {
                events.add("connected");
            }

            @Override
            public void onDisconnected(ChannelHandlerContext connection) {
                events.add("disconnected");
            }
        });
        restartServer();
        // The new server's loggedIn list starts empty, so this waits for a fresh login after the
        // reconnect.
        await(() -> server.loggedIn.contains("Returns"));
        await(() -> events.size() >= 2);
        // The old connection's close must be reported before the new one opens.
        assertEquals(List.of("disconnected", "connected"), events);
        // Turned off so the server stop in stopServer does not start a reconnect that would
        // outlive this test.
        ClientData.INSTANCE.setAutoReconnect(false);
    }
}
