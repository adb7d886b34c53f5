/*
 * Handles command 9479 by looking up another player's siege team. The caller and the requested
 * player id go to GuildSiegeHelper.getOtherTeam.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeOtherTeamRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9479,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeOtherTeamRequest.class)
public class GetGuildSiegeOtherTeamHandler extends AfterLogonCmdHandler<GetGuildSiegeOtherTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeOtherTeamRequest request) throws Throwable {

		// The player id goes through as received, with no range or ownership check in this
		// handler. A non-zero return is reported on the next line.
		short code = GuildSiegeHelper.getDefault().getOtherTeam(user, request.getPlayerId());
		if (code != 0) sendErrorMsg(session, code);
	}

}
