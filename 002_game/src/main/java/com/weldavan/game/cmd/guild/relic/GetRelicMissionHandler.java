/*
 * Handles command 14104 by asking GuildRelicHelper.getMissionList for the user's relic mission
 * list, and sends an error message when the returned status is nonzero.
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
 * 获取遗迹任务
 */
@CmdDeclare(cmdCode = 14104, requestClass = C2SGuildRelicMsg.GetGuildRelicMissionRequest.class)
public class GetRelicMissionHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.GetGuildRelicMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.GetGuildRelicMissionRequest request) throws Throwable {
		// Reads nothing from the request. A 0 status ends the handler with no reply from this
		// class.
		short result = GuildRelicHelper.getDefault().getMissionList(user);
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
