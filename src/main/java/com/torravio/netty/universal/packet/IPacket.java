/*
 * Marker interface with no methods, used as the common packet type by listeners, the packet queue
 * and serialization.
 */
package com.torravio.netty.universal.packet;

@SuppressWarnings("unused")
public interface IPacket {
}
