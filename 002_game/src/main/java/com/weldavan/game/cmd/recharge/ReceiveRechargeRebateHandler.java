/*
 * Handles command 3083 by claiming the user's recharge rebate through RechargeHelper. Nothing in
 * the request is read.
 */
package com.weldavan.game.cmd.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取充值返利
 * 
 */
@CmdDeclare(cmdCode = 3083,
		requestClass = C2SRechargeMsg.ReceiveRechargeRebateRequest.class)
public class ReceiveRechargeRebateHandler
		extends AfterLogonCmdHandler<C2SRechargeMsg.ReceiveRechargeRebateRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRechargeMsg.ReceiveRechargeRebateRequest request) throws Exception {
		// The outcome depends only on the user. A nonzero status becomes the error code sent to
		// the session, and zero simply ends the handler.
		short errorCode = RechargeHelper.getDefault().receiveRebate(user);
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
