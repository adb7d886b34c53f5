/*
 * Handles an item exchange in the exchange activity. The request's id goes with the user to the
 * exchange helper, and a nonzero result is reported to the session as an error code.
 */
package com.weldavan.game.cmd.activity.exchange;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExchangeActivityMsg;
import com.weldavan.game.user.helper.PlayerExchangeActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 兑换物品
 * </pre>
 */
@CmdDeclare(cmdCode = 14474, requestClass = C2SExchangeActivityMsg.ExchangeRewardRequest.class)
public class ExchangeGetRewardHandler extends AfterLogonCmdHandler<C2SExchangeActivityMsg.ExchangeRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SExchangeActivityMsg.ExchangeRewardRequest req) throws Exception {
		short error = PlayerExchangeActivityHelper.getDefault().exchange(user, req.getId());
		// Zero is treated as success, and this handler then sends no message of its own.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
