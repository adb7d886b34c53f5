/*
 * Handles command 14089, the guild team invitation, by passing the requested relic position to
 * GuildRelicHelper.invite and reporting a nonzero status.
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
 * 向联盟发送组队
 */
@CmdDeclare(cmdCode = 14089, requestClass = C2SGuildRelicMsg.InviteGuildRelicRequest.class)
public class InviteRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.InviteGuildRelicRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.InviteGuildRelicRequest request) throws Throwable {
		// Only the user and the x and y position are passed, with no other request field read. A
		// nonzero status goes back unchanged through sendErrorMsg.
		short result = GuildRelicHelper.getDefault().invite(user, request.getPosX(), request.getPosY());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
