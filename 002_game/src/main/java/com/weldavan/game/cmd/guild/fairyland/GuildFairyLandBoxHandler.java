/*
 * Handles command 7170 by passing the user and the request's select value to
 * sendGuildFairyLandBoxMsg on the default GuildFairyLandHelper, then reporting a non-zero result
 * as an error.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7170, requestClass = C2SGuildFairyLandMsg.GuildFairyLandBoxRequest.class)
public class GuildFairyLandBoxHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyLandBoxRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyLandBoxRequest request) throws Throwable {
		// No check is made on select here, so the helper's short result is the only signal of a
		// bad value.
		final short code = GuildFairyLandHelper.getDefault().sendGuildFairyLandBoxMsg(user, request.getSelect());
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
