/*
 * Handles command 14722 by passing the request's id to the shared PlayerQdtgScoreHelper to claim a
 * score reward for the user, and replies only when the helper reports a nonzero state.
 */
package com.weldavan.game.cmd.activity.qdtg;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SQdtgScoreMsg.QdtgScoreRewardsRequest;
import com.weldavan.game.user.helper.PlayerQdtgScoreHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 抢地头
 *
 */
@CmdDeclare(cmdCode = 14722, requestClass = QdtgScoreRewardsRequest.class)
public class QdtgScoreRewardHandler extends AfterLogonCmdHandler<QdtgScoreRewardsRequest> {

	public QdtgScoreRewardHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, QdtgScoreRewardsRequest request)
			throws Exception {
		// Only the id field is taken from the request; a nonzero state is sent through the session
		// overload of sendErrorMsg rather than the user overload, and the method ends after either
		// branch.
		short state = PlayerQdtgScoreHelper.getDefault().getReward(user, request.getId());
		
		if (state != 0) {
			this.sendErrorMsg(session, state);
			return;
		}
	}

}
