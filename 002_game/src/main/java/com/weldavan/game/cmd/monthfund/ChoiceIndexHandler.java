/*
 * Handles command 14436 by recording a choice for a month-fund entry, passing the request's id and
 * index to PlayerMonthFundHelper.choiceIndex for the current user.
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
 * 选择月基金奖励
 */
@CmdDeclare(cmdCode = 14436, requestClass = C2SMonthFundMsg.ChoiceIndexRequest.class)
public class ChoiceIndexHandler extends AfterLogonCmdHandler<C2SMonthFundMsg.ChoiceIndexRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SMonthFundMsg.ChoiceIndexRequest request) throws Exception {
		// Both request fields go through unchanged, id first and index second; only a nonzero
		// result is sent back through sendErrorMsg.
		short errorCode = PlayerMonthFundHelper.getDefault().choiceIndex(user, request.getId(), request.getIndex());
		if (0 != errorCode) {
			sendErrorMsg(session, errorCode);
		}
	}

}
