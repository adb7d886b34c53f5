/*
 * Maps command 9512, whose request type is GetGuildSiegeFightReadyRequest, to
 * GuildSiegeHelper.getFightReadyMsg with the siege id and the atk field from the request.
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
 * 获取出战准备信息
 */
@CmdDeclare(cmdCode = 9512, requestClass = C2SGuildSiegeMsg.GetGuildSiegeFightReadyRequest.class)
public class ChangeGuildSiegeFightTeamHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeFightReadyRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeFightReadyRequest msg) throws Throwable {
		// Both request fields are passed through as read, and the handler checks neither; a result
		// of 0 ends the handler, while any other short code is forwarded to the session below.
		short isResult = GuildSiegeHelper.getDefault().getFightReadyMsg(user, msg.getSiegeId(), msg.getAtk());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
