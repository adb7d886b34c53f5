/*
 * Handles claiming a gala login reward for the day given in the request. The day is passed with
 * the user to the gala login helper.
 */
package com.weldavan.game.cmd.activity.gala;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGalaLoginMsg;
import com.weldavan.game.user.helper.PlayerGalaLoginHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 领取登录奖励
 * </pre>
 */
@CmdDeclare(cmdCode = 14650, requestClass = C2SGalaLoginMsg.ReceiveGalaLoginRewardRequest.class)
public class ReceiveGalaLoginRewardHandler extends AfterLogonCmdHandler<C2SGalaLoginMsg.ReceiveGalaLoginRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGalaLoginMsg.ReceiveGalaLoginRewardRequest req) throws Exception {
		short error = PlayerGalaLoginHelper.getDefault().receiveRewards(user, req.getDay());
		// Nonzero results are sent back to the session as errors; zero means this handler sends
		// nothing more.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
