/*
 * Forwards the request's submit field with the player to PlayerEraHelper.endMap. A nonzero short
 * result is sent back as an error code, and zero produces no reply from this handler.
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
 * 结束地图
 */
@CmdDeclare(cmdCode = 0xF09, requestClass = C2SEraMsg.EndEraMapRequest.class)
public class EndMapHandler extends
		AfterLogonCmdHandler<C2SEraMsg.EndEraMapRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.EndEraMapRequest request)
			throws Throwable {
		// The submit value is passed exactly as read from the request, with no check or conversion
		// here.
		short result = PlayerEraHelper.getDefault().endMap(player, request.getSubmit());
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
