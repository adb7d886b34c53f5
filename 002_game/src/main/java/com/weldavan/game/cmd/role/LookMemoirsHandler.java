/*
 * Handles command 543 by asking PlayerRoleMemoirsHelper to look at the memoir with the requested
 * id, and returns any failure code to the caller.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleMemoirsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 查看回忆录
 */
@CmdDeclare(cmdCode = 543, requestClass = C2SRoleMsg.LookMemoirsRequest.class)
public class LookMemoirsHandler extends AfterLogonCmdHandler<C2SRoleMsg.LookMemoirsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.LookMemoirsRequest request) throws Throwable {
		// The memoir id is passed unchanged, and look answers with a short code where zero means
		// success.
		short resCode = PlayerRoleMemoirsHelper.getDefault().look(user, request.getId());
		// Only a nonzero code is reported through sendErrorMsg.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}
}
