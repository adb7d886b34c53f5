/*
 * Handles command code 4101 by passing the request's mission id and the user to
 * PlayerArenaHelper's receiveMissionReward.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4101, requestClass = C2SArenaMsg.ReceiveArenaMissionRewardRequest.class)
public class ReceiveArenaMissionRewardHandler extends AfterLogonCmdHandler<C2SArenaMsg.ReceiveArenaMissionRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SArenaMsg.ReceiveArenaMissionRewardRequest request) throws Exception {
		// The mission id is forwarded unchecked, so validation such as rejecting an unknown id
		// must happen in receiveMissionReward; its nonzero result is sent via sendErrorMsg.
		short errorCode = PlayerArenaHelper.getDefault().receiveMissionReward(user, request.getMissionId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
