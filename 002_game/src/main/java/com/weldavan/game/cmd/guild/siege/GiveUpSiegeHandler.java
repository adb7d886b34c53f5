/*
 * Handles command 9519 by giving up one or more sieges, listed by id in the request, through
 * GuildSiegeHelper.giveUp.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GiveUpGuildSiegeRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9519,
requestClass = C2SGuildSiegeMsg.GiveUpGuildSiegeRequest.class)
public class GiveUpSiegeHandler extends AfterLogonCmdHandler<GiveUpGuildSiegeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GiveUpGuildSiegeRequest request) throws Throwable {

		// The repeated siege id field arrives as a list that may be empty or hold duplicates, and
		// it is handed over as is. A non-zero result is returned as an error.
		short code = GuildSiegeHelper.getDefault().giveUp(user, request.getSiegeIdsList());
		if (code != 0) sendErrorMsg(session, code);
	}

}
