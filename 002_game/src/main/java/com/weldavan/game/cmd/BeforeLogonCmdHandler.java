/*
 * Base for commands accepted before logon. Per-session login state is kept in session attributes
 * through static accessors, so the account id, user id and client validation info set here can be
 * read by later handlers, including AfterLogonCmdHandler.getClientInfo. handle refuses every
 * request with error 263 while the server status is not 2, otherwise passes the message to the
 * base handler, and turns any throwable into a -1 error reply for the message's command id. Error
 * helpers either just reply, or reply through CmdUtils.sendErrorMsgAndClose.
 */
package com.weldavan.game.cmd;

import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.handler.AbstractMessageHandler;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.net.session.AbstractSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 还没有登录的处理类
 */
public abstract class BeforeLogonCmdHandler<T> extends AbstractMessageHandler<T> {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/** 账号继续执行时的KEY */
	private static final String ACCOUNT_ID_SESSION_KEY = "ACCOUNT_ID_SESSION_KEY";
	/** 账号继续执行时的KEY */
	private static final String ACCOUNT_SESSION_KEY = "ACCOUNT_SESSION_KEY";

	/** 客户端验证协议KEY */
	public static final String ROAD_VALIDATE_KEY = "ROAD_VALIDATE_KEY";

	/**
	 * get userid
	 * 
	 * @param session
	 * @return
	 */
	protected static Object getUserid(ISession session) {
		// Reads the attribute written by setUserId, not the one written by setAccountId.
		return session.getAttribute(BeforeLogonCmdHandler.ACCOUNT_SESSION_KEY);
	}

	protected static void setAccountId(ISession session, Object accountId) {
		session.setAttribute(BeforeLogonCmdHandler.ACCOUNT_ID_SESSION_KEY, accountId);
	}

	/**
	 * get account
	 * 
	 * @param session
	 * @return
	 */
	protected static Object getAccount(ISession session) {
		// Reads the attribute written by setAccountId; each getter is paired with its setter by
		// attribute key.
		return session.getAttribute(BeforeLogonCmdHandler.ACCOUNT_ID_SESSION_KEY);
	}

	protected static void setUserId(ISession session, Object userId) {
		session.setAttribute(BeforeLogonCmdHandler.ACCOUNT_SESSION_KEY, userId);
	}

	/**
	 * 保存客户端协议验证信息
	 * 
	 * @param session
	 * @param object
	 */
	protected static void setClientInfo(ISession session, Object object) {
		session.setAttribute(BeforeLogonCmdHandler.ROAD_VALIDATE_KEY, object);
	}

	/**
	 * 获取客户端协议验证信息
	 * 
	 * @param session
	 * @return
	 */
	public static Object getClientInfo(ISession session) {
		return session.getAttribute(BeforeLogonCmdHandler.ROAD_VALIDATE_KEY);
	}

	/**
	 * 设置会话的加解密Key<br>
	 * 
	 * @param session
	 */
	protected void updateKey(ISession session) {
		AbstractSession as = (AbstractSession)session;
		as.setEncryptionKeys(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		as.setDecryptionKeys(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 });
	}

	@Override
	public void handle(ISession session, CommandMessage message) throws Exception {
		// The status check and dispatch sit inside a catch of Throwable, so no exception reaches
		// the caller despite the declared throws. Unlike AfterLogonCmdHandler, errors here are
		// logged without checking a GameLogUtil flag.
		try {
			byte serverStatus = NettyServer.getDefault().getStatus();
			// 2 : 服务器运行中
			if (serverStatus != 2) {
				logger.error("server is not in running status.[status={}]", serverStatus);
				// The reply uses this handler's own id rather than the message's command id, as
				// AfterLogonCmdHandler does for the same status check.
				sendErrorMsg(session, handlerId, (short) 263);
				return;
			}

			super.handle(session, message);
		} catch (Throwable ex) {
			logger.error("[{}],[{}]", session, message, ex);
			sendExceptionErrorMsg(session, message);
		}
	}

	/**
	 * 逻辑上有异常错误<br>
	 * 
	 * @param session
	 * @param message
	 */
	protected void sendExceptionErrorMsg(ISession session, CommandMessage message) {
		// Replies with code -1 under the incoming message's command id, the same reply
		// AfterLogonCmdHandler gives when a command throws.
		CmdUtils.sendErrorMsg(session, message.getCommandId(), (short) -1);
	}

	/**
	 * 手动发送错误码, 不关闭链接 <br>
	 * 
	 * @param session
	 * @param cmdId
	 *            命令
	 * @param errorCode
	 *            错误码
	 */
	protected void sendErrorMsg(ISession session, short cmdId, short errorCode) {
		CmdUtils.sendErrorMsg(session, cmdId, errorCode);
	}

	/**
	 * 手动发送错误码, 不关闭链接 <br>
	 */
	protected void sendErrorMsg(ISession session, short errorCode) {
		// Short form that fills in handlerId; unlike the AfterLogonCmdHandler overload, it does
		// not look at the session holder or the user's logging state.
		CmdUtils.sendErrorMsg(session, handlerId, errorCode);
	}

	/**
	 * 手动发送错误码 <br>
	 * 
	 * @param session
	 * @param errorCode
	 *            错误码
	 */
	protected void sendErrorMsgAndClose(ISession session, short errorCode) {
		CmdUtils.sendErrorMsgAndClose(session, handlerId, errorCode);
	}

	/**
	 * 手动发送错误码 <br>
	 * 
	 * @param session
	 * @param cmdId
	 *            命令
	 * @param errorCode
	 *            错误码
	 */
	protected void sendErrorMsgAndClose(ISession session, short cmdId, short errorCode) {
		CmdUtils.sendErrorMsgAndClose(session, cmdId, errorCode);
	}

}
