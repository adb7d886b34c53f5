/*
 * Handles command 297 by asking PlayerUnsubscribeHelper to unsubscribe the requesting user. No
 * field of the request body is read, so only the user passed in by the base class matters.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerUnsubscribeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SUserMsg.UnsubscribeRequest.class, cmdCode = 297)
public class UnsubscribeHandler extends AfterLogonCmdHandler<C2SUserMsg.UnsubscribeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SUserMsg.UnsubscribeRequest data) throws Throwable {
		short ret = PlayerUnsubscribeHelper.getDefault().unsubscribe(user);
		// A nonzero code from unsubscribe is forwarded as an error. Zero ends the handler without
		// sending anything from here.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
