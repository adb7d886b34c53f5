/*
 * Handles command 540 by passing a formation type and a list of joint spell ids to
 * PlayerFormationHelper.modifyJointSpell, and returns any failure code to the client.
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
 * 合体技调整
 */
@CmdDeclare(cmdCode = 540, requestClass = C2SRoleMsg.UpdateUserJointSpellRequest.class)
public class ModifyJointSpellHandler extends AfterLogonCmdHandler<C2SRoleMsg.UpdateUserJointSpellRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRoleMsg.UpdateUserJointSpellRequest request)
			throws Throwable {

		// Narrowing the type to byte drops all but the low eight bits, so 256 becomes 0; the id
		// list is passed as the request holds it.
		short resCode = PlayerFormationHelper.getDefault().modifyJointSpell(user, (byte)request.getType(),
				request.getJointSpellIdsList());

		// Only a nonzero result code becomes an error message on the session.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}

}
