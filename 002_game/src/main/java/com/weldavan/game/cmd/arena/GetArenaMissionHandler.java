/*
 * Handles command code 4100 by calling the shared PlayerArenaHelper's getArenaMission for the
 * current user, without reading the request.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4100, requestClass = C2SArenaMsg.GetArenaMissionRequest.class)
public class GetArenaMissionHandler extends AfterLogonCmdHandler<C2SArenaMsg.GetArenaMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SArenaMsg.GetArenaMissionRequest request) throws Exception {
		short errorCode = PlayerArenaHelper.getDefault().getArenaMission(user);
		// The helper's short result is the only outcome checked here: nonzero goes to
		// sendErrorMsg, zero ends the call.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
