package com.torravio.netty.universal.packet.impl.handshake.minecraft;

import com.torravio.netty.universal.packet.IPacket;

public class SPacketLoginFailure implements IPacket { }
