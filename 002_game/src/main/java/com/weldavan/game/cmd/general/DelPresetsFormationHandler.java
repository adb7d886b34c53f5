/*
 * Handles command 32533 by asking the preset formation helper to delete the preset whose number
 * the request names, and returns a nonzero result to the client as an error.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerPresetsFormationHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32533, requestClass = C2SGeneralMsg.DelPresetsFormationRequest.class)
public class DelPresetsFormationHandler extends AfterLogonCmdHandler<C2SGeneralMsg.DelPresetsFormationRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.DelPresetsFormationRequest t)
			throws Throwable {
		// The number picks which preset to delete; whether that preset exists is decided by the
		// helper, and a failure shows up here only as a nonzero code.
		short rs = PlayerPresetsFormationHelper.getDefault().delete(user,t.getNumber());
        if (rs != 0) {
            sendErrorMsg(session, rs);
        }
	}

}
