/*
 * Handles command code 4099 by passing the target player id and record id from the request to
 * PlayerArenaHelper's challengeArena for the current user.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4099, requestClass = C2SArenaMsg.ChallengeArenaRequest.class)
public class ChallengeArenaHandler extends AfterLogonCmdHandler<C2SArenaMsg.ChallengeArenaRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SArenaMsg.ChallengeArenaRequest request) throws Exception {
		short errorCode = PlayerArenaHelper.getDefault().challengeArena(user, request.getPlayerId(),
				request.getRecordId());
		// A nonzero code is sent back through sendErrorMsg unchanged; zero counts as success and
		// sends nothing from this handler.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
