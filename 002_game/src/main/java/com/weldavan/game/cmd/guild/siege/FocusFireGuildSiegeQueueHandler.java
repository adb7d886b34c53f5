/*
 * Handles command 9489 by passing the siege id and the focus-fire value from the request to
 * GuildSiegeHelper.focusFire for the requesting user, reporting a nonzero result as an error.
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
 * 对军团攻城战队伍进行集火
 */
@CmdDeclare(cmdCode = 9489, requestClass = C2SGuildSiegeMsg.GuildSiegeFocusFireRequest.class)
public class FocusFireGuildSiegeQueueHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GuildSiegeFocusFireRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GuildSiegeFocusFireRequest msg) throws Throwable {
		// Both values are forwarded unchanged; a result of 0 means this handler sends no message
		// of its own, and any other code is returned to this session.
		short isResult = GuildSiegeHelper.getDefault().focusFire(user, msg.getSiegeId(), msg.getFocusFire());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
