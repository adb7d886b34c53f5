/*
 * Handles command 545 by asking PlayerRoleMemoirsHelper to change the status of the memoir with
 * the requested id, and relays any failure code to the client.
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
 * 改变回忆录状态
 */
@CmdDeclare(cmdCode = 545, requestClass = C2SRoleMsg.ModifyMemoirsStatusRequest.class)
public class ModifyMemoirsStatusHandler extends AfterLogonCmdHandler<C2SRoleMsg.ModifyMemoirsStatusRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.ModifyMemoirsStatusRequest request) throws Throwable {
		// modify takes only the memoir id, so no target status comes from the request.
		short resCode = PlayerRoleMemoirsHelper.getDefault().modify(user, request.getId());
		// A nonzero result is reported as an error, and zero sends nothing from here.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}
}
