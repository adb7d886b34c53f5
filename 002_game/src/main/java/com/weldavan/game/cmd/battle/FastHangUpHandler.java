/*
 * Handles command 1295 by passing the user and the request's buy value to
 * PlayerHangUpHelper.fastStageHangUp, and reporting a nonzero result as an error.
 */
package com.weldavan.game.cmd.battle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.FastHangUpRequest;
import com.weldavan.game.user.helper.PlayerHangUpHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 快速挂机
 * 
 */
@CmdDeclare(cmdCode = 1295, requestClass = FastHangUpRequest.class)
public class FastHangUpHandler extends AfterLogonCmdHandler<FastHangUpRequest> {

	@Override
	protected void doHandle(ISession session, IUser user,
			CommandMessage message, FastHangUpRequest request) throws Exception {

		// getBuy is handed over untouched, and this handler makes no check on it.
		short code = PlayerHangUpHelper.getDefault().fastStageHangUp(user,
				request.getBuy());
		// Only a nonzero status produces a message here. Zero leaves the session without a reply
		// from this handler.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
