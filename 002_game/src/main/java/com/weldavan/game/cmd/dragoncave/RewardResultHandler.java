/*
 * Handles RewardResultRequest by calling DragonCaveHelper.rewardResult for the user; no field of
 * the request is read.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Declares command code 5902 with RewardResultRequest as the payload type.
 */
@CmdDeclare(cmdCode = 5902, requestClass = C2SDragonCaveMsg.RewardResultRequest.class)
public class RewardResultHandler extends AfterLogonCmdHandler<C2SDragonCaveMsg.RewardResultRequest> {
	public RewardResultHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDragonCaveMsg.RewardResultRequest request) throws Throwable {
		// No result code is returned or checked here, so this handler never calls sendErrorMsg.
		DragonCaveHelper.getDefault().rewardResult(user);
	}
}
