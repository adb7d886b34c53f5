/*
 * Handles command 533 by sending a formation type, a role id list and a joint spell role id list
 * to PlayerFormationHelper, and relays any failure code.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerFormationHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 阵型调整
 */
@CmdDeclare(cmdCode = 533, requestClass = C2SRoleMsg.FormationRequest.class)
public class ModifyFormationHandler extends AfterLogonCmdHandler<C2SRoleMsg.FormationRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.FormationRequest request)
			throws Throwable {
		
		// The type is cast to byte, which keeps only its low eight bits, so 300 becomes 44; both
		// lists are passed to modifyFormation as the request returns them.
		short resCode = PlayerFormationHelper.getDefault().modifyFormation(user, (byte)request.getType(),
				request.getRoleIdList(), request.getJointSpellRoleIdsList());

		// A nonzero result is sent as an error, and zero sends nothing from here.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}
