/*
 * Sends a JSON object as a UTF-8 POST body and returns the open connection, from which the caller
 * reads the answer.
 */
package com.torravio.netty.universal.util;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /**
     * Posts the JSON body; the connection is returned for its response, or null when it cannot
     * be made.
     */
    public static HttpURLConnection postJson(String url, JsonObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Nothing of the response is read here; the caller's first getResponseCode or
            // getInputStream call fetches it.
            return connection;
        } catch (IOException e) {
            // An I/O failure, such as a malformed URL or a refused connection, is printed and the
            // method returns null.
            e.printStackTrace();
        }

        return null;
    }
}
