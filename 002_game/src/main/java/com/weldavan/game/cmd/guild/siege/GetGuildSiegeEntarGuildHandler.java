/*
 * Handles command 9491 by asking GuildSiegeHelper.getEntarGuilds for the guild list tied to the
 * requested siege id, sending any nonzero status back as an error.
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
 * 获得申请该攻城战的军团列表
 */
@CmdDeclare(cmdCode = 9491, requestClass = C2SGuildSiegeMsg.GetGuildSiegeEntarGuildRequest.class)
public class GetGuildSiegeEntarGuildHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeEntarGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeEntarGuildRequest msg) throws Throwable {
		// The siege id is the only request field used; who asks is taken from the user argument,
		// and a 0 result ends the handler silently.
		short isResult = GuildSiegeHelper.getDefault().getEntarGuilds(user, msg.getSiegeId());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
