package com.torravio.netty.universal.util;

import com.google.gson.JsonObject;
import com.torravio.netty.universal.packet.impl.data.CPacketJsonData;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilTest {

    @Test
    void hexadigestIsSignedSha1() throws Exception {
        assertEquals("4ed1f46bbe04bc756bcb17c0c7ce3e4632f06a48", MiscUtil.createHexadigest("Notch".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("-7c9d5b0044c130109a5d7b5fb5c317c02b4e28c1", MiscUtil.createHexadigest("jeb_".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    void serializationRoundTripsPacketsAndRejectsOtherClasses() {
        JsonObject data = new JsonObject();
        data.addProperty("key", "value");
        CPacketJsonData packet = new CPacketJsonData(UUID.randomUUID(), data, true);

        CPacketJsonData copy = (CPacketJsonData) SerializationUtil.deserializePacket(SerializationUtil.serializePacket(packet));
        assertEquals(packet.getClientUuid(), copy.getClientUuid());
        assertEquals(data, copy.getData());
        assertTrue(copy.shouldOnlySendToSlave());

        assertNull(SerializationUtil.deserializePacket(String.class.getName() + "GO-END\"text\""));
    }
}
