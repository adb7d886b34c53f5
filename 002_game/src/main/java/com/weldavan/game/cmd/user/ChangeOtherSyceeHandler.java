/*
 * Handles a change to the user's other sycee currency. The requested num goes to
 * PlayerHelper.changeOtherSycee, and any non-zero code is returned to the client as an error.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 内部非过程类货币
 * 
 */
@CmdDeclare(cmdCode = 278,
	requestClass = C2SUserMsg.ChangeOtherSyceeRequest.class)
public class ChangeOtherSyceeHandler extends AfterLogonCmdHandler<C2SUserMsg.ChangeOtherSyceeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.ChangeOtherSyceeRequest request) throws Throwable {
		short result =  PlayerHelper.getDefault().changeOtherSycee(user, request.getNum());
		// Zero from the helper means success, and nothing is sent here.
		if (0 != result) {
			sendErrorMsg(session, result);
		}
	}
}
