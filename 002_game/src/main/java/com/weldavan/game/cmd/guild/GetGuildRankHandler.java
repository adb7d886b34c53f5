/*
 * Handles the guild-ranking request, forwarding the start index and length to
 * GuildHelper.getGuildRank with no result checked here.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取工会排名
 *
 */
@CmdDeclare(cmdCode = 2310, requestClass = C2SGuildMsg.GetGuildRankRequest.class)
public class GetGuildRankHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetGuildRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetGuildRankRequest request) throws Throwable {
		// Paging works as in the guild-list handler: the two values reach the helper unchanged,
		// with no range check in this class.
		GuildHelper.getDefault().getGuildRank(user, request.getBeginIndex(), request.getLength());
	}
}
