/*
 * Handles command 3335 by calling PlayerClimbHelper.receiveClimbHangUp for the user and turning a
 * nonzero status into an error message.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.ReceiveClimbHangUpRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取爬塔挂机奖励
 * 
 */
@CmdDeclare(cmdCode = 3335, requestClass = ReceiveClimbHangUpRequest.class)
public class ReceiveClimbHangUpHandler extends AfterLogonCmdHandler<ReceiveClimbHangUpRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, ReceiveClimbHangUpRequest request) throws Exception {
		
		// The request carries nothing that is read, so the helper acts on the user alone.
		short code = PlayerClimbHelper.getDefault().receiveClimbHangUp(user);
		// This handler sends a message only on failure; zero means nothing is sent from here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
