/*
 * Handles command 13063 by passing the request id to PlayerRolePracticeHelper.receiveRewardMsg for
 * the current user and reporting a nonzero result as an error.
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
 * 领取闭关修炼收益
 * 
 */
@CmdDeclare(cmdCode = 13063, requestClass = C2SRolePracticeMsg.ReceiveRewardRequest.class)
public class ReceiveRewardHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.ReceiveRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.ReceiveRewardRequest request) throws Exception {
		// The id is passed as it is; zero sends nothing from this method, while any other short
		// goes unchanged to sendErrorMsg.
		short errorCode = PlayerRolePracticeHelper.getDefault().receiveRewardMsg(user, request.getId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
