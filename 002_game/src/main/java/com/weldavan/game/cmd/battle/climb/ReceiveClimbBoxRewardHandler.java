/*
 * Handles command 3338 by passing the request's climb id to PlayerClimbHelper.receiveClimbBox and
 * reporting a nonzero code as an error.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.ClimbBoxRewardRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取爬塔宝箱
 * 
 */
@CmdDeclare(cmdCode = 3338, requestClass = ClimbBoxRewardRequest.class)
public class ReceiveClimbBoxRewardHandler extends AfterLogonCmdHandler<ClimbBoxRewardRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, ClimbBoxRewardRequest request) throws Exception {
		
		// The climb id is forwarded without any check, and nothing else in the request is read.
		short code = PlayerClimbHelper.getDefault().receiveClimbBox(user, request.getClimbId());
		// Failure codes go back unchanged. Zero sends no message from here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
