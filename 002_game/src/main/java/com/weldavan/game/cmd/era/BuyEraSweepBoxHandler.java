/*
 * Serves one logged-on request by passing the player and the request's id, index and type,
 * unchanged, to PlayerEraHelper.buySweepBox, then reporting a failing result to the same session.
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
 * 购买扫荡宝箱
 */
@CmdDeclare(cmdCode = 0xF17, requestClass = C2SEraMsg.BuyEraSweepBoxRequest.class)
public class BuyEraSweepBoxHandler extends
		AfterLogonCmdHandler<C2SEraMsg.BuyEraSweepBoxRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.BuyEraSweepBoxRequest request)
			throws Throwable {
		short result = PlayerEraHelper.getDefault().buySweepBox(
				player, request.getId(), request.getIndex(), request.getType());
		
		// A zero result sends nothing from this handler, while any other short goes unchanged to
		// sendErrorMsg as the error code; a result of 5 is sent as 5.
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
