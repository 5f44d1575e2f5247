/*
 * Client packet wrapping a Gson JsonObject along with two flags. The slave-only flag is fixed at
 * construction, while the sent-by-admin flag starts false and changes only through its setter. The
 * constructor stores the given JsonObject itself, so later changes to it show through getData.
 */
package com.torravio.netty.universal.packet.impl.data;

import com.google.gson.JsonObject;
import com.torravio.netty.universal.packet.CPacket;

import java.util.UUID;

@SuppressWarnings("unused")
public class CPacketJsonData extends CPacket {

    private JsonObject data;

    /**
     * Not set by the constructor, so it stays false until setSentByAdmin is called.
     */
    private boolean sentByAdmin;

    private boolean onlySendToSlave;

    public CPacketJsonData(UUID clientUuid, JsonObject data, boolean onlySendToSlave) {
        super(clientUuid);
        this.data = data;
        this.onlySendToSlave = onlySendToSlave;
    }

    public JsonObject getData() {
        return data;
    }

    public boolean isSentByAdmin() {
        return sentByAdmin;
    }

    public void setSentByAdmin(boolean sentByAdmin) {
        this.sentByAdmin = sentByAdmin;
    }

    public boolean shouldOnlySendToSlave() {
        return onlySendToSlave;
    }
}
