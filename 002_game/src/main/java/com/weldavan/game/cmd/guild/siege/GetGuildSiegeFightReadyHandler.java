/*
 * Handles command 9507, whose request type is ChangeGuildSiegeFightTeamRequest, by calling
 * GuildSiegeHelper.changeFightTeam and reporting a nonzero status to the session.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 修改出战小队
 */
@CmdDeclare(cmdCode = 9507, requestClass = C2SGuildSiegeMsg.ChangeGuildSiegeFightTeamRequest.class)
public class GetGuildSiegeFightReadyHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.ChangeGuildSiegeFightTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.ChangeGuildSiegeFightTeamRequest msg) throws Throwable {
		// Five inputs go through in this order: the user, the siege id, the list of formation
		// types, the queue and the dispatch value, each taken from the request without change.
		short isResult = GuildSiegeHelper.getDefault().changeFightTeam(user, msg.getSiegeId(), msg.getFormationTypesList(), msg.getQueue(), msg.getDispatch());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
