/*
 * Handles command 3079 by starting a payment through RechargeHelper.requestOtherPay, using the
 * request's price type, type, id and coupon id. Failure is reported as an error code.
 */
package com.weldavan.game.cmd.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 3079,
		requestClass = C2SRechargeMsg.GetRechargeOtherRequest.class)
public class RequestRechargeOtherHandler extends AfterLogonCmdHandler<C2SRechargeMsg.GetRechargeOtherRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRechargeMsg.GetRechargeOtherRequest request) throws Exception {
		// Unlike command 3073, this call passes the request's type and no literal zeros. A nonzero
		// short status is forwarded unchanged to sendErrorMsg.
		short error = RechargeHelper.getDefault().requestOtherPay(user, request.getPriceType(), request.getType(), request.getId(), request.getCouponId());
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
