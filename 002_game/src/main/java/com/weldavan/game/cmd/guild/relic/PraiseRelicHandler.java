/*
 * Handles command 14093 by passing the guild id from the request to GuildRelicHelper.praise on the
 * user's behalf, and sends an error when the status is nonzero.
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
 * 点赞
 */
@CmdDeclare(cmdCode = 14093, requestClass = C2SGuildRelicMsg.PraiseGuildRelicRankRequest.class)
public class PraiseRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.PraiseGuildRelicRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.PraiseGuildRelicRankRequest request) throws Throwable {
		// The guild id is not checked here. Whether a repeated or unknown guild id is accepted is
		// left to praise, whose nonzero code is forwarded below.
		short result = GuildRelicHelper.getDefault().praise(user, request.getGuildId());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
