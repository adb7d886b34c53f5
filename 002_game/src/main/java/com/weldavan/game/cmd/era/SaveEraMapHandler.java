/*
 * Passes the request's objectId and eventId, in that order, to PlayerEraHelper.saveMapOrder for
 * the logged-on player.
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
 * 保存地图进度
 */
@CmdDeclare(cmdCode = 0xF07, requestClass = C2SEraMsg.SaveEraMapRequest.class)
public class SaveEraMapHandler extends
		AfterLogonCmdHandler<C2SEraMsg.SaveEraMapRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.SaveEraMapRequest request)
			throws Throwable {
		
		// No result is read here, so this handler never calls sendErrorMsg, and neither id is
		// checked before the call.
		PlayerEraHelper.getDefault().saveMapOrder(player, request.getObjectId(), request.getEventId());
	}
}
