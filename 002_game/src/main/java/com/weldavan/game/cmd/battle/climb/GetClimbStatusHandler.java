/*
 * Handles command 3340 by calling PlayerClimbHelper.getStatus for the user. The request itself is
 * not read.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.GetClimbStatusRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取爬塔信息
 * 
 */
@CmdDeclare(cmdCode = 3340, requestClass = GetClimbStatusRequest.class)
public class GetClimbStatusHandler extends AfterLogonCmdHandler<GetClimbStatusRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetClimbStatusRequest request) throws Exception {
		// The call's outcome is not examined, so this handler never sends an error message and
		// sends nothing itself.
		PlayerClimbHelper.getDefault().getStatus(user);
	}
}
