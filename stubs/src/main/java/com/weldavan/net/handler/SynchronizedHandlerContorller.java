/*
 * Stands in for the maker's framework (absent from this repository): the command dispatcher that
 * NetServiceProvider.getMessageHandler() returns.
 */
package com.weldavan.net.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Handlers by command id. The messages of one session run one at a time, whether they come from
 * the network thread or the login pool.
 */
public class SynchronizedHandlerContorller {

	private static final SynchronizedHandlerContorller DEFAULT = new SynchronizedHandlerContorller();

	private final Map<Short, AbstractMessageHandler<?>> handlers = new ConcurrentHashMap<Short, AbstractMessageHandler<?>>();

	public static SynchronizedHandlerContorller getDefault() {
		return DEFAULT;
	}

	/**
	 * Registers the handler under the cmdCode of its @CmdDeclare.
	 */
	public void regist(AbstractMessageHandler<?> handler) {
		Class<?> type = ClassUtils.getUserClass(handler);
		CmdDeclare declare = AnnotationUtils.findAnnotation(type, CmdDeclare.class);
		if (declare == null) {
			throw new IllegalArgumentException("no @CmdDeclare on " + type.getName());
		}
		short id = (short) declare.cmdCode();
		try {
			handler.init(id, declare.requestClass());
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("request class without parseFrom(byte[]) : " + type.getName(), e);
		}
		handlers.put(id, handler);
	}

	/**
	 * Runs the handler of the message's command id. An id with no handler throws, so the caller
	 * (CmdService, LoginTask) answers it with the error reply.
	 */
	public void handle(ISession session, CommandMessage msg) throws Throwable {
		AbstractMessageHandler<?> handler = handlers.get(msg.getCommandId());
		if (handler == null) {
			throw new IllegalArgumentException("no handler for command " + msg.getCommandId());
		}
		synchronized (session) {
			handler.handle(session, msg);
		}
	}
}
