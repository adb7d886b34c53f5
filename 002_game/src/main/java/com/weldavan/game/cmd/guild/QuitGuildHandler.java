/*
 * Handles the quit command. The member id from the request and the acting user go to
 * GuildHelper.quitGuild, whose nonzero return is reported through sendErrorMsg.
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
 * 退会
 *
 */
@CmdDeclare(cmdCode = 2316, requestClass = C2SGuildMsg.QuitGuildRequest.class)
public class QuitGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.QuitGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.QuitGuildRequest request) throws Throwable {
		// The member id comes from the client and is not compared with the user's own id here.
		short ret = GuildHelper.getDefault().quitGuild(user, request.getMemberId());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
