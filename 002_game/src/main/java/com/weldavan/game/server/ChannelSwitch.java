package com.weldavan.game.server;

/**
 * A switch set for one channel (platform), read from the platform server by
 * ChannelSwitchManager. Where it exists it replaces the server-wide ServerSwitch of its type, with
 * the same flag and time window.
 */
public class ChannelSwitch extends ServerSwitch {
}
