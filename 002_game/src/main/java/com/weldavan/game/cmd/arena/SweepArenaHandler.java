/*
 * Handles command code 4106 by passing the request's player id, with the current user, to the
 * shared PlayerArenaHelper's sweep method.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4106, requestClass = C2SArenaMsg.SweepArenaRequest.class)
public class SweepArenaHandler extends AfterLogonCmdHandler<C2SArenaMsg.SweepArenaRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SArenaMsg.SweepArenaRequest request)
			throws Exception {
		short errorCode = PlayerArenaHelper.getDefault().sweep(user, request.getPlayerId());
		// Nonzero results are forwarded unchanged to sendErrorMsg on the same session; zero means
		// sweep reported no error and nothing is sent here.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
