/*
 * Handles command 548 by asking PlayerRoleHelper for the reborn roles of one role instance,
 * identified by instance id, and returns any error code to the client.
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
 * 获得重生武将
 */
@CmdDeclare(cmdCode = 548, requestClass = C2SRoleMsg.GetRebornRolesRequest.class)
public class GetRebornRolesHandler extends AfterLogonCmdHandler<C2SRoleMsg.GetRebornRolesRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.GetRebornRolesRequest request)
			throws Throwable {

		// The instance id is passed unchanged, and getRebornRoles answers with a short result
		// code.
		short resCode = PlayerRoleHelper.getDefault().getRebornRoles(user, request.getInstanceId());

		// Only a nonzero code is sent back as an error.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}
}
