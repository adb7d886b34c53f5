/*
 * Handles command 14099 by calling GuildRelicHelper.getRecords for the user's relic records and
 * forwarding a nonzero status through sendErrorMsg.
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
 * 获取遗迹记录
 */
@CmdDeclare(cmdCode = 14099, requestClass = C2SGuildRelicMsg.GetGuildRelicRecordsRequest.class)
public class GetRelicRecordHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicRecordsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicRecordsRequest request) throws Throwable {
		// A 0 status means this handler sends nothing. Any other short is sent back unchanged as
		// the error code.
		short result = GuildRelicHelper.getDefault().getRecords(user);
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
