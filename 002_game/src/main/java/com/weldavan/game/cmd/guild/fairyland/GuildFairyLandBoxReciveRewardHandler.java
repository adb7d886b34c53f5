/*
 * Handles command 7184 by passing the request's id, pos and select values to reciveBoxReward on
 * the default GuildFairyLandHelper, and sends an error for any non-zero result.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7184, requestClass = C2SGuildFairyLandMsg.GuildFairyBoxReciveRewardRequest.class)
public class GuildFairyLandBoxReciveRewardHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyBoxReciveRewardRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyBoxReciveRewardRequest request) throws Throwable {
		// The three fields go in id, pos, select order to match the helper's parameters, with no
		// checks made in this handler.
		final short code = GuildFairyLandHelper.getDefault().reciveBoxReward(user, request.getId(), request.getPos(), request.getSelect());

		// On zero the method returns without sending anything from here.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}

	}
}
