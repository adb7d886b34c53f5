/*
 * Handles a client request to claim the box activity's end reward. No field of the request is
 * read, so only the logged-in user goes to the shared box helper, and any nonzero result is
 * reported back as an error.
 */
package com.weldavan.game.cmd.activity.box;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SBoxMsg;
import com.weldavan.game.user.helper.PlayerBoxActivityHepler;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 领取活动结束奖励
 * </pre>
 */
@CmdDeclare(cmdCode = 14493, requestClass = C2SBoxMsg.ReceiveBoxEndRewardRequest.class)
public class ReceiveBoxEndRewardHandler extends AfterLogonCmdHandler<C2SBoxMsg.ReceiveBoxEndRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SBoxMsg.ReceiveBoxEndRewardRequest req) throws Exception {
		short error = PlayerBoxActivityHepler.getDefault().receiveEndRewards(user);
		// Zero counts as success, and this handler then sends no message of its own.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
