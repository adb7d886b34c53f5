/*
 * Handles command 11528 by asking RoadHelper to grant the reward of the mission named in the
 * request, and returns any failure code to the client.
 */
package com.weldavan.game.cmd.road;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoadMsg;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取任务奖励
 */
@CmdDeclare(cmdCode = 11528, requestClass = C2SRoadMsg.ReceiveRoadRewardRequest.class)
public class ReceiveRoadRewardHandler extends
		AfterLogonCmdHandler<C2SRoadMsg.ReceiveRoadRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoadMsg.ReceiveRoadRewardRequest request) throws Throwable {

		// Only the mission id is passed; unlike the other road commands, no type value goes to the
		// helper.
		short resCode = RoadHelper.getDefault().receiveMissionReward(user,request.getMissionId());

		// A nonzero result is sent as an error, and zero sends nothing further from here.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}
