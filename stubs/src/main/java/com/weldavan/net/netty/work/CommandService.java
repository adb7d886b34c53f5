/*
 * Stands in for the maker's framework (absent from this repository): where the network layer
 * hands each decoded message (the game's CmdService).
 */
package com.weldavan.net.netty.work;

import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Receives every message decoded from a session, on that session's network thread.
 */
public interface CommandService {

	void exec(ISession session, CommandMessage msg);
}
