/*
 * Handles command 9488 by sending a queue number and the requested list of player ids to
 * GuildSiegeHelper.changeQueueOrder, then reporting a nonzero result as an error.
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
 *调整军团攻城战队伍顺序
 */
@CmdDeclare(cmdCode = 9488, requestClass = C2SGuildSiegeMsg.ChangeGuildSiegeQueueOrderRequest.class)
public class ChangeGuildSiegeQueueOrderHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.ChangeGuildSiegeQueueOrderRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.ChangeGuildSiegeQueueOrderRequest msg) throws Throwable {
		// The list keeps the order the client gave, with no sorting or filtering here; for example
		// ids [7, 3] reach the helper as [7, 3].
		short isResult = GuildSiegeHelper.getDefault().changeQueueOrder(user, msg.getQueueNum(), msg.getPlayerIdsList());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
