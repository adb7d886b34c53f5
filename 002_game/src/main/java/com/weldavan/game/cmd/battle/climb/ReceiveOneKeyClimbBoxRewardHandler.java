/*
 * Handles command 3342 by passing the request's type, narrowed to byte, to
 * PlayerClimbHelper.oneKeyReceiveClimbBox, and sending an error for a nonzero result.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.ClimbBoxOneKeyRewardRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 一键领取爬塔宝箱
 * 
 */
@CmdDeclare(cmdCode = 3342, requestClass = ClimbBoxOneKeyRewardRequest.class)
public class ReceiveOneKeyClimbBoxRewardHandler extends AfterLogonCmdHandler<ClimbBoxOneKeyRewardRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, ClimbBoxOneKeyRewardRequest request) throws Exception {
		
		// The narrowing keeps only the low eight bits, so values past 127 wrap: 255 reaches the
		// helper as -1.
		short code = PlayerClimbHelper.getDefault().oneKeyReceiveClimbBox(user, (byte)request.getType());
		// Nonzero codes are forwarded as is. Zero sends nothing from here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
