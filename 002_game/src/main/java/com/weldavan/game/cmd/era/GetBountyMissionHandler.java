/*
 * Checks PlayerEraHelper.isFuncOpen first, then narrows the difficulty to a byte and calls
 * getBountyMissionMsg for the player. A nonzero short result is sent back as an error code.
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
 * 获取悬赏任务信息
 */
@CmdDeclare(cmdCode = 0xF01, requestClass = C2SEraMsg.GetBountyMissionRequest.class)
public class GetBountyMissionHandler extends
		AfterLogonCmdHandler<C2SEraMsg.GetBountyMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.GetBountyMissionRequest request)
			throws Throwable {
		// When isFuncOpen is false the handler returns and sends nothing, not even an error code.
		if (!PlayerEraHelper.getDefault().isFuncOpen(player)) {
			return;
		}
		
		// The same byte narrowing applies here as in the flush handler: 2 stays 2 and 200 becomes
		// -56.
		byte type = (byte)request.getDifficulty();
		
		short result = PlayerEraHelper.getDefault().getBountyMissionMsg(player, type);
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
