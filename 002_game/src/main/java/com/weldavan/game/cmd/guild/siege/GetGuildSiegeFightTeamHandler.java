/*
 * Handles command 9506 by asking GuildSiegeHelper for the user's fight-team data, and reads no
 * fields from the request.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeFightTeamRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9506,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeFightTeamRequest.class)
public class GetGuildSiegeFightTeamHandler extends AfterLogonCmdHandler<GetGuildSiegeFightTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeFightTeamRequest request) throws Throwable {
		short code = GuildSiegeHelper.getDefault().getFightTeamMsg(user);
		// A status of 0 counts as success, and this handler then sends nothing itself. Any other
		// value is passed unchanged to sendErrorMsg on the same session.
		if (code != 0) sendErrorMsg(session, code);
	}

}
