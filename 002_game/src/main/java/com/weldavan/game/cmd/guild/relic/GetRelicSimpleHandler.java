/*
 * Handles command 14083 by passing the requested position to GuildRelicHelper.getRelicSimpleMsg
 * and returning any nonzero status to the client as an error.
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
 * 获取遗迹简要信息
 */
@CmdDeclare(cmdCode = 14083, requestClass = C2SGuildRelicMsg.GetGuildRelicSimpleRequest.class)
public class GetRelicSimpleHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicSimpleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicSimpleRequest request) throws Throwable {
		// Uses the same position-based call shape as GetRelicNpcHandler. The coordinates are
		// passed exactly as received, and only a nonzero result triggers sendErrorMsg.
		short result = GuildRelicHelper.getDefault().getRelicSimpleMsg(user, request.getPosX(), request.getPosY());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
