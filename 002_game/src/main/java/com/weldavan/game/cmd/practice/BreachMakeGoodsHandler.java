/*
 * Handles command 13064 by passing a drug id, and a number taken from the request, to
 * PlayerRolePracticeHelper.breachMakeGoods for the current user, and reports nonzero results.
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
 * 学习新药配方
 * 
 */
@CmdDeclare(cmdCode = 13064, requestClass = C2SRolePracticeMsg.BreachMakeGoodsRequest.class)
public class BreachMakeGoodsHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.BreachMakeGoodsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.BreachMakeGoodsRequest request) throws Exception {
		// The helper receives numId plus one, so a request with numId 0 reaches it as 1 and numId
		// 4 reaches it as 5.
		short errorCode = PlayerRolePracticeHelper.getDefault().breachMakeGoods(user, request.getDrugId(),
				request.getNumId() + 1);
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
