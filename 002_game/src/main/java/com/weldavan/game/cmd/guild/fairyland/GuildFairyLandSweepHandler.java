/*
 * Handles command 7187 by calling sweep on the default GuildFairyLandHelper with the request's id
 * and difficulty, reporting any non-zero result code as an error.
 */
package com.weldavan.game.cmd.guild.fairyland;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.user.helper.GuildFairyLandHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7187, requestClass = C2SGuildFairyLandMsg.GuildFairySweepRequest.class)
public class GuildFairyLandSweepHandler extends AfterLogonCmdHandler<C2SGuildFairyLandMsg.GuildFairySweepRequest> {

	@Override
	protected void doHandle(final ISession session, final IUser user, final CommandMessage message, final C2SGuildFairyLandMsg.GuildFairySweepRequest request) throws Throwable {
		// sweep takes the same id and difficulty pair that the challenge handler (command 7176)
		// forwards, and both report the same way.
		final short code = GuildFairyLandHelper.getDefault().sweep(user, request.getId(), request.getDifficulty());
		
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}

}
