/*
 * Handles command 525 by asking PlayerRoleHelper to decompose roles for the calling user, and
 * sends any failure code back to the client.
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
 * 分解将领
 */
@CmdDeclare(cmdCode = 525, requestClass = C2SRoleMsg.DecomposeRoleRequest.class)
public class DecomposeRoleHandler extends
		AfterLogonCmdHandler<C2SRoleMsg.DecomposeRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoleMsg.DecomposeRoleRequest request) throws Throwable {
		
		// decompose is called with the user alone, and its short result is zero on success.
		short resCode = PlayerRoleHelper.getDefault().decompose(user);

		// Only a nonzero result is turned into an error message on the session.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}

}
