/*
 * Records client-side error reports: the text is written to a dedicated logger and then passed to
 * the chat manager's addReport. handle is overridden so that a report from a session with no
 * holder, or one that arrives while the server is not running, is still logged with its parsed
 * body. Only when both checks pass does the decoded message continue along the inherited path.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.server.ChatManager;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.netty.context.NettyServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CmdDeclare(cmdCode = 32517, requestClass = C2SGeneralMsg.ErrorReport.class)
public class ErrorReportHandler extends AfterLogonCmdHandler<C2SGeneralMsg.ErrorReport> {

	/**
	 * Uses a named logger rather than one tied to this class, so report lines carry their own
	 * category.
	 */
	private Logger logger = LoggerFactory.getLogger("error.report");

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.ErrorReport t) throws Throwable {
		String text = t.getErrorMessage();
		// The text is logged before addReport runs, so the report is kept in the log even if
		// addReport throws.
		this.logger.error("{} ->\n {}", user, text);

		ChatManager.getDefault().addReport(user, text);
	}

	@Override
	public void handle(ISession session, CommandMessage message) throws Throwable {
		Object obj = session.getSessionHolder();
		if (null == obj) {
			// This guard skips parsing the body when error logging is off; a body that fails to
			// parse throws out of handle.
			if (logger.isErrorEnabled()) {
				logger.error("[{}] not logon - [{}]", session, C2SGeneralMsg.ErrorReport.parseFrom(message.getBody()));
			}
			return;
		}

		byte serverStatus = NettyServer.getDefault().getStatus();
		// status 2 means the server is running
		if (serverStatus != 2) {
			logger.error("server is not in running status.[status={}],[{}] - [{}]", serverStatus, session,
					C2SGeneralMsg.ErrorReport.parseFrom(message.getBody()));
			// After logging, the client still receives error 263 together with this handler's id.
			sendErrorMsg(session, handlerId, (short) 263);
			return;
		}
		doHandle(session, message, (C2SGeneralMsg.ErrorReport) decode(message));
	}

	@Override
	protected void doHandle(ISession session, CommandMessage message, C2SGeneralMsg.ErrorReport t) throws Throwable
	{
		// Adds no logic of its own; it passes the call straight to the superclass's three-argument
		// doHandle.
		super.doHandle(session, message, t);
	}

}
