/*
 * Passes the player plus the request's id and type to PlayerEraHelper.changePlot, and turns a
 * nonzero short result into an error reply on the same session.
 */
package com.weldavan.game.cmd.era;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 更换剧情任务
 */
@CmdDeclare(cmdCode = 0xF05, requestClass = C2SEraMsg.ChangePlotMissionRequest.class)
public class ChangePlotMissionHandler extends
		AfterLogonCmdHandler<C2SEraMsg.ChangePlotMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.ChangePlotMissionRequest request)
			throws Throwable {
		// Both request fields are passed as read and are not range-checked in this handler; the
		// argument order is id first, then type.
		short result = PlayerEraHelper.getDefault().changePlot(player, request.getId(), request.getType());
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
