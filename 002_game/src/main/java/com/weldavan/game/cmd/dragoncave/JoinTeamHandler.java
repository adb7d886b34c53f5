/*
 * Handles command 5892 by asking DragonCaveHelper.joinTeam to add the user to the requested team,
 * then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.JoinTeamRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 加入队伍
 */
@CmdDeclare(cmdCode = 5892, requestClass = JoinTeamRequest.class)
public class JoinTeamHandler extends AfterLogonCmdHandler<JoinTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, JoinTeamRequest request)
			throws Throwable {
		// The cast to byte keeps only the low eight bits of the type, so 1 stays 1 while 300
		// becomes 44.
		short code = DragonCaveHelper.getDefault().joinTeam(user, request.getTeamId(), (byte) request.getType());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
