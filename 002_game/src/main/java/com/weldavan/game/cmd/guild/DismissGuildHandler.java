/*
 * Handles the dismiss-guild command, whose request fields are not read. GuildHelper.dismissGuild
 * receives only the user, and its nonzero return code is reported to the session.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2317, requestClass = C2SGuildMsg.DismissGuildRequest.class)
public class DismissGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.DismissGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.DismissGuildRequest request) throws Throwable {
		// Which guild is dismissed is not taken from the client; the helper has only the user to
		// go on.
		short ret = GuildHelper.getDefault().dismissGuild(user);
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
