/*
 * Handles command 3337 by passing the request's reward id to
 * PlayerClimbHelper.receiveClimbFastReward and reporting a nonzero result to the session as an
 * error.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.ClimbHangUpRewardRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 爬塔快速挂机奖励
 * 
 */
@CmdDeclare(cmdCode = 3337, requestClass = ClimbHangUpRewardRequest.class)
public class ReceiveClimbHangUpRewardHandler extends AfterLogonCmdHandler<ClimbHangUpRewardRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, ClimbHangUpRewardRequest request) throws Exception {
		
		// The reward id is forwarded exactly as received, with no check made in this handler.
		short code = PlayerClimbHelper.getDefault().receiveClimbFastReward(user, request.getRewardId());
		// A nonzero code is sent through sendErrorMsg unchanged. Zero leaves the session without a
		// reply from this handler.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
