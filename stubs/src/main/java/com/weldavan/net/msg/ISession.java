/*
 * Stands in for the maker's framework (absent from this repository): one client connection.
 */
package com.weldavan.net.msg;

import java.net.SocketAddress;

import com.weldavan.net.session.SessionConfig;

/**
 * One client connection with its attributes and, after login, its holder.
 */
public interface ISession {

	/** Unique per connection. */
	Integer getId();

	/** Sends the message; returns at once. */
	void write(CommandMessage msg);

	/** The connection is open. */
	boolean isActive();

	Object getAttribute(String key);

	void setAttribute(String key, Object value);

	/** The logged-in holder, null before login. */
	ISessionHolder getSessionHolder();

	/** The network channel (a Netty 4 io.netty.channel.Channel). */
	Object getIoChannel();

	/** The peer address, null when unknown. */
	SocketAddress remoteAddress();

	MessageCounter getMessgeCounter();

	/**
	 * Closes the session and detaches its holder.
	 * 
	 * @param closeChannel
	 *            close the network channel once the queued writes are sent
	 * @param notifyHolder
	 *            call sessionClosed() on the detached holder
	 */
	void close(boolean closeChannel, boolean notifyHolder);

	SessionConfig getConfig();
}
