/*
 * Handles command 14434 by claiming a single month-fund reward, chosen by the request id, through
 * PlayerMonthFundHelper.receiveRewards for the current user.
 */
package com.weldavan.game.cmd.monthfund;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SMonthFundMsg;
import com.weldavan.game.user.helper.PlayerMonthFundHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取月基金奖励
 * 
 */
@CmdDeclare(cmdCode = 14434, requestClass = C2SMonthFundMsg.ReceiveMonthFundRequest.class)
public class ReceiveMonthFundHandler extends AfterLogonCmdHandler<C2SMonthFundMsg.ReceiveMonthFundRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SMonthFundMsg.ReceiveMonthFundRequest request) throws Exception {
		// The request id goes to the helper with no cast, unlike the type in the one-key handler;
		// any nonzero result goes to sendErrorMsg.
		short errorCode = PlayerMonthFundHelper.getDefault().receiveRewards(user, request.getId());
		if (0 != errorCode) {
			sendErrorMsg(session, errorCode);
		}
	}

}
