/*
 * Handles command 539 by passing the requested role id list to
 * PlayerFormationHelper.modifyMainFormation for the calling user, and reports any failure code
 * back.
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
 * 主阵型调整
 */
@CmdDeclare(cmdCode = 539, requestClass = C2SRoleMsg.UpdateUserFormationRequest.class)
public class ModifyMainFormationHandler extends AfterLogonCmdHandler<C2SRoleMsg.UpdateUserFormationRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.UpdateUserFormationRequest request)
			throws Throwable {

		// Unlike modifyFormation, this call takes no type and no joint spell list, only the role
		// ids.
		short resCode = PlayerFormationHelper.getDefault().modifyMainFormation(user, request.getRoleIdList());

		// A nonzero code is sent through sendErrorMsg, and zero sends nothing from this handler.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}
