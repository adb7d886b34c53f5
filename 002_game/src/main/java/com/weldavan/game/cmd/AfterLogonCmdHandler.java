/*
 * Gatekeeper base for commands that need a logged-in user. handle drops a session with no holder
 * after writing the relogin notice. While the server status is not 2, it rejects the request with
 * error 263 under this handler's id, and only otherwise passes the message to the base handler.
 * The three-argument doHandle casts the session holder to IUser, attaches the session to that user
 * if it has none, and calls the subclass's four-argument doHandle. Any throwable from that step
 * becomes a -1 error reply for the message's command id. Client validation info is read from the
 * session attribute that BeforeLogonCmdHandler stores.
 */
package com.weldavan.game.cmd;

import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.net.handler.AbstractMessageHandler;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.netty.context.NettyServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AfterLogonCmdHandler<T> extends AbstractMessageHandler<T> {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public void handle(ISession session, CommandMessage message) throws Throwable {
		// A session with no holder has not completed logon, so the client is told to log in again
		// and the message goes no further.
		if (session.getSessionHolder() == null) {
			if (GameLogUtil.LOGIN_ERROR) {
				logger.error("[{}] not logon - [{}]", session, message);
			}

			sendMustLogonMsgToClient(session);
			return;
		}

		byte serverStatus = NettyServer.getDefault().getStatus();
		// 2 : 服务器运行中
		if (serverStatus != 2) {
			if (GameLogUtil.LOGIN_ERROR) {
				logger.error("server is not in running status.[status={}]", serverStatus);
			}
			sendErrorMsg(session, handlerId, (short) 263);
			return;
		}

		super.handle(session, message);
	}

	/**
	 * 处理消息 <br>
	 * 
	 * @param session
	 *            链接
	 * @param message
	 *            消息内容
	 * @param struct
	 *            浏览器json对象
	 */
	protected void doHandle(ISession session, CommandMessage message, T struct) throws Throwable {
		// The cast relies on handle having rejected sessions with no holder; a holder that is not
		// an IUser throws ClassCastException here, outside the try block.
		IUser player = (IUser) session.getSessionHolder();

		try {
			// A user with no bound session is brought online on this one before the command runs,
			// and a failure in online is caught and answered like a failure in the command.
			if (player.getSession() == null) {
				player.online(session);
			}
			doHandle(session, player, message, struct);
		} catch (Throwable ex) {
			if (GameLogUtil.CMD_EXCEPTION) {
				// The throwable is passed as an extra final argument, which SLF4J logs as the
				// stack trace rather than using it to fill a placeholder.
				logger.error("[{}],[{}],[{}],[{}]", session, player, message, struct, ex);
			}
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
		if (session.getSessionHolder() != null) {
			try {
				IUser user = (IUser) session.getSessionHolder();
				// While the user is in the logging state, the error code is only logged and not
				// sent. Any exception here, such as a holder that is not an IUser, is logged and
				// swallowed.
				if (!user.isLogging()) {
					CmdUtils.sendErrorMsg(session, handlerId, errorCode);
				} else {
					if (GameLogUtil.CMD_ERROR) {
						logger.error("error code : {}, {}", handlerId, errorCode);
					}
				}
			} catch (Exception e) {
				if (GameLogUtil.CMD_EXCEPTION) {
					logger.error(handlerId + "-" + errorCode, e);
				}
			}
		} else {
			CmdUtils.sendErrorMsg(session, handlerId, errorCode);
		}
	}

	/**
	 * 手动发送错误码, 不关闭链接 <br>
	 */
	protected void sendErrorMsg(IUser user, short errorCode) {
		CmdUtils.sendErrorMsg(user, handlerId, errorCode);
	}

	/**
	 * 处理消息 <br>
	 * 
	 * @param session
	 *            链接
	 * @param user
	 *            用户对象
	 * @param message
	 *            消息内容
	 * @param struct
	 *            浏览器json对象
	 */
	protected abstract void doHandle(ISession session, IUser user, CommandMessage message, T struct) throws Throwable;

	/**
	 * 发送消息到客户端，用户请重新登录 <br>
	 * 
	 * @param session
	 */
	protected void sendMustLogonMsgToClient(ISession session) {
		session.write(GameConstants.RELOGIN_NOTIFY_MESSAGE);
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
}
