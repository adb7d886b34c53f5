/*
 * Handles command 5893 by asking DragonCaveHelper.quitTeam to take the user out of the team id in
 * the request, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.QuitTeamRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 退出队伍
 */
@CmdDeclare(cmdCode = 5893, requestClass = QuitTeamRequest.class)
public class QuitTeamHandler extends AfterLogonCmdHandler<QuitTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, QuitTeamRequest request)
			throws Throwable {
		// The team id comes from the client as sent, and only the helper's status decides whether
		// sendErrorMsg runs.
		short code = DragonCaveHelper.getDefault().quitTeam(user, request.getTeamId());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
