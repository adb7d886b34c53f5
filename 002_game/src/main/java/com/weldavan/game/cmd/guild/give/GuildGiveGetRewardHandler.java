/*
 * Handles command code 8708 by asking the default GuildGiveHelper to run its receive step for the
 * logged-in user. Any nonzero status is sent back to the client as an error.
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
 * 仙盟赠送领取奖励
 */
@CmdDeclare(cmdCode = 8708, requestClass = C2SGuildGiveMsg.GuildGiveGetRewardRequest.class)
public class GuildGiveGetRewardHandler extends AfterLogonCmdHandler<C2SGuildGiveMsg.GuildGiveGetRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildGiveMsg.GuildGiveGetRewardRequest request)
			throws Throwable {
		// receive gets only the user, and no field of the request is read. A status of 0 ends the
		// handler without sending anything from here.
		short code = GuildGiveHelper.getDefault().receive(user);
		// Any status other than 0 goes to sendErrorMsg on the same session, with the code
		// unchanged.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
