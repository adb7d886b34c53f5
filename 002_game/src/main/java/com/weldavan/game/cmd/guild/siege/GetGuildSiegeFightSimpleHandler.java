/*
 * Handles command 9503 by calling GuildSiegeHelper.getFightSimpleMsg with the requesting user and
 * siege id, sending a nonzero status back as an error.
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
 *获取执政官可战斗队伍信息
 */
@CmdDeclare(cmdCode = 9503, requestClass = C2SGuildSiegeMsg.GetGuildSiegeFightSimpleRequest.class)
public class GetGuildSiegeFightSimpleHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeFightSimpleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeFightSimpleRequest msg) throws Throwable {
		// The local is named Result here rather than isResult, but the rule is the same: 0 sends
		// nothing from this handler, and any other code goes to sendErrorMsg.
		short Result = GuildSiegeHelper.getDefault().getFightSimpleMsg(user, msg.getSiegeId());
		if (Result != 0) {
			sendErrorMsg(session, Result);
		}
	}
}
