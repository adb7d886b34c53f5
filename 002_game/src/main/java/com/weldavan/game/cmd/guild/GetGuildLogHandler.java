/*
 * Handles the guild-log request. The log type from the request goes to GuildHelper.getGuildLog,
 * and a nonzero result is returned to the client via sendErrorMsg.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2326, requestClass = C2SGuildMsg.GetGuildLogRequest.class)
public class GetGuildLogHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetGuildLogRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetGuildLogRequest request) throws Throwable {

		// The type is passed as is, and which log types are accepted is decided inside
		// getGuildLog.
		short ret = GuildHelper.getDefault().getGuildLog(user, request.getType());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
