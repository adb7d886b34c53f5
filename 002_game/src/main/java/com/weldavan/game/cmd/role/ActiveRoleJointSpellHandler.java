/*
 * Handles command 536 by passing the request's role id to PlayerRoleRecordHelper.activeJointSpell
 * for the calling user, and relays a failure code if one is returned.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleRecordHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 激活合体技
 */
@CmdDeclare(cmdCode = 536, requestClass = C2SRoleMsg.ActiveRoleJointSpellRequest.class)
public class ActiveRoleJointSpellHandler extends
		AfterLogonCmdHandler<C2SRoleMsg.ActiveRoleJointSpellRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoleMsg.ActiveRoleJointSpellRequest request) throws Throwable {
		
		// The role id is passed without conversion, and the helper answers with a short code that
		// is zero on success.
		short resCode = PlayerRoleRecordHelper.getDefault().activeJointSpell(user, request.getRoleId());

		// Only a nonzero code is reported, through sendErrorMsg on the caller's session.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
		
			
	}

}
