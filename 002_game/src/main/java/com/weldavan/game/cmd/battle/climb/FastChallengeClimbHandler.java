/*
 * Handles command 3341 by passing the request's type to PlayerClimbHelper.fastChallengeClimb and
 * sending an error for a nonzero result.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.FastChallengeClimbRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 快速挑战所有塔
 * 
 */
@CmdDeclare(cmdCode = 3341, requestClass = FastChallengeClimbRequest.class)
public class FastChallengeClimbHandler extends AfterLogonCmdHandler<FastChallengeClimbRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, FastChallengeClimbRequest request) throws Exception {
		
		// getType is cast to byte, so only its low eight bits survive. For example, 129 reaches
		// the helper as -127.
		short code = PlayerClimbHelper.getDefault().fastChallengeClimb(user, (byte)request.getType());
		// The helper's nonzero code goes back unchanged.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
