/*
 * Handles command 14090 by asking GuildRelicHelper.giveUp to give up the relic at the requested
 * position for the user, and sends an error code when that call reports failure.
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
 * 放弃占领遗迹
 */
@CmdDeclare(cmdCode = 14090, requestClass = C2SGuildRelicMsg.GiveUpGuildRelicRequest.class)
public class GiveUpRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GiveUpGuildRelicRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GiveUpGuildRelicRequest request) throws Throwable {
		// The short result is the only outcome this handler looks at. A 0 leaves the session
		// untouched here, and any other value is passed to sendErrorMsg.
		short result = GuildRelicHelper.getDefault().giveUp(user, request.getPosX(), request.getPosY());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
