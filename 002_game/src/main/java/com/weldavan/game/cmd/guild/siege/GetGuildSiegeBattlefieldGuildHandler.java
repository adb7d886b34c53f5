/*
 * Handles command 9516 by requesting, through GuildSiegeHelper.getBattlefieldGuilds, the guild
 * data for the given siege id, and sending back any nonzero status as an error.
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
 * 获取攻城战战场的军团信息
 */
@CmdDeclare(cmdCode = 9516, requestClass = C2SGuildSiegeMsg.GetGuildSiegeBattlefieldGuildRequest.class)
public class GetGuildSiegeBattlefieldGuildHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeBattlefieldGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeBattlefieldGuildRequest msg) throws Throwable {
		// The siege id is read from the request and passed as is; the handler does not check it,
		// so any validation outcome can only arrive as the returned short.
		short isResult = GuildSiegeHelper.getDefault().getBattlefieldGuilds(user, msg.getSiegeId());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
