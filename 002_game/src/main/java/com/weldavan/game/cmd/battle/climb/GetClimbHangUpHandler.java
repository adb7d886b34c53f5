/*
 * Handles command 3334 by calling PlayerClimbHelper.getClimbHangUp for the user and reporting a
 * nonzero result as an error message.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.GetClimbHangUpRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取爬塔挂机信息
 * 
 */
@CmdDeclare(cmdCode = 3334, requestClass = GetClimbHangUpRequest.class)
public class GetClimbHangUpHandler extends AfterLogonCmdHandler<GetClimbHangUpRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetClimbHangUpRequest request) throws Exception {
		
		// No request field is read, so the result depends only on the user.
		short code = PlayerClimbHelper.getDefault().getClimbHangUp(user);
		// This handler sends something only on failure; zero produces no message here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
