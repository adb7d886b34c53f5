/*
 * Handles command 9484: the requesting user, a queue number and a player id go to the shared
 * GuildSiegeHelper instance, whose short result decides whether this handler replies.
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
 *任命军团攻城战队伍队长请求
 */
@CmdDeclare(cmdCode = 9484, requestClass = C2SGuildSiegeMsg.AppointGuildSiegeQueueCaptainRequest.class)
public class AppointGuildSiegeQueueCaptainHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.AppointGuildSiegeQueueCaptainRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.AppointGuildSiegeQueueCaptainRequest msg) throws Throwable {
		short isResult = GuildSiegeHelper.getDefault().appointQueueCaptain(user, msg.getQueueNum(), msg.getPlayerId());
		// A result of 0 sends nothing from here; any nonzero code, such as one from a failed
		// appointment check, is sent back to the requesting session unchanged.
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
