/*
 * Handles command 7169 by calling sendGuildFairyLand on the default GuildFairyLandHelper for the
 * user and reporting a non-zero result code to the session as an error.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7169, requestClass = C2SGuildFairyLandMsg.GuildFairyLandRequest.class)
public class GuildFairyLandInfoHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyLandRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyLandRequest request) throws Throwable {
		final short code = GuildFairyLandHelper.getDefault().sendGuildFairyLand(user); 
		 
		// Zero means this handler sends nothing more itself; any other value goes unchanged to
		// sendErrorMsg.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
