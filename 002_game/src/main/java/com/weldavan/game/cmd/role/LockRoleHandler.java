/*
 * Handles command 516 by asking PlayerRoleHelper to lock the role instance named in the request,
 * and reports any failure code to the client.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 武将锁定
 */
@CmdDeclare(cmdCode = 516, requestClass = C2SRoleMsg.LockRoleRequest.class)
public class LockRoleHandler extends AfterLogonCmdHandler<C2SRoleMsg.LockRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.LockRoleRequest request)
			throws Throwable {

		// lockRole receives the instance id without conversion and returns a short code that is
		// zero on success.
		short resCode = PlayerRoleHelper.getDefault().lockRole(user, request.getInstanceId());

		// A nonzero code is sent with sendErrorMsg, and zero sends nothing from this handler.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}
