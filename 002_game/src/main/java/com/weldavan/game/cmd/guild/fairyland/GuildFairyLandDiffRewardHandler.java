/*
 * Handles command 7173 by calling getDiffRewardMsg on the default GuildFairyLandHelper for the
 * user and reporting a non-zero result code as an error.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7173, requestClass = C2SGuildFairyLandMsg.GuildFairyLandDiffRewardRequest.class)
public class GuildFairyLandDiffRewardHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyLandDiffRewardRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyLandDiffRewardRequest request) throws Throwable {
		// The request has no field read here, so only the logged-on user decides the result.
		final short code = GuildFairyLandHelper.getDefault().getDiffRewardMsg(user);
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
