/*
 * Holds the running client's settings in the shared INSTANCE that ClientBootstrap and
 * HandshakeListener read. Brand, version, address and port are fixed when the object is built. The
 * slave and auto-reconnect flags, the Minecraft credentials and the auth method are set later. The
 * client UUID is null until set, which HandshakeListener does from SPacketBeginConnection.
 */
package com.torravio.netty.client;

import java.util.UUID;

/**
 * What the builder was given for the running client, and the UUID the server hands it.
 */
public class ClientData {

    /**
     * A ClientBootstrap copies this reference when constructed, so it must be set before a boot.
     */
    public static ClientData INSTANCE;

    private final String clientBrand, clientVersion, serverAddress;
    private final int bindPort;

    /**
     * Both are false unless set.
     */
    private boolean slave, autoReconnect;

    /**
     * Null unless set; HandshakeListener sends clientAuthMethod as it stands, null included.
     */
    private String minecraftUsername, minecraftAccessToken, clientAuthMethod;
    /**
     * clientUuid is overwritten at every SPacketBeginConnection that HandshakeListener handles, so
     * after a reconnect it holds the newest one.
     */
    private UUID minecraftPlayerUuid, clientUuid;

    public ClientData(String clientBrand, String clientVersion, String serverAddress, int bindPort) {
        this.clientBrand = clientBrand;
        this.clientVersion = clientVersion;
        this.serverAddress = serverAddress;
        this.bindPort = bindPort;
    }

    public String getClientBrand() {
        return clientBrand;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getBindPort() {
        return bindPort;
    }

    public boolean isSlave() {
        return slave;
    }

    public void setSlave(boolean slave) {
        this.slave = slave;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /**
     * ClientBootstrap.reconnect checks this before its pause, so clearing it during the pause does
     * not stop the reboot that follows.
     */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public String getMinecraftUsername() {
        return minecraftUsername;
    }

    public void setMinecraftUsername(String minecraftUsername) {
        this.minecraftUsername = minecraftUsername;
    }

    public String getMinecraftAccessToken() {
        return minecraftAccessToken;
    }

    public void setMinecraftAccessToken(String minecraftAccessToken) {
        this.minecraftAccessToken = minecraftAccessToken;
    }

    public UUID getMinecraftPlayerUuid() {
        return minecraftPlayerUuid;
    }

    public void setMinecraftPlayerUuid(UUID minecraftPlayerUuid) {
        this.minecraftPlayerUuid = minecraftPlayerUuid;
    }

    public String getClientAuthMethod() {
        return clientAuthMethod;
    }

    public void setClientAuthMethod(String clientAuthMethod) {
        this.clientAuthMethod = clientAuthMethod;
    }

    public UUID getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(UUID clientUuid) {
        this.clientUuid = clientUuid;
    }
}
