/*
 * Sends command messages to clients through a user's or session's ISession, returning without
 * sending when the session is null and logging an error when the user is null. The user overloads
 * resolve the session and hand off to the session overload. The error helpers wrap an ErrorCodeMsg
 * protobuf under fixed command code 32513 before going the same way. The close helpers instead
 * work on the Netty channel directly, clearing the session holder first.
 */
package com.weldavan.game.util;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.netty.session.NettySession;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息util
 */
public class CmdUtils {
	static private Logger logger = LoggerFactory.getLogger(CmdUtils.class);

	/**
	 * 发送消息
	 * 
	 * @param session
	 * @param msg
	 */
	public static final void sendCMD(ISession session, CommandMessage msg) {
		if (session == null) {
			return;
		}
		session.write(msg);
	}

	/**
	 * 发送消息
	 * 
	 * @param user
	 * @param msg
	 */
	public static final void sendCMD(IUser user, CommandMessage msg) {
		if (user == null) {
			if (logger.isErrorEnabled()) {
				logger.error("user [{}] is null, CMD[{}]", user, msg);
			}
			return;
		}
		sendCMD(user.getSession(), msg);
	}

	/**
	 * 发送消息
	 * 
	 * @param user
	 * @param code
	 * @param datas
	 */
	public static final void sendCMD(IUser user, short code, byte[] datas) {
		if (user == null) {
			if (logger.isErrorEnabled()) {
				logger.error("user [{}] is null, CMD[{}]", user, code);
			}
			return;
		}
		sendCMD(user.getSession(), new CommandMessage(code, datas));
	}

	/**
	 * 错误消息
	 * 
	 * @param user
	 * @param cmdId
	 * @param errorCode
	 */
	public static final void sendErrorMsg(IUser user, short cmdId, short errorCode) {
		S2CGeneralMsg.ErrorCodeMsg.Builder msg = S2CGeneralMsg.ErrorCodeMsg.newBuilder().setErrorCode(errorCode);
		// Zero is treated as no command id, so the field stays unset; any other value ties the
		// error to that command.
		if (cmdId != 0) {
			msg.setCmdId(cmdId);
		}
		CmdUtils.sendCMD(user, new CommandMessage(32513, msg.build().toByteArray()));
	}

	/**
	 * 错误消息
	 * 
	 * @param session
	 * @param cmdId
	 * @param errorCode
	 */
	public static final void sendErrorMsg(ISession session, short cmdId, short errorCode) {
		S2CGeneralMsg.ErrorCodeMsg.Builder msg = S2CGeneralMsg.ErrorCodeMsg.newBuilder().setErrorCode(errorCode);
		if (cmdId != 0) {
			msg.setCmdId(cmdId);
		}
		CmdUtils.sendCMD(session, new CommandMessage(32513, msg.build().toByteArray()));
	}

	/**
	 * 错误消息并立即关闭
	 * 
	 * @param session
	 * @param cmdId
	 * @param errorCode
	 */
	public static final void sendErrorMsgAndClose(ISession session, short cmdId, short errorCode) {
		S2CGeneralMsg.ErrorCodeMsg.Builder msg = S2CGeneralMsg.ErrorCodeMsg.newBuilder().setErrorCode(errorCode);
		if (cmdId != 0) {
			msg.setCmdId(cmdId);
		}
		if (session == null) {
			return;
		}
		Channel channel = (Channel) session.getIoChannel();
		if (channel == null) {
			return;
		}
		// The cast requires the session to be a NettySession; any other ISession implementation
		// throws ClassCastException here. The holder is cleared before the write, so it is already
		// gone when the channel closes.
		NettySession nettySession = (NettySession) session;
		nettySession.setSessionHolder(null);
		// ChannelFutureListener.CLOSE closes the channel only after the flushed write finishes, so
		// the error message goes out before the connection drops.
		channel.writeAndFlush(new CommandMessage(32513, msg.build().toByteArray())).addListener(ChannelFutureListener.CLOSE);
	}

	/**
	 * Looks up the user's session and hands off to the session overload; a user without a session
	 * gets nothing.
	 */
	public static void sendAndClose(IUser user, CommandMessage command) {
		ISession session = user.getSession();
		if (session == null) {
			return;
		}
		sendAndClose(session, command);
	}

	public static void sendAndClose(ISession session, CommandMessage msg) {
		if (session == null) {
			return;
		}
		Channel channel = (Channel) session.getIoChannel();
		if (channel == null) {
			return;
		}
		NettySession nettySession = (NettySession) session;
		nettySession.setSessionHolder(null);
		// The CLOSE listener closes once the flush completes, while disconnect() below is issued
		// straight away on the same channel.
		channel.writeAndFlush(msg).addListener(ChannelFutureListener.CLOSE);
		channel.disconnect();
	}

	public static void close(ISession session) {
		if (session == null) {
			return;
		}
		Channel channel = (Channel) session.getIoChannel();
		if (channel == null) {
			return;
		}
		NettySession nettySession = (NettySession) session;
		// The session holder is cleared as in the send-and-close helpers, but nothing is written
		// before the channel is disconnected.
		nettySession.setSessionHolder(null);
		channel.closeFuture();
		channel.disconnect();
	}

}
