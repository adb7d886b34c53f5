/*
 * Handles command 1539 by claiming the reward of one mission, chosen by the request id, through
 * PlayerMissionHelper for the current user.
 */
package com.weldavan.game.cmd.mission;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SMissionMsg;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 1539, requestClass = C2SMissionMsg.ReceiveMissionRewardRequest.class)
public class ReceiveMissionRewardHandler extends AfterLogonCmdHandler<C2SMissionMsg.ReceiveMissionRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SMissionMsg.ReceiveMissionRewardRequest msg) throws Exception {
		// A zero result sends nothing from this method, while any other short goes unchanged to
		// sendErrorMsg.
		short errorCode = PlayerMissionHelper.getDefault().receiveReward(user, msg.getId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
