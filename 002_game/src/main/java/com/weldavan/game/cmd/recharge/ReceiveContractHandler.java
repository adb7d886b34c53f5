/*
 * Handles command 3078 by claiming, through PlayerContractHelper, the contract reward whose id the
 * request carries, for the logged-in user.
 */
package com.weldavan.game.cmd.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.user.helper.PlayerContractHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取契约
 *
 */
@CmdDeclare(cmdCode = 3078,
		requestClass = C2SRechargeMsg.ReceiveContractRewardRequest.class)
public class ReceiveContractHandler extends AfterLogonCmdHandler<C2SRechargeMsg.ReceiveContractRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRechargeMsg.ReceiveContractRewardRequest request) throws Throwable {
		// A nonzero short status is forwarded unchanged through sendErrorMsg. On zero the handler
		// ends without sending anything itself.
		short errorCode = PlayerContractHelper.getDefault().receiveReward(user, request.getId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
