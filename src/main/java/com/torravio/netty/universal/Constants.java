/*
 * Shared constants for the default server bind address and port, the auth method names and the
 * client brand names. The Minecraft auth method and the Minecraft brand have the same text but are
 * separate constants and are checked separately.
 */
package com.torravio.netty.universal;

public class Constants {

    // Server Data
    public static final int SERVER_BIND_PORT = 56275;
    public static final String SERVER_BIND_ADDRESS = "localhost";

    // Authentication Method

    public static final String AUTH_METHOD_MINECRAFT = "MINECRAFT";
    public static final String AUTH_METHOD_SSH = "SSH";

    // Client Brand

    public static final String CLIENT_BRAND_MINECRAFT = "MINECRAFT";
    public static final String CLIENT_BRAND_OVERSEE = "OVERSEE";
}
