package com.torravio.netty.universal.util;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UtilTest {

    @Test
    void hexadigestIsSignedSha1() throws Exception {
        assertEquals("4ed1f46bbe04bc756bcb17c0c7ce3e4632f06a48", MiscUtil.createHexadigest("Notch".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("-7c9d5b0044c130109a5d7b5fb5c317c02b4e28c1", MiscUtil.createHexadigest("jeb_".getBytes(StandardCharsets.US_ASCII)));
    }
}
