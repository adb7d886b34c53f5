/*
 * Handles command 7174 by passing the request's difficulty to getDifficultyReward on the default
 * GuildFairyLandHelper, and sends an error to the session when the result is non-zero.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7174, requestClass = C2SGuildFairyLandMsg.GuildFairyGetDiffRewardRequest.class)
public class GuildFairyLandGetDiffRewardHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyGetDiffRewardRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyGetDiffRewardRequest request) throws Throwable {
		final short code = GuildFairyLandHelper.getDefault().getDifficultyReward(user, request.getDifficulty());
		
		// The short is forwarded as it is, so the helper alone picks which error the client sees.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
