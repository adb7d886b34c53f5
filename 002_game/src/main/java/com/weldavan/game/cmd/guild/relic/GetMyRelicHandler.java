/*
 * Handles command 14094 by requesting the user's own relic list from GuildRelicHelper.getRelics,
 * then turning a nonzero status into an error message.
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
 * 获取我的遗迹
 */
@CmdDeclare(cmdCode = 14094, requestClass = C2SGuildRelicMsg.GetGuildRelicMyCityRequest.class)
public class GetMyRelicHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicMyCityRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicMyCityRequest request) throws Throwable {
		// Passes the inherited handlerId, and passes 0 as the last argument. GetOtherRelicHandler
		// passes the requested player id in that same position, so both commands go through this
		// one helper method.
		short result = GuildRelicHelper.getDefault().getRelics(user, handlerId, 0);
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
