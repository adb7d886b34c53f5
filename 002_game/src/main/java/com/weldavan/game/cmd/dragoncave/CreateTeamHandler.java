/*
 * Handles command 5890 by passing the request's chapter, level bounds and type to
 * DragonCaveHelper.createTeam, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.CreateTeamRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 创建队伍
 */
@CmdDeclare(cmdCode = 5890, requestClass = CreateTeamRequest.class)
public class CreateTeamHandler extends AfterLogonCmdHandler<CreateTeamRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, CreateTeamRequest request)
			throws Throwable {
		// The helper takes maxLevel before minLevel, so keep this order if fields are added or the
		// call is changed.
		short code = DragonCaveHelper.getDefault().createTeam(user, request.getChapter(), request.getMaxLevel(), request.getMinLevel(), request.getType());
		// Zero means success and this handler sends nothing more; any other value goes unchanged
		// to sendErrorMsg on the same session.
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
