/*
 * Handles command code 8710 by asking the default GuildGiveHelper for the rank list for the
 * logged-in user. Nonzero status codes are relayed to the client as errors.
 */
package com.weldavan.game.cmd.guild.give;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildGiveMsg;
import com.weldavan.game.user.helper.GuildGiveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取排行数据
 */
@CmdDeclare(cmdCode = 8710, requestClass = C2SGuildGiveMsg.GuildGiveRankRequest.class)
public class GuildGiveRankHandler extends AfterLogonCmdHandler<C2SGuildGiveMsg.GuildGiveRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildGiveMsg.GuildGiveRankRequest request)
			throws Throwable {
		// getRankListMsg takes only the user, because the rank request carries nothing the handler
		// reads. Its short status decides whether an error is sent.
		short code = GuildGiveHelper.getDefault().getRankListMsg(user);
		// A zero status returns quietly, and any other status goes to sendErrorMsg as it is.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
