/*
 * Handles command 6156 by asking RankHelper for the ranking reward information of the request's
 * type for the user.
 */
package com.weldavan.game.cmd.rank;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRankMsg;
import com.weldavan.game.user.helper.RankHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取排行榜奖励
 * 
 */
@CmdDeclare(cmdCode = 6156, requestClass = C2SRankMsg.GetRankRewardsRequest.class)
public class GetRankRewardsHandler extends AfterLogonCmdHandler<C2SRankMsg.GetRankRewardsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRankMsg.GetRankRewardsRequest request) throws Exception {
		// Only the type is read from the request. A nonzero short status is reported through
		// sendErrorMsg, and zero leaves this method without sending anything.
		short errorCode = RankHelper.getDefault().getRankRewards(user, request.getType());
		if (0 != errorCode) {
			sendErrorMsg(session, errorCode);
		}
	}

}
