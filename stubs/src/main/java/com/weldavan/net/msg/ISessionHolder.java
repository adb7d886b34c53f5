/*
 * Stands in for the maker's framework (absent from this repository): the object attached to a
 * session after login (the game's User).
 */
package com.weldavan.net.msg;

/**
 * What a session holds after login. The session calls it back when it goes away.
 */
public interface ISessionHolder {

	ISession getSession();

	/** The server closed the session and asked to notify the holder (ISession.close). */
	void sessionClosed();

	/** The network channel of the session closed. */
	void channelClosed();
}
