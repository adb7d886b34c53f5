/*
 * Handles command 5914 by asking DragonCaveHelper.getFormation for the formation of the player id
 * in the request, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonForMationRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 龙血战场阵容查看
 */
@CmdDeclare(cmdCode = 5914, requestClass = DragonForMationRequest.class)
public class GetDragonFormationHandler extends AfterLogonCmdHandler<DragonForMationRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonForMationRequest request) throws Throwable {
		// The looked-up player comes from the client, while user is the caller; the helper
		// receives both, and its status decides the error path.
		short code = DragonCaveHelper.getDefault().getFormation(user, request.getPlayerId());
		
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
