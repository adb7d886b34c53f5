/*
 * Serves command 17413 by passing the user and the id from the request to
 * PlayerFirstActivityHelper's getScoreReward, and reporting any nonzero result code through
 * sendErrorMsg.
 */
package com.weldavan.game.cmd.firstactivity;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SWholePracticeMsg;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取活动积分奖励
 *
 */
@CmdDeclare(cmdCode = 17413, requestClass = C2SWholePracticeMsg.WholeScoreRewardRequest.class)
public class GetWholeScoreRewardHandler extends AfterLogonCmdHandler<C2SWholePracticeMsg.WholeScoreRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SWholePracticeMsg.WholeScoreRewardRequest request)
			throws Throwable {
		// The id is forwarded as received, and with a zero code the handler sends nothing itself.
		short code = PlayerFirstActivityHelper.getDefault().getScoreReward(user,request.getId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
