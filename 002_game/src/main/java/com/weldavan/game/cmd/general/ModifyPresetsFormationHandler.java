/*
 * Handles command 32532 by modifying a numbered preset formation. The preset number, the request's
 * role id list and its joint spell role id list all go to the preset formation helper's modify,
 * and a nonzero result becomes an error reply.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerPresetsFormationHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32532, requestClass = C2SGeneralMsg.ModifyPresetsFormationRequest.class)
public class ModifyPresetsFormationHandler extends AfterLogonCmdHandler<C2SGeneralMsg.ModifyPresetsFormationRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.ModifyPresetsFormationRequest t)
			throws Throwable {
		// Both lists are passed exactly as protobuf returns them, and they may be empty; any check
		// on their length or on duplicates is left to modify.
		short rs = PlayerPresetsFormationHelper.getDefault().modify(user, t.getNumber(),
				t.getRoleIdsList(),t.getJointSpellRoleIdsList());
        if (rs != 0) {
            sendErrorMsg(session, rs);
        }
	}

}
