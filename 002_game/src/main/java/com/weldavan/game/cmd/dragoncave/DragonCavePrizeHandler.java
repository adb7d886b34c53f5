/*
 * Handles command 5925 by passing the request's player id and type to DragonCaveHelper.prize for
 * the current user, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonCavePrizeRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 龙血战场,奖励请求
 */
@CmdDeclare(cmdCode = 5925, requestClass = DragonCavePrizeRequest.class)
public class DragonCavePrizeHandler extends AfterLogonCmdHandler<DragonCavePrizeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonCavePrizeRequest request) throws Throwable {
		// The client supplies the player id, which is passed alongside the caller's own user
		// object, so the helper receives both identities.
		short code = DragonCaveHelper.getDefault().prize(user, request.getPlayerId(), request.getType());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
