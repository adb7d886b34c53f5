/*
 * Handles command 14091, the personal ranking page, by forwarding the begin index and length to
 * GuildRelicHelper.getUserRanks and reporting a nonzero status.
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
 * 个人排行
 */
@CmdDeclare(cmdCode = 14091, requestClass = C2SGuildRelicMsg.GetGuildRelicRankRequest.class)
public class GetRelicUserRankHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicRankRequest request) throws Throwable {
		// Mirrors GetRelicGuildRankHandler but calls getUserRanks. The paging values are not
		// bounded here, so a request for begin 0 and length 10 reaches the helper as exactly 0 and
		// 10.
		short result = GuildRelicHelper.getDefault().getUserRanks(user, request.getBeginIndex(), request.getLength());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
