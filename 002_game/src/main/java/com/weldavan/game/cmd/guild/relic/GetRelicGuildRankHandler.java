/*
 * Handles command 14092, the guild ranking page, by passing the client's begin index and length to
 * GuildRelicHelper.getGuildRanks and reporting a nonzero status.
 */
package com.weldavan.game.cmd.guild.relic;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 联盟排行
 */
@CmdDeclare(cmdCode = 14092, requestClass = C2SGuildRelicMsg.GetGuildRelicGuildRankRequest.class)
public class GetRelicGuildRankHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicGuildRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicGuildRankRequest request) throws Throwable {
		// Neither the index nor the length is checked or clamped here. Any range rule, such as for
		// a negative or oversized length, has to come from getGuildRanks.
		short result = GuildRelicHelper.getDefault().getGuildRanks(user, request.getBeginIndex(), request.getLength());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
