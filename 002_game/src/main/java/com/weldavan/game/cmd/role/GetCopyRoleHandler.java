/*
 * Handles command 537 by asking PlayerRoleHelper for all copy role messages of the requested type
 * for the calling user, and relays a failure code.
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
 * 获得图鉴
 */
@CmdDeclare(cmdCode = 537, requestClass = C2SRoleMsg.GetCopyRoleRequest.class)
public class GetCopyRoleHandler extends AfterLogonCmdHandler<C2SRoleMsg.GetCopyRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.GetCopyRoleRequest request)
			throws Throwable {

		// Unlike the byte-cast handlers, the type is passed here without any narrowing cast.
		short resCode = PlayerRoleHelper.getDefault().getAllCopyRoleMsg(user, request.getType());

		// A nonzero code is reported through sendErrorMsg, and zero sends nothing from this
		// handler.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}
