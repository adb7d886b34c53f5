/*
 * Handles command 5909 by asking DragonCaveHelper.start to begin the battle for the team id in the
 * request, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonCaveStartRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 龙血战场，开始挑战
 */
@CmdDeclare(cmdCode = 5909, requestClass = DragonCaveStartRequest.class)
public class DragonCaveBattleStartHandler extends AfterLogonCmdHandler<DragonCaveStartRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonCaveStartRequest request)
			throws Throwable {
		// Only the team id comes from the request; the acting user is the one supplied by the base
		// handler, not a client field.
		short code = DragonCaveHelper.getDefault().start(user, request.getTeamId());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
