/*
 * Handles command code 4102 by calling getArenaReward on the shared PlayerArenaHelper for the
 * current user, reading nothing from the request.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4102, requestClass = C2SArenaMsg.GetArenaRewardRequest.class)
public class GetArenaRewardHandler extends AfterLogonCmdHandler<C2SArenaMsg.GetArenaRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SArenaMsg.GetArenaRewardRequest request) throws Exception {
		short errorCode = PlayerArenaHelper.getDefault().getArenaReward(user);
		// Any nonzero code returned is handed unchanged to sendErrorMsg; a zero result ends the
		// handler without a message from here.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
