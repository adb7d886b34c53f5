/*
 * Stands in for the maker's framework (absent from this repository): access to the command
 * dispatcher and to the open sessions.
 */
package com.weldavan.net.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.weldavan.net.handler.SynchronizedHandlerContorller;
import com.weldavan.net.msg.ISession;

/**
 * The dispatcher and the open sessions (NettyServer adds and removes them).
 */
public class NetServiceProvider {

	private static final NetServiceProvider DEFAULT = new NetServiceProvider();

	private final Map<Integer, ISession> sessions = new ConcurrentHashMap<Integer, ISession>();

	public static NetServiceProvider getDefault() {
		return DEFAULT;
	}

	public SynchronizedHandlerContorller getMessageHandler() {
		return SynchronizedHandlerContorller.getDefault();
	}

	/** A snapshot of the open sessions. */
	public Collection<ISession> getAllSession() {
		return new ArrayList<ISession>(sessions.values());
	}

	public void addSession(ISession session) {
		sessions.put(session.getId(), session);
	}

	public void removeSession(ISession session) {
		sessions.remove(session.getId());
	}
}
