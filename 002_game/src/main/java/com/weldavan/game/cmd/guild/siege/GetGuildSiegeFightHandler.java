/*
 * Handles command 9504 by calling GuildSiegeHelper.getFightMsg with the requesting user and the
 * siege id, forwarding a nonzero status to the session.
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
 *获取攻城战人员分配界面消息
 */
@CmdDeclare(cmdCode = 9504, requestClass = C2SGuildSiegeMsg.GetGuildSiegeFightRequest.class)
public class GetGuildSiegeFightHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeFightRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeFightRequest msg) throws Throwable {
		// The siege id passes through unchecked; exceptions from the helper are not caught,
		// because doHandle declares throws Throwable.
		short isResult = GuildSiegeHelper.getDefault().getFightMsg(user, msg.getSiegeId());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
