/*
 * Handles command 14087 by passing the target position and the client's chosen formation types to
 * GuildRelicHelper.occupyRelic, then reporting a nonzero status as an error.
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
 * 占领遗迹
 */
@CmdDeclare(cmdCode = 14087, requestClass = C2SGuildRelicMsg.OccupyGuildRelicRequest.class)
public class OccupyRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.OccupyGuildRelicRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.OccupyGuildRelicRequest request) throws Throwable {
		// The formation type list is forwarded as the request returns it, with no check here for
		// empty or repeated entries. How those cases turn out shows only in occupyRelic's result
		// code.
		short result = GuildRelicHelper.getDefault().occupyRelic(user, request.getPosX(), request.getPosY(),
				request.getFormationTypesList());

		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
