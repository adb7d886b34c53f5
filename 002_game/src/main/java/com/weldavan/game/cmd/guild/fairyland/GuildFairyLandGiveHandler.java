/*
 * Handles command 7179 by calling give on the default GuildFairyLandHelper with the user and the
 * request's playerId, then reporting any non-zero result as an error.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7179, requestClass = C2SGuildFairyLandMsg.GuildFairyGiveRequest.class)
public class GuildFairyLandGiveHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyGiveRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyGiveRequest request) throws Throwable {
		// playerId is forwarded with no check in this handler, so the helper's result code is the
		// only outcome reported.
		final short code = GuildFairyLandHelper.getDefault().give(user, request.getPlayerId());
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
