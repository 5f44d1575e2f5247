/*
 * Says whether a UniversalNetty instance runs as the client or the server side.
 */
package com.torravio.netty.universal.enums;

public enum EnumNettySide {

    CLIENT, SERVER
}
