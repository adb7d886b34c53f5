/*
 * Handles command 9514 by asking GuildSiegeHelper.getAllRoleFatigue for the requesting user; only
 * a nonzero status produces a reply from this class.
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
 *获取当前所有可用人物疲劳值
 */
@CmdDeclare(cmdCode = 9514, requestClass = C2SGuildSiegeMsg.GetSiegeAllRoleFatigueRequest.class)
public class GetGuildSiegeAllRoleFatigueHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetSiegeAllRoleFatigueRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetSiegeAllRoleFatigueRequest msg) throws Throwable {
		// The call takes just the user, so the request carries nothing that narrows it; when it
		// returns 0 the handler ends without sending anything itself.
		short isResult = GuildSiegeHelper.getDefault().getAllRoleFatigue(user);
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
