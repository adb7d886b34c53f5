/*
 * Handles command 9494 by calling GuildSiegeHelper.getBattlefieldRewards for the requesting user
 * and forwarding a nonzero status code to the session.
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
 * 获取狮王领地收益
 */
@CmdDeclare(cmdCode = 9494, requestClass = C2SGuildSiegeMsg.GetGuildSiegeBattlefieldRewardRequest.class)
public class GetGuildSiegeBattlefieldRewardHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeBattlefieldRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeBattlefieldRewardRequest msg) throws Throwable {
		// No request field is read here; an exception thrown by the helper is not caught, since
		// doHandle declares throws Throwable and lets it propagate.
		short isResult = GuildSiegeHelper.getDefault().getBattlefieldRewards(user);
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
