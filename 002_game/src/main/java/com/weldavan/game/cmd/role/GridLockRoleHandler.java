/*
 * Handles command 541 by asking PlayerRoleHelper to grid lock the role instance named in the
 * request, and sends any failure code back on the session.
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
 * 格子将领加锁
 */
@CmdDeclare(cmdCode = 541, requestClass = C2SRoleMsg.GridLockRoleRequest.class)
public class GridLockRoleHandler extends AfterLogonCmdHandler<C2SRoleMsg.GridLockRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoleMsg.GridLockRoleRequest request) throws Throwable {

		// gridLockRole takes the instance id as given, and its result is zero on success.
		short resCode = PlayerRoleHelper.getDefault().gridLockRole(user, request.getInstanceId());

		// A nonzero code is reported through sendErrorMsg, and zero sends nothing from here.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}
}
