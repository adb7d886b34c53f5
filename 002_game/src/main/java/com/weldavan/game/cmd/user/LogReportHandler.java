/*
 * Accepts a client log report and always records it through ClientLogger first. For development
 * clients, and only while server switch 20 is open, it also echoes the event into world chat. The
 * echo is one summary line with the event type id and name and the event id and name. One more
 * line follows for each custom key/value parameter.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.obj.other.ChatMessage;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.helper.ChatHelper;
import com.weldavan.game.user.log.ClientLogger;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 日志上报
 * 
 * 
 */
@CmdDeclare(cmdCode = 295,
	requestClass = C2SUserMsg.LogReportRequest.class)
public class LogReportHandler extends AfterLogonCmdHandler<C2SUserMsg.LogReportRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.LogReportRequest request) throws Throwable {
		ClientLogger.addCHLog(user, request);

		// Non-development clients stop here, after the log has already been written.
		if (!((ClientInfo) user.getClientInfo()).isDevel()) {
			return;
		}

		if (!ServerSwitchManager.getDefault().isOpen(20)) {
			return;
		}

		StringBuilder buffer = new StringBuilder();
		buffer.append("触发事件：");
		buffer.append("eventTypeId=").append(request.getEventTypeId()).append(",");
		buffer.append("eventTypeName=").append(request.getEventTypeName()).append(",");
		buffer.append("eventId=").append(request.getEventId()).append(",");
		buffer.append("eventName=").append(request.getEventName());

		ChatMessage msg = new ChatMessage(ChatConstants.CHAT_WORLD, user.getId(), 0, buffer.toString(), 0, 0L);
		ChatHelper.getDefault().sendMsg(user, msg);

		// Parameters are numbered from 1 in list order. For example, two entries produce lines
		// labelled 自定义参数1 and 自定义参数2 after the summary line.
		int count = 0;
		for (C2SUserMsg.LogParamInfo data : request.getInfosList()) {
			msg = new ChatMessage(ChatConstants.CHAT_WORLD, user.getId(), 0,
					"自定义参数" + (++count) + "：" + data.getKey() + "=" + data.getValue(), 0, 0L);
			ChatHelper.getDefault().sendMsg(user, msg);
		}
	}
}
