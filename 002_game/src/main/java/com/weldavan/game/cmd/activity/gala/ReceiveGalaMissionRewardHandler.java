/*
 * Handles claiming a gala mission reward by passing the mission id from the request and the user
 * to the gala mission helper.
 */
package com.weldavan.game.cmd.activity.gala;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGalaMissionMsg;
import com.weldavan.game.user.helper.PlayerGalaMissionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 领取任务奖励
 * </pre>
 */
@CmdDeclare(cmdCode = 14675, requestClass = C2SGalaMissionMsg.ReceiveGalaMissionRewardRequest.class)
public class ReceiveGalaMissionRewardHandler extends AfterLogonCmdHandler<C2SGalaMissionMsg.ReceiveGalaMissionRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGalaMissionMsg.ReceiveGalaMissionRewardRequest req) throws Exception {
		short error = PlayerGalaMissionHelper.getDefault().receiveReward(user, req.getId());
		// A nonzero short is an error code sent over the session; on zero the handler returns
		// without a reply.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
