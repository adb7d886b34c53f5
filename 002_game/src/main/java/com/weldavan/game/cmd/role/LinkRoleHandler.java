/*
 * Handles command 522 by passing a role id and a link id to PlayerRoleHelper.linkRole for the
 * calling user, and relays any failure code.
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
 * 羁绊通用请求
 */
@CmdDeclare(cmdCode = 522, requestClass = C2SRoleMsg.LinkRoleRequest.class)
public class LinkRoleHandler extends AfterLogonCmdHandler<C2SRoleMsg.LinkRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.LinkRoleRequest request)
			throws Throwable {
		
		// Both ids are forwarded unchanged, in the order role id then link id, which linkRole's
		// parameters expect.
		short resCode = PlayerRoleHelper.getDefault().linkRole(user, request.getRoleId(), request.getLinkId());

		// Only a nonzero result becomes an error message to the client.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}

}
