/*
 * Handles command 14095 by asking GuildRelicHelper.getMyDies for the user's data. This handler
 * reads no field of the request.
 */
package com.weldavan.game.cmd.guild.relic;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14095, requestClass = C2SGuildRelicMsg.GetGuildRelicMyDiesRequest.class)
public class GetMyRelicDiesHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicMyDiesRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicMyDiesRequest request) throws Throwable {
		short result = GuildRelicHelper.getDefault().getMyDies(user);
		// Nonzero status codes go to sendErrorMsg unchanged. On a 0 status this handler sends
		// nothing itself.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
