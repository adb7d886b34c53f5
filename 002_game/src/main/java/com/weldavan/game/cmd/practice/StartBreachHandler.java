/*
 * Handles command 13059 by passing the request's state and drug id to
 * PlayerRolePracticeHelper.startBreach for the current user.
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
 * 开启闭关修炼
 * 
 */
@CmdDeclare(cmdCode = 13059, requestClass = C2SRolePracticeMsg.BreachRequest.class)
public class StartBreachHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.BreachRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.BreachRequest request) throws Exception {
		// 开启闭关
		short errorCode = PlayerRolePracticeHelper.getDefault().startBreach(user, request.getState(),
				request.getDrugId());
		// Both fields go to the helper unchanged, state first and then drug id; a nonzero result
		// from the helper is sent to the session through sendErrorMsg.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
