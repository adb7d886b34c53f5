/*
 * Handles command code 4354 by handing the request's repeated infos list to
 * GuildMercenaryHelper.dispatchMercenary for the logged-in user. A nonzero result is reported back
 * as an error.
 */
package com.weldavan.game.cmd.guild.mercenary;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMercenaryMsg;
import com.weldavan.game.user.helper.GuildMercenaryHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 派遣仙盟佣兵
 */
@CmdDeclare(cmdCode = 4354, requestClass = C2SGuildMercenaryMsg.DispatchGuildMercenaryRequest.class)
public class DispatchMercenaryHandler extends AfterLogonCmdHandler<C2SGuildMercenaryMsg.DispatchGuildMercenaryRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildMercenaryMsg.DispatchGuildMercenaryRequest request)
			throws Throwable {
		// The whole list is passed in one call, as it came in the request, with no filtering,
		// sorting or size check in this handler. Any empty or duplicate entries are left for
		// dispatchMercenary to deal with.
		short result = GuildMercenaryHelper.getDefault().dispatchMercenary(user, request.getInfosList());
		// A result of 0 ends quietly, and any other value is sent to the session as the error
		// code.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}

}
