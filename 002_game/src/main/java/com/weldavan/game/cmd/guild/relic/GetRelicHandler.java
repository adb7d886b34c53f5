/*
 * Handles command 14081 by calling GuildRelicHelper.getRelicMsg for the user and turning a nonzero
 * result into an error reply.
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
 * 获取总览遗迹
 */
@CmdDeclare(cmdCode = 14081, requestClass = C2SGuildRelicMsg.GetGuildRelicRequest.class)
public class GetRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicRequest request) throws Throwable {
		// No request field is used. The status is a short: 0 sends nothing from here, and any
		// other value is forwarded as the error code.
		short result = GuildRelicHelper.getDefault().getRelicMsg(user);
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
