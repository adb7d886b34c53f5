/*
 * Handles command 9511 by telling GuildSiegeHelper that the requesting user closed the fight
 * assignment panel; no field of the request is read.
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
 * 关闭攻城战人员分配界面
 */
@CmdDeclare(cmdCode = 9511, requestClass = C2SGuildSiegeMsg.CloseGuildSiegeFightRequest.class)
public class CloseGuildSiegeFightHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.CloseGuildSiegeFightRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.CloseGuildSiegeFightRequest msg) throws Throwable {
		// closeFightPanel takes only the user, so its status depends on that user's state alone; a
		// nonzero code goes back to the session below.
		short isResult = GuildSiegeHelper.getDefault().closeFightPanel(user);
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
