/*
 * Handles command 3076 by claiming, through PlayerVipHelper, the VIP gift for the vip value given
 * in the request.
 */
package com.weldavan.game.cmd.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.user.helper.PlayerVipHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取vip礼包
 * 
 */
@CmdDeclare(cmdCode = 3076, requestClass = C2SRechargeMsg.ReceiveVipGiftRequest.class)
public class ReceiveVipGiftHandler extends AfterLogonCmdHandler<C2SRechargeMsg.ReceiveVipGiftRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRechargeMsg.ReceiveVipGiftRequest request) throws Throwable {
		// The vip value is forwarded without checks in this method. Any nonzero status that comes
		// back is sent to the session via sendErrorMsg.
		short errorCode = PlayerVipHelper.getDefault().receiveVipGift(user, request.getVip());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
