/*
 * Handles command 14097 by asking GuildRelicHelper.getFormationMsg for the user's formation data.
 * The request's own fields are not read.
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
 * 获取阵型
 */
@CmdDeclare(cmdCode = 14097, requestClass = C2SGuildRelicMsg.GetGuildRelicFormationsRequest.class)
public class GetRelicFormationHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicFormationsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicFormationsRequest request) throws Throwable {
		// The helper returns a short status. On 0 this handler sends no message, and any other
		// value is passed unchanged to sendErrorMsg.
		short result = GuildRelicHelper.getDefault().getFormationMsg(user);
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
