/*
 * Passes the user's reported x and y position to the era helper's map-position update for command
 * 3852. The returned code is sent as an error only when it is non-zero, and success sends nothing
 * from here.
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
 * 更新时代地图我当前所处的位置
 */
@CmdDeclare(
		cmdCode = 3852,
		requestClass = C2SEraMsg.UpdateEraMapPosRequest.class
)
public class UpdateEraMapPosHandler extends AfterLogonCmdHandler<C2SEraMsg.UpdateEraMapPosRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SEraMsg.UpdateEraMapPosRequest request) throws Throwable  {
		// No bounds check happens in this handler, so the helper receives the raw request values.
		short ret = PlayerEraHelper.getDefault().updateMapPos(user, request.getPosX(), request.getPosY());
		if(ret != 0){
			sendErrorMsg(session, ret);
		}
	}
}
