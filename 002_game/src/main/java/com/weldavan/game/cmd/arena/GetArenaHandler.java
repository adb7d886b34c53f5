/*
 * Handles command code 4097 by calling getArena on the shared PlayerArenaHelper for the user; no
 * field of the request is read.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4097, requestClass = C2SArenaMsg.GetArenaRequest.class)
public class GetArenaHandler extends AfterLogonCmdHandler<C2SArenaMsg.GetArenaRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SArenaMsg.GetArenaRequest request)
			throws Exception {
		short errorCode = PlayerArenaHelper.getDefault().getArena(user);
		// Only a nonzero result is reported, passed as it is to sendErrorMsg on this session; zero
		// ends the handler without a message from here.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
