/*
 * Handles command 7185 by passing the request's type to getRankMsg on the default
 * GuildFairyLandHelper, and sends an error when the result is non-zero.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7185, requestClass = C2SGuildFairyLandMsg.GuildFairyRankRequest.class)
public class GuildFairyLandRankHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyRankRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyRankRequest request) throws Throwable {
		// type is forwarded unchecked, so any value the helper rejects comes back only as a
		// non-zero code.
		final short code = GuildFairyLandHelper.getDefault().getRankMsg(user, request.getType());
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
