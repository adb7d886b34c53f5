/*
 * Cancels a pending account unsubscription for the user through
 * PlayerUnsubscribeHelper.cancelUnsubscribe, which needs nothing from the request. A non-zero
 * result is reported as an error on the session.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerUnsubscribeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 取消注销账号
 * 
 */
@CmdDeclare(cmdCode = 298,
		requestClass = C2SUserMsg.CancelUnsubscribeRequest.class)
public class CancelUnsubscribeHandler extends AfterLogonCmdHandler<C2SUserMsg.CancelUnsubscribeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
						C2SUserMsg.CancelUnsubscribeRequest request) throws Throwable {
		short result =PlayerUnsubscribeHelper.getDefault().cancelUnsubscribe(user);
		// Only failure codes produce a reply from this handler.
		if (0 != result) {
			sendErrorMsg(session, result);
		}
	}

}
