/*
 * Narrows the request's difficulty to a byte and passes it, together with the buy field, to
 * PlayerEraHelper.flushBounty. Any nonzero short result is sent back as an error code.
 */
package com.weldavan.game.cmd.era;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 刷新悬赏任务
 */
@CmdDeclare(cmdCode = 0xF02, requestClass = C2SEraMsg.FlushBountyMissionRequest.class)
public class FlushBountyMissionHandler extends
		AfterLogonCmdHandler<C2SEraMsg.FlushBountyMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.FlushBountyMissionRequest request)
			throws Throwable {
		// The narrowing keeps only the low eight bits, so a difficulty of 3 stays 3 while 130
		// becomes -126.
		byte type = (byte)request.getDifficulty();
		
		short result = PlayerEraHelper.getDefault().flushBounty(player, type, request.getBuy());
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
