/*
 * Drives the client side of a Minecraft-style login through the listener callbacks, and acts only
 * when ClientData.INSTANCE's brand equals the Minecraft brand, ignoring case. Once a
 * CPacketBeginResponse has been sent, it sends a CPacketLoginStart with the client UUID. When an
 * SPacketEncryptionRequest arrives, it makes a 16-byte secret, RSA-encrypts the server's verify
 * token with the server's public key, builds a server id digest, posts the access token, profile
 * and server id to a join endpoint, and replies with a CPacketEncryptionResponse only when that
 * call succeeds. All of its inputs come from ClientData.INSTANCE, which boot must set first.
 */
package com.torravio.netty.client.listeners;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.torravio.netty.client.ClientData;
import com.torravio.netty.universal.Constants;
import com.torravio.netty.universal.UniversalNetty;
import com.torravio.netty.universal.packet.IPacket;
import com.torravio.netty.universal.packet.ListenerAdapter;
import com.torravio.netty.universal.packet.impl.handshake.CPacketBeginResponse;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.CPacketEncryptionResponse;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.CPacketLoginStart;
import com.torravio.netty.universal.packet.impl.handshake.minecraft.SPacketEncryptionRequest;
import com.torravio.netty.universal.util.CryptoUtil;
import com.torravio.netty.universal.util.HttpUtil;
import com.torravio.netty.universal.util.MiscUtil;

import io.netty.channel.ChannelHandlerContext;

import java.net.HttpURLConnection;
import java.security.SecureRandom;

public class MinecraftHandshakeListener extends ListenerAdapter {

    @Override
    public void onSent(ChannelHandlerContext connection, IPacket packet) {

        // If we aren't logging in for Minecraft, don't continue.

        if (!ClientData.INSTANCE.getClientBrand().equalsIgnoreCase(Constants.CLIENT_BRAND_MINECRAFT)) return;

        // Begin handshake

        if (packet instanceof CPacketBeginResponse) {
            // Reacting to our own outgoing packet sends the login start straight after the begin
            // response, without waiting for anything from the server.
            UniversalNetty.getCurrentBootstrap().sendPacket(
                    new CPacketLoginStart(
                            ClientData.INSTANCE.getClientUuid()
                    )
            );
        }
    }

    @Override
    public void onReceived(ChannelHandlerContext connection, IPacket packet) {

        // If we aren't logging in for Minecraft, don't continue.

        if (!ClientData.INSTANCE.getClientBrand().equalsIgnoreCase(Constants.CLIENT_BRAND_MINECRAFT)) return;

        // Minecraft Handshake

        if (packet instanceof SPacketEncryptionRequest) {
            try {
                SPacketEncryptionRequest request = (SPacketEncryptionRequest) packet;

                SecureRandom random = new SecureRandom();

                // The random secret is used only as input to the server id digest below.
                byte[] sharedSecret = new byte[16];
                random.nextBytes(sharedSecret);

                // Encrypted before the join call, so the result is ready to go into the response
                // packet if that call succeeds.
                byte[] encryptedVerifyToken = CryptoUtil.encryptRsa(request.getVerifyToken(), request.getPublicKey());

                // Create hexadigest

                String serverId = MiscUtil.createHexadigest("".getBytes(), sharedSecret, request.getPublicKey().getEncoded());

                // Move forward with the handshake

                JsonObject sendObj = new JsonObject();
                sendObj.add("accessToken", new JsonPrimitive(ClientData.INSTANCE.getMinecraftAccessToken()));
                // The UUID is sent without hyphens, so its 36-character text form becomes 32 hex
                // digits.
                sendObj.add("selectedProfile", new JsonPrimitive(ClientData.INSTANCE.getMinecraftPlayerUuid().toString().replace("-", "")));
                sendObj.add("serverId", new JsonPrimitive(serverId));

                // The netclient.joinUrl system property, if set, replaces the default join
                // endpoint.
                HttpURLConnection conn = HttpUtil.postJson(System.getProperty("netclient.joinUrl", "https://sessionserver.mojang.com/session/minecraft/join"), sendObj);

                // A null connection from postJson skips both the response packet and the
                // disconnect.
                if (conn != null) {
                    // Only HTTP 204 counts as success; any other status sends no response packet
                    // and just disconnects.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) { // Success.
                        UniversalNetty.getCurrentBootstrap()
                                .sendPacket(new CPacketEncryptionResponse(
                                        ClientData.INSTANCE.getClientUuid(),
                                        encryptedVerifyToken,
                                        ClientData.INSTANCE.getMinecraftUsername(),
                                        serverId
                                ));
                    }
                    // Runs for every non-null connection, whether or not the status was 204.
                    conn.disconnect();
                }
            } catch (Exception ex) {
                // Any failure in encryption, digesting or the HTTP call is printed and swallowed,
                // so no response packet is sent.
                ex.printStackTrace();
            }
        }
    }
}
