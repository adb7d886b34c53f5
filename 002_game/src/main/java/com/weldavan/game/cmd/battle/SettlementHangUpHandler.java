/*
 * Handles command 1293 by calling PlayerHangUpHelper.receiveStageReward for the user and passing
 * any nonzero status back as an error.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.SettlementHangUpRequest;
import com.weldavan.game.user.helper.PlayerHangUpHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 结算挂机奖励
 * 
 */
@CmdDeclare(cmdCode = 1293, requestClass = SettlementHangUpRequest.class)
public class SettlementHangUpHandler extends AfterLogonCmdHandler<SettlementHangUpRequest> {

	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, SettlementHangUpRequest request) throws Exception {

		// The request body is not read; the helper works from the user alone.
		short code = PlayerHangUpHelper.getDefault().receiveStageReward(user);
		// A nonzero code becomes an error message. Zero sends nothing here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
