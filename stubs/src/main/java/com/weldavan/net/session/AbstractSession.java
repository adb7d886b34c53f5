/*
 * Stands in for the maker's framework (absent from this repository): the transport-independent
 * part of a session.
 */
package com.weldavan.net.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.weldavan.net.msg.ISession;
import com.weldavan.net.msg.ISessionHolder;
import com.weldavan.net.msg.MessageCounter;

/**
 * Id, attributes, holder, counters and keys of a session; the transport writes and closes.
 */
public abstract class AbstractSession implements ISession {

	private static final AtomicInteger ID = new AtomicInteger();

	private final Integer id = ID.incrementAndGet();

	private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

	private final MessageCounter counter = new MessageCounter();

	private final SessionConfig config;

	private volatile ISessionHolder holder;

	/** The body keys set at login. The wire frame carries bodies as they are (see the codec). */
	private volatile int[] encryptionKeys;

	private volatile int[] decryptionKeys;

	protected AbstractSession(SessionConfig config) {
		this.config = config;
	}

	@Override
	public Integer getId() {
		return id;
	}

	@Override
	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	@Override
	public void setAttribute(String key, Object value) {
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

	@Override
	public ISessionHolder getSessionHolder() {
		return holder;
	}

	/** Attaches the holder; null detaches it. */
	public void setSessionHolder(ISessionHolder holder) {
		this.holder = holder;
	}

	@Override
	public MessageCounter getMessgeCounter() {
		return counter;
	}

	@Override
	public SessionConfig getConfig() {
		return config;
	}

	public void setEncryptionKeys(int[] keys) {
		this.encryptionKeys = keys;
	}

	public void setDecryptionKeys(int[] keys) {
		this.decryptionKeys = keys;
	}

	@Override
	public void close(boolean closeChannel, boolean notifyHolder) {
		ISessionHolder old = holder;
		holder = null;
		if (closeChannel) {
			closeChannel();
		}
		if (notifyHolder && old != null) {
			old.sessionClosed();
		}
	}

	/**
	 * Called by the transport when its channel has closed: the holder, if still attached, is
	 * detached and told.
	 */
	public void channelClosed() {
		ISessionHolder old = holder;
		holder = null;
		if (old != null) {
			old.channelClosed();
		}
	}

	/** Closes the channel once the queued writes are sent. */
	protected abstract void closeChannel();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + ", " + remoteAddress() + "]";
	}
}
