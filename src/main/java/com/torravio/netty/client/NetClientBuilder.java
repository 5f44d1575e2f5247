/*
 * Collects a client's name, version, server address and port into a ClientData, and chained calls
 * can mark it as a slave, turn on auto-reconnect or attach Minecraft credentials. boot then
 * publishes this builder and its data through static fields and creates and initializes a
 * ClientBootstrap. Call withMinecraftAuth or setSlave before boot, because without either one boot
 * returns silently and nothing starts.
 */
package com.torravio.netty.client;

import com.torravio.netty.universal.Constants;

import java.util.UUID;

@SuppressWarnings("unused")
public class NetClientBuilder {

    private ClientData clientData;

    /**
     * Set only by withMinecraftAuth; together with the slave flag it decides whether boot
     * proceeds.
     */
    private boolean hasAddedAuth;

    public static NetClientBuilder create(String clientName, String clientVersion, String serverAddress, int bindPort) {
        return new NetClientBuilder(clientName, clientVersion, serverAddress, bindPort);
    }

    private NetClientBuilder(String clientName, String clientVersion, String serverAddress, int bindPort) {
        clientData = new ClientData(clientName, clientVersion, serverAddress, bindPort);
    }

    public NetClientBuilder setSlave() {
        clientData.setSlave(true);
        return this;
    }

    public NetClientBuilder setAutoReconnect() {
        clientData.setAutoReconnect(true);
        return this;
    }

    public NetClientBuilder withMinecraftAuth(String username, String accessToken, UUID uuid) {
        clientData.setMinecraftUsername(username);
        clientData.setMinecraftAccessToken(accessToken);
        clientData.setMinecraftPlayerUuid(uuid);
        // Records the Minecraft auth method constant alongside the credentials, so the data and
        // the method it names always change together here.
        clientData.setClientAuthMethod(Constants.AUTH_METHOD_MINECRAFT);
        hasAddedAuth = true;
        return this;
    }

    /**
     * Exits without error or log when neither auth nor slave mode was set.
     */
    public void boot() {

        // Make sure the client set the authentication.

        if (!hasAddedAuth && !clientData.isSlave()) return;

        // Everything's fine

        try {
            // Both statics are assigned before init runs, so code that reads ClientData.INSTANCE
            // during or after startup, such as the handshake listener, sees this builder's data.
            ClientBootstrap.LAST_BUILDER = this;
            ClientData.INSTANCE = clientData;

            // Init

            ClientBootstrap bootstrap = new ClientBootstrap();
            bootstrap.init();
        } catch (Exception ex) {
            // Startup failures are only printed; boot still returns normally and the caller gets
            // no signal.
            ex.printStackTrace();
        }
    }
}
