/*
 * Handles command 14105 by passing the requested mission id to GuildRelicHelper.receiveMission to
 * claim that mission's reward, and reports failure codes to the session.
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
 * 领取任务奖励
 */
@CmdDeclare(cmdCode = 14105, requestClass = C2SGuildRelicMsg.ReceiveGuildRelicMissionRequest.class)
public class ReceiveRelicMissionHandler
		extends AfterLogonCmdHandler<C2SGuildRelicMsg.ReceiveGuildRelicMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.ReceiveGuildRelicMissionRequest request) throws Throwable {
		// The mission id is not looked up here. Any check on it, such as whether the mission
		// exists, is left to receiveMission, whose nonzero status is forwarded.
		short result = GuildRelicHelper.getDefault().receiveMission(user, request.getMissionId());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
