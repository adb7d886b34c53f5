/*
 * Handles command code 8707 by passing the target player id and the requested number from the
 * request to GuildGiveHelper.help. A nonzero status is reported to the client as an error.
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
 * 祝福赠送
 */
@CmdDeclare(cmdCode = 8707, requestClass = C2SGuildGiveMsg.GuildGiveHelpRequest.class)
public class GuildGiveHelpHandler extends AfterLogonCmdHandler<C2SGuildGiveMsg.GuildGiveHelpRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildGiveMsg.GuildGiveHelpRequest request)
			throws Throwable {
		// Both request values go to help unchanged, and any checks on them happen inside help. A
		// status of 0 means this handler sends nothing further itself.
		short code = GuildGiveHelper.getDefault().help(user, request.getPlayerId(), request.getNum());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
