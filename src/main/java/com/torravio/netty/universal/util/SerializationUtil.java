package com.torravio.netty.universal.util;

import com.google.gson.Gson;
import com.torravio.netty.universal.packet.IPacket;

public class SerializationUtil {
    private static final Gson GSON = new Gson();
    private static final String SEPARATOR = "GO-END";

    public static String serializePacket(IPacket packet) {
        return packet.getClass().getName() + SEPARATOR + GSON.toJson(packet, packet.getClass());
    }

    public static IPacket deserializePacket(String json) {
        try {
            String[] split = json.split(SEPARATOR, 2);
            Class<?> packetClass = Class.forName(split[0], false, SerializationUtil.class.getClassLoader());
            if (!IPacket.class.isAssignableFrom(packetClass)) {
                return null;
            }
            return (IPacket) GSON.fromJson(split[1], packetClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
