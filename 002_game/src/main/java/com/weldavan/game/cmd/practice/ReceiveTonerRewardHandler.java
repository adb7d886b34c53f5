/*
 * Handles command 13065 by passing the request's index to
 * PlayerRolePracticeHelper.receiveTonerRewardMsg for the current user.
 */
package com.weldavan.game.cmd.practice;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRolePracticeMsg;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 清脑药收益收取
 * 
 */
@CmdDeclare(cmdCode = 13065, requestClass = C2SRolePracticeMsg.ReceiveTonerRewardRequest.class)
public class ReceiveTonerRewardHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.ReceiveTonerRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.ReceiveTonerRewardRequest request) throws Exception {
		// Unlike the number in BreachMakeGoodsHandler, the index is not shifted, so index 0
		// reaches the helper as 0; a nonzero result goes to sendErrorMsg.
		short errorCode = PlayerRolePracticeHelper.getDefault().receiveTonerRewardMsg(user, request.getIndex());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
