/*
 * Handles command 13062 by passing the request's drug id and its one-key flag to
 * PlayerRolePracticeHelper.makeArcanum for the current user.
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
 * 制作秘药
 * 
 */
@CmdDeclare(cmdCode = 13062, requestClass = C2SRolePracticeMsg.ArcanumRequest.class)
public class MakeArcanumHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.ArcanumRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.ArcanumRequest request) throws Exception {
		// Both fields go to the helper as read from the request; a nonzero result is sent back to
		// the session through sendErrorMsg.
		short errorCode = PlayerRolePracticeHelper.getDefault().makeArcanum(user, request.getDrugId(),
				request.getIsOnekey());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
