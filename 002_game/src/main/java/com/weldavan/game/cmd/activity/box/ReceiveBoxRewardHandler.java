/*
 * Handles a request to claim box rewards. A type and a number from the request go with the user to
 * the shared box helper, and any nonzero result is reported as an error.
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
 * 领取宝箱奖励
 * </pre>
 */
@CmdDeclare(cmdCode = 14492, requestClass = C2SBoxMsg.ReceiveBoxRewardRequest.class)
public class ReceiveBoxRewardHandler extends AfterLogonCmdHandler<C2SBoxMsg.ReceiveBoxRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SBoxMsg.ReceiveBoxRewardRequest req) throws Exception {
		// The cast keeps only the low eight bits of the type, so a value of 300 reaches the helper
		// as 44.
		short error = PlayerBoxActivityHepler.getDefault().receiveBoxRewards(user, (byte) req.getType(), req.getNumber());
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
