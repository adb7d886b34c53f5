/*
 * Handles command 14082 by calling GuildRelicHelper.leaveRelic for the user.
 */
package com.weldavan.game.cmd.guild.relic;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 退出遗迹
 */
@CmdDeclare(cmdCode = 14082, requestClass = C2SGuildRelicMsg.LeaveGuildRelicRequest.class)
public class LeaveRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.LeaveGuildRelicRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.LeaveGuildRelicRequest request) throws Throwable {
		// Unlike every other relic handler here, nothing from leaveRelic is examined. This handler
		// therefore never calls sendErrorMsg and sends no error of its own.
		GuildRelicHelper.getDefault().leaveRelic(user);
	}
}
