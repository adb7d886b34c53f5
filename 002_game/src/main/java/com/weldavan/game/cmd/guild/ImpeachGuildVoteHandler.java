/*
 * Handles the impeachment vote. The agree flag from the request goes to GuildHelper.impeachVote,
 * and a nonzero result is sent back as an error code.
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
 * 投票
 * 
 */
@CmdDeclare(cmdCode = 2319, requestClass = C2SGuildMsg.ImpeachVoteRequest.class)
public class ImpeachGuildVoteHandler extends AfterLogonCmdHandler<C2SGuildMsg.ImpeachVoteRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.ImpeachVoteRequest request) throws Throwable {
		// The request carries only the agree flag, so which impeachment the vote counts toward is
		// resolved by the helper from the user.
		short ret = GuildHelper.getDefault().impeachVote(user, request.getAgree());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
