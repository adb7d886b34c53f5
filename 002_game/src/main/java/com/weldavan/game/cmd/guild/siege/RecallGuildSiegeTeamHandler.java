/*
 * Handles command 9478 by calling recallTeam, selecting the team by the formation type carried in
 * the request.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.RecallGuildSiegeTeamRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9478,
requestClass = C2SGuildSiegeMsg.RecallGuildSiegeTeamRequest.class)
public class RecallGuildSiegeTeamHandler extends AfterLogonCmdHandler<RecallGuildSiegeTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			RecallGuildSiegeTeamRequest request) throws Throwable {
		// The formation type is forwarded without a check here. The helper answers with a status:
		// 0 is success, and anything else goes to sendErrorMsg.
		short code = GuildSiegeHelper.getDefault().recallTeam(user, request.getFormationType());
		if (code != 0) sendErrorMsg(session, code);
	}

}
