/*
 * Claims the daily sign-in reward for the day given in the request through the shared daily-sign
 * helper, and reports any nonzero result code to the session.
 */
package com.weldavan.game.cmd.sign;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDailySignMsg.ReceiveDailySignRewardRequest;
import com.weldavan.game.user.helper.PlayerDailySignHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14530, requestClass = ReceiveDailySignRewardRequest.class)
public class ReceiveDailySignHandler extends AfterLogonCmdHandler<ReceiveDailySignRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, ReceiveDailySignRewardRequest data) throws Throwable {
		// The day value is passed through unchecked, so out-of-range or already-claimed days are
		// left for receiveReward to refuse with a nonzero code.
		short errorCode = PlayerDailySignHelper.getDefault().receiveReward(user, data.getDay());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
