package com.torravio.netty.client;

import com.torravio.netty.stubs.ServerStandIn;
import com.torravio.netty.universal.Constants;
import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.packet.impl.data.CPacketAnnounce;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClientTest {

    private ServerStandIn server;

    @BeforeEach
    void startServer() throws InterruptedException {
        server = new ServerStandIn(0);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    private NetClientBuilder client(String name) {
        return NetClientBuilder.create(name, "1.0", Constants.SERVER_BIND_ADDRESS, server.getPort());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void clientWithMinecraftAuthReachesServer() throws InterruptedException {
        client("Test").withMinecraftAuth("Tester", "token", UUID.randomUUID()).boot();
        await(() -> server.clients.size() == 1);

        UniversalNetty.getCurrentBootstrap().sendPacket(new CPacketAnnounce(UUID.randomUUID(), "hello"));
        await(() -> server.received.stream().anyMatch(packet -> packet instanceof CPacketAnnounce && ((CPacketAnnounce) packet).getMessage().equals("hello")));
    }

    @Test
    void clientWithNeitherAuthNorSlaveDoesNotConnect() throws InterruptedException {
        client("Test").boot();
        Thread.sleep(500);
        assertEquals(0, server.clients.size());
    }
}
