/*
 * Serves command 4611 by passing the user, the template id and the number from the request to
 * PlayerDestinyFateHelper's decompose, and reporting any nonzero result code through sendErrorMsg.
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
 * 请求分解天命包
 */
@CmdDeclare(cmdCode = 4611, requestClass = C2SDestinyFateMsg.DecomposeFateRequest.class)
public class DecomposeFatesHandler extends AfterLogonCmdHandler<C2SDestinyFateMsg.DecomposeFateRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SDestinyFateMsg.DecomposeFateRequest request)
			throws Throwable {
		// The number is forwarded without any check in this handler, so zero or negative counts
		// reach decompose as sent.
		short code = PlayerDestinyFateHelper.getDefault().decompose(user,request.getTemplateId(),request.getNumber());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
