package com.torravio.netty.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the session server, a sign-in service that is not rebuilt: on loopback, its join
 * path answers 204 to a body with accessToken, selectedProfile and serverId and remembers the
 * join, and 403 to any other.
 */
public class SessionStandIn {

    private static final String JOIN_PATH = "/session/minecraft/join";

    private final Set<String> joinedServerIds = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public SessionStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(JOIN_PATH, this::join);
        server.start();
    }

    private void join(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Accepts any body holding the three keys, unlike the real session server, which rejects
        // an access token it cannot verify.
        boolean valid = body.has("accessToken") && body.has("selectedProfile") && body.has("serverId");
        if (valid) {
            joinedServerIds.add(body.get("serverId").getAsString());
        }
        exchange.sendResponseHeaders(valid ? HttpURLConnection.HTTP_NO_CONTENT : HttpURLConnection.HTTP_FORBIDDEN, -1);
        exchange.close();
    }

    public boolean hasJoined(String serverId) {
        return joinedServerIds.contains(serverId);
    }

    public String getJoinUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + JOIN_PATH;
    }

    public void stop() {
        server.stop(0);
    }
}
