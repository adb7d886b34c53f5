/*
 * Handles command 9521 by asking for a page of a weekly score ranking for the week number in the
 * request, paged by begin index and length.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeWeekBeatRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Reuses GetGuildSiegeWeekBeatRequest, the request type of command 9520. Both ranking commands
 * therefore carry the same fields and differ only in which helper method they call.
 */
@CmdDeclare(cmdCode = 9521,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeWeekBeatRequest.class)
public class GetGuildSiegeWeekScoreRankHandler extends AfterLogonCmdHandler<GetGuildSiegeWeekBeatRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeWeekBeatRequest request) throws Throwable {
		short code = GuildSiegeHelper.getDefault().getWeekScoreRanks(user,
				request.getWeekNum(), request.getBeginIndex(), request.getLength());
		
		if (code != 0) sendErrorMsg(session, code);
	}

}
