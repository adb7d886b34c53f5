/*
 * Handles command 14466 by passing the request's id to the shared PlayerRechargeTotalHelper to
 * claim a recharge-total reward, and replies only when the returned state is nonzero.
 */
package com.weldavan.game.cmd.activity.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeTotalMsg.RechargeTotalRewardsRequest;
import com.weldavan.game.user.helper.PlayerRechargeTotalHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 累计充值
 *
 */
@CmdDeclare(cmdCode = 14466, requestClass = RechargeTotalRewardsRequest.class)
public class RechargeTotalGetRewardHandler extends AfterLogonCmdHandler<RechargeTotalRewardsRequest> {

	public RechargeTotalGetRewardHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, RechargeTotalRewardsRequest request) throws Exception {
		// A state of 0 from the helper means the claim went through and nothing more is sent here;
		// for any other value the error code goes out through the session overload of
		// sendErrorMsg.
		short state = PlayerRechargeTotalHelper.getDefault().getReward(user, request.getId());
		
		if (state != 0) {
			this.sendErrorMsg(session, state);
			return;
		}
	}

}
