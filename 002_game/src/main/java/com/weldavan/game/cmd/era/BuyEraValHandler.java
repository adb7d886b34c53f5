/*
 * Handles a logged-on request whose fields are never read. Only the player goes to
 * PlayerEraHelper.buyVal, and its short result decides whether an error reply is sent.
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
 * 购买时代值
 */
@CmdDeclare(cmdCode = 0xF15, requestClass = C2SEraMsg.BuyEraValRequest.class)
public class BuyEraValHandler extends
		AfterLogonCmdHandler<C2SEraMsg.BuyEraValRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
							CommandMessage message, C2SEraMsg.BuyEraValRequest request)
			throws Throwable {
		short result = PlayerEraHelper.getDefault().buyVal(player);
		
		// Zero means no reply from this handler, while any nonzero value is passed unchanged to
		// sendErrorMsg.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
