/*
 * Handles command 3073 by asking RechargeHelper to start a payment for the user from the request's
 * price type, id and coupon id. A nonzero status is reported as an error.
 */
package com.weldavan.game.cmd.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 3073,
		requestClass = C2SRechargeMsg.GetRechargeBillRequest.class)
public class RequestRechargeHandler extends AfterLogonCmdHandler<C2SRechargeMsg.GetRechargeBillRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRechargeMsg.GetRechargeBillRequest request) throws Exception {
		// The fourth and fifth arguments are always the literal zero from this command. Command
		// 3079 instead calls requestOtherPay and passes the request's type.
		short error = RechargeHelper.getDefault().requestPay(user, request.getPriceType(), request.getId(), 0, 0, request.getCouponId());
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
