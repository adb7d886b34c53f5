/*
 * Handles command 3333 by passing the request's climb id to PlayerClimbHelper.challengeClimb and
 * reporting a nonzero result to the session as an error.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.ChallengeClimbRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 爬塔挑战
 * 
 */
@CmdDeclare(cmdCode = 3333, requestClass = ChallengeClimbRequest.class)
public class ChallengeClimbHandler extends AfterLogonCmdHandler<ChallengeClimbRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, ChallengeClimbRequest request) throws Exception {
		
		// The climb id is passed through with no range check made in this handler.
		short code = PlayerClimbHelper.getDefault().challengeClimb(user, request.getClimbId());
		// Zero is success and sends no reply from this handler.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
