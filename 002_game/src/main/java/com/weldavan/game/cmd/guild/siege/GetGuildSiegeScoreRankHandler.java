/*
 * Handles command 9502 by asking for a slice of the siege score ranking, given a begin index and a
 * length from the request.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeScoreRankRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9502,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeScoreRankRequest.class)
public class GetGuildSiegeScoreRankHandler extends AfterLogonCmdHandler<GetGuildSiegeScoreRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeScoreRankRequest request) throws Throwable {

		// The begin index and length together name a window. For example, 20 and 10 would ask for
		// ten entries starting at index 20. Neither value is clamped here before the helper sees
		// it.
		short code = GuildSiegeHelper.getDefault().getScoreRanks(user, request.getBeginIndex(), request.getLength());
		if (code != 0) sendErrorMsg(session, code);
	}
	
}
