/*
 * Handles command 13061 by calling PlayerRolePracticeHelper.makeToner for the current user; no
 * field of the request is read.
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
 * 清脑药
 * 
 */
@CmdDeclare(cmdCode = 13061, requestClass = C2SRolePracticeMsg.TonerRequest.class)
public class MakeTonerHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.TonerRequest> {

	/**
	 * The helper always gets false as its second argument, whatever the request holds; a nonzero
	 * result is passed to sendErrorMsg.
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.TonerRequest request) throws Exception {
		// FIXME 通过msg来判断是否自动取药
		short errorCode = PlayerRolePracticeHelper.getDefault().makeToner(user, false);
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
