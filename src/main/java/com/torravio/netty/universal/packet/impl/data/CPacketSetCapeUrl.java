/*
 * Client packet carrying a URL string with the sender UUID, stored as given with no check of its
 * form.
 */
package com.torravio.netty.universal.packet.impl.data;

import com.torravio.netty.universal.packet.CPacket;

import java.util.UUID;

@SuppressWarnings("unused")
public class CPacketSetCapeUrl extends CPacket {

    private String url;

    public CPacketSetCapeUrl(UUID clientUuid, String url) {
        super(clientUuid);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
