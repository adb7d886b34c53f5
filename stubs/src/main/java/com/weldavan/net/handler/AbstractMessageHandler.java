/*
 * Stands in for the maker's framework (absent from this repository): the base of the command
 * handlers (AfterLogonCmdHandler, BeforeLogonCmdHandler).
 */
package com.weldavan.net.handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Parses a message body into the request type declared with @CmdDeclare and passes it on.
 * SynchronizedHandlerContorller sets the command id and the request type when it registers the
 * handler.
 * 
 * @param <T>
 *            the protobuf request type
 */
public abstract class AbstractMessageHandler<T> {

	private static final byte[] EMPTY = new byte[0];

	/** The command id this handler is registered under. */
	protected short handlerId;

	/** The static parseFrom(byte[]) of the request type. */
	private Method parseFrom;

	void init(short handlerId, Class<?> requestClass) throws NoSuchMethodException {
		this.handlerId = handlerId;
		this.parseFrom = requestClass.getMethod("parseFrom", byte[].class);
	}

	@SuppressWarnings("unchecked")
	public void handle(ISession session, CommandMessage message) throws Throwable {
		doHandle(session, message, (T) decode(message));
	}

	/**
	 * Parses the body with the request type; an empty or missing body gives the default instance.
	 */
	protected Object decode(CommandMessage message) throws Exception {
		byte[] body = message.getBody();
		try {
			return parseFrom.invoke(null, body == null ? EMPTY : body);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw (Error) cause;
		}
	}

	protected abstract void doHandle(ISession session, CommandMessage message, T struct) throws Throwable;
}
