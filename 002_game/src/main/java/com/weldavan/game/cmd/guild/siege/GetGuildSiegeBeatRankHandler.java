/*
 * Handles command 9501 by asking GuildSiegeHelper.getBeatRanks for a slice of the ranking given by
 * a begin index and a length, and reporting a nonzero status as an error.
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
 *获取战神榜信息
 */
@CmdDeclare(cmdCode = 9501, requestClass = C2SGuildSiegeMsg.GetGuildSiegeBeatRankRequest.class)
public class GetGuildSiegeBeatRankHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeBeatRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeBeatRankRequest msg) throws Throwable {
		// Both bounds come from the client unchecked; for example begin 0 and length 10 are passed
		// as 0 and 10, so range handling rests with the helper.
		short isResult = GuildSiegeHelper.getDefault().getBeatRanks(user, msg.getBeginIndex(), msg.getLength());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
