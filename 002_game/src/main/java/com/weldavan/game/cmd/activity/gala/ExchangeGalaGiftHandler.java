/*
 * Handles exchanging a gift in the gala exchange activity by passing the user and the request's id
 * to the gala exchange helper.
 */
package com.weldavan.game.cmd.activity.gala;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGalaExchangeMsg;
import com.weldavan.game.user.helper.PlayerGalaExchangeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 兑换礼包
 * </pre>
 */
@CmdDeclare(cmdCode = 14666, requestClass = C2SGalaExchangeMsg.GalaExchangeGiftRequest.class)
public class ExchangeGalaGiftHandler extends AfterLogonCmdHandler<C2SGalaExchangeMsg.GalaExchangeGiftRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGalaExchangeMsg.GalaExchangeGiftRequest req) throws Exception {
		short error = PlayerGalaExchangeHelper.getDefault().exchange(user, req.getId());
		// Nonzero results are error codes sent to the session; on zero this handler replies with
		// nothing itself.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
