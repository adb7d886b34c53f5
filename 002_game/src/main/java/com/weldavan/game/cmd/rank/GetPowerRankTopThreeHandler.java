/*
 * Handles command 6154 by having RankHelper produce the power ranking's top three for the user.
 * The request carries no fields that are read.
 */
package com.weldavan.game.cmd.rank;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRankMsg;
import com.weldavan.game.user.helper.RankHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取战力前三
 * 
 */
@CmdDeclare(cmdCode = 6154,
		requestClass = C2SRankMsg.GetPowerRankTopThreeRequest.class)
public class GetPowerRankTopThreeHandler
		extends AfterLogonCmdHandler<C2SRankMsg.GetPowerRankTopThreeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRankMsg.GetPowerRankTopThreeRequest request) throws Exception {
		// The user is the only input. A nonzero status is sent back through sendErrorMsg, and zero
		// sends nothing further from this method.
		short errorCode = RankHelper.getDefault().getPowerTopThree(user);
		if (0 != errorCode) {
			sendErrorMsg(session, errorCode);
		}
	}

}
