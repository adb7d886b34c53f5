/*
 * Handles command 5889 by calling DragonCaveHelper.getAllTeamMsg for the user and sending back any
 * nonzero status as an error; this handler reads nothing from the request.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DargonCaveTeamRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获得队伍信息
 */
@CmdDeclare(cmdCode = 5889, requestClass = DargonCaveTeamRequest.class)
public class GetDragonCaveTeamHandler extends AfterLogonCmdHandler<DargonCaveTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DargonCaveTeamRequest request)
			throws Throwable {
		// The request takes no part in the call; which teams are gathered depends only on the user
		// passed to the helper.
		short code = DragonCaveHelper.getDefault().getAllTeamMsg(user);
		
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
