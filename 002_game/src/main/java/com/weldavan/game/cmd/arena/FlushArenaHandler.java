/*
 * Handles command code 4098 by calling flushArena on the shared PlayerArenaHelper for the current
 * user, reading nothing from the request.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4098, requestClass = C2SArenaMsg.FlushArenaRequest.class)
public class FlushArenaHandler extends AfterLogonCmdHandler<C2SArenaMsg.FlushArenaRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SArenaMsg.FlushArenaRequest request)
			throws Exception {
		short errorCode = PlayerArenaHelper.getDefault().flushArena(user);
		// Zero counts as success and nothing more is sent here; any other short goes to
		// sendErrorMsg unchanged.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
