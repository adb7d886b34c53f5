/*
 * Handles command 7176 by calling challenge on the default GuildFairyLandHelper with the request's
 * id and difficulty, turning a non-zero result into an error message for the session.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7176, requestClass = C2SGuildFairyLandMsg.GuildFairyChallengeRequest.class)
public class GuildFairyLandChallengeHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairyChallengeRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairyChallengeRequest request) throws Throwable {
		// Exceptions thrown by the helper are not caught here; doHandle declares Throwable, so
		// they pass to whoever calls it.
		final short code = GuildFairyLandHelper.getDefault().challenge(user, request.getId(), request.getDifficulty());
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
