/*
 * Maps command code 14360 to a PrivilegeRequest and passes its type to the privilege helper's
 * sendPrivilegeTypeMsg, relaying any nonzero result code as an error.
 */
package com.weldavan.game.cmd.privilege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerPrivilegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 特权信息请求
 *
 */
@CmdDeclare(cmdCode = 14360, requestClass = C2SPrivilegeMsg.PrivilegeRequest.class)
public class PrivilegeHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.PrivilegeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPrivilegeMsg.PrivilegeRequest request) throws Throwable {
		// The helper returns a status code for the requested type; a return of 0 leads to no
		// further message from this method.
		short result = PlayerPrivilegeHelper.getDefault().sendPrivilegeTypeMsg(user,request.getType());
		if (result != 0) sendErrorMsg(session, result);
	}
}
