/*
 * Handles command 3336 by passing the request's buy value to PlayerClimbHelper.fastHangUp and
 * reporting a nonzero status as an error.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.ClimbFastHangUpRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 爬塔快速挂机
 * 
 */
@CmdDeclare(cmdCode = 3336, requestClass = ClimbFastHangUpRequest.class)
public class FastClimbHangUpHandler extends AfterLogonCmdHandler<ClimbFastHangUpRequest> {

	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, ClimbFastHangUpRequest request) throws Exception {
		
		// buy is forwarded as received, with no check in this handler.
		short code = PlayerClimbHelper.getDefault().fastHangUp(user, request.getBuy());
		// Nonzero means failure and is sent through sendErrorMsg. Zero sends nothing here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
