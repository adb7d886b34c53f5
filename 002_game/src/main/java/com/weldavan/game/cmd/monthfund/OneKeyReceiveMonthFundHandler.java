/*
 * Handles command 14435, the one-key claim of month-fund rewards, by narrowing the request type to
 * a byte and passing it to PlayerMonthFundHelper.oneKeyReceiveRewards.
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
 * 一键领取所有月基金奖励
 *
 */
@CmdDeclare(cmdCode = 14435, requestClass = C2SMonthFundMsg.OneKeyReceiveMonthFundRequest.class)
public class OneKeyReceiveMonthFundHandler extends AfterLogonCmdHandler<C2SMonthFundMsg.OneKeyReceiveMonthFundRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SMonthFundMsg.OneKeyReceiveMonthFundRequest request) throws Exception {
		// The byte cast keeps the low 8 bits, so a type of 200 arrives as -56 and 257 arrives as
		// 1; a nonzero result is sent to the session as the error code.
		short errorCode = PlayerMonthFundHelper.getDefault().oneKeyReceiveRewards(user, (byte) request.getType());
		if (0 != errorCode) {
			sendErrorMsg(session, errorCode);
		}
	}

}
