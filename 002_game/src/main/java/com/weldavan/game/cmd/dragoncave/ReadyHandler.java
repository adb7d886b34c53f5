/*
 * Handles command 5896 by passing the request's ready type and team id to
 * DragonCaveHelper.readyTeam for the user, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.ReadyRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 准备
 */
@CmdDeclare(cmdCode = 5896, requestClass = ReadyRequest.class)
public class ReadyHandler extends AfterLogonCmdHandler<ReadyRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, ReadyRequest request)
			throws Throwable {
		// Here the type comes before the team id, unlike quitTeam and kickOutMember, which take
		// the team id right after the user.
		short code = DragonCaveHelper.getDefault().readyTeam(user, request.getType(), request.getTeamId());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
