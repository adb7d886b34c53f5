/*
 * Handles command 9520 by asking for a page of a weekly beat ranking. The week is chosen by week
 * number, and the page by begin index and length.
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

@CmdDeclare(cmdCode = 9520,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeWeekBeatRequest.class)
public class GetGuildSiegeWeekBeatRankHandler extends AfterLogonCmdHandler<GetGuildSiegeWeekBeatRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeWeekBeatRequest request) throws Throwable {
		// The three request fields are passed in week, begin, length order. Command 9521 uses the
		// same request type but calls getWeekScoreRanks instead. A non-zero status becomes an
		// error reply.
		short code = GuildSiegeHelper.getDefault().getWeekBeatRanks(user,
				request.getWeekNum(), request.getBeginIndex(), request.getLength());
		
		if (code != 0) sendErrorMsg(session, code);
	}

}
