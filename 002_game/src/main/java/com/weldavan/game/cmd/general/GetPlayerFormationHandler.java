/*
 * Handles command 32520 by asking PlayerHelper for the formation of the player named in the
 * request, with the request type narrowed to a byte, and reports a nonzero result as an error.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32520, requestClass = C2SGeneralMsg.GetPlayerFormationRequest.class)
public class GetPlayerFormationHandler extends AfterLogonCmdHandler<C2SGeneralMsg.GetPlayerFormationRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.GetPlayerFormationRequest t)
			throws Throwable {
		// The (byte) cast keeps only the low 8 bits of the type, so values above 127 wrap; for
		// example, 200 becomes -56.
		short rs = PlayerHelper.getDefault().getPlayerFormationInfo(user, t.getPlayerId(), (byte) t.getType());
		if(rs != 0){
			sendErrorMsg(session, rs);
		}
	}

}
