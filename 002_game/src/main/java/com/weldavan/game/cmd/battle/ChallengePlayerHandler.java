/*
 * Handles command 1296 by passing the request's player id to BattleHelper.challengePlayer and
 * turning a nonzero result into an error message.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.ChallengePlayerRequest;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 挑战录像用户
 * 
 * 
 */
@CmdDeclare(cmdCode = 1296, requestClass = ChallengePlayerRequest.class)
public class ChallengePlayerHandler extends
		AfterLogonCmdHandler<ChallengePlayerRequest> {
	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, ChallengePlayerRequest request)
			throws Exception {
		// Only the player id is read from the request. No other field of ChallengePlayerRequest
		// reaches the helper.
		short code = BattleHelper.getDefault().challengePlayer(user,request.getPlayerId());
		// A nonzero code goes to sendErrorMsg as is. On zero, this handler sends no reply of its
		// own.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
