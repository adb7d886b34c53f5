/*
 * Handles a request to claim a box activity mission reward by passing the user and the mission id
 * from the request to the shared box helper.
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
 * 领取任务奖励
 * </pre>
 */
@CmdDeclare(cmdCode = 14491, requestClass = C2SBoxMsg.ReceiveBoxMissionRewardRequest.class)
public class ReceiveBoxMissionRewardHandler extends AfterLogonCmdHandler<C2SBoxMsg.ReceiveBoxMissionRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SBoxMsg.ReceiveBoxMissionRewardRequest req) throws Exception {
		short error = PlayerBoxActivityHepler.getDefault().receiveMissionRewards(user, req.getMissionId());
		// A nonzero short from the helper is returned to the session as an error code; on zero
		// this handler sends nothing itself.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
