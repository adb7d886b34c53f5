/*
 * Serves command 4610 by passing the user, the requested fate id and the role id to
 * PlayerDestinyFateHelper's activation, and sending any nonzero result code to the client through
 * sendErrorMsg.
 */
package com.weldavan.game.cmd.fate;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyFateMsg;
import com.weldavan.game.user.helper.PlayerDestinyFateHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 请求激活天命包
 */
@CmdDeclare(cmdCode = 4610, requestClass = C2SDestinyFateMsg.ActivateFateRequest.class)
public class ActiveFatesHandler extends AfterLogonCmdHandler<C2SDestinyFateMsg.ActivateFateRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SDestinyFateMsg.ActivateFateRequest request)
			throws Throwable {
		short code = PlayerDestinyFateHelper.getDefault().activation(user,request.getId(),request.getRoleId());
		// A zero code sends nothing here, so any success reply must come from inside activation.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
