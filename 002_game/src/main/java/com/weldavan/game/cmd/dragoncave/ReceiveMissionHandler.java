/*
 * Handles ReceiveMissionRequest by passing the user and the request's id to
 * DragonCaveHelper.receiveReward, then reporting any non-zero result code to the session as an
 * error.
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
 * Declares command code 5905 with ReceiveMissionRequest as the payload type that doHandle
 * receives.
 */
@CmdDeclare(cmdCode = 5905, requestClass = C2SDragonCaveMsg.ReceiveMissionRequest.class)
public class ReceiveMissionHandler extends AfterLogonCmdHandler<C2SDragonCaveMsg.ReceiveMissionRequest> {
	public ReceiveMissionHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDragonCaveMsg.ReceiveMissionRequest request) throws Throwable {
		short code = DragonCaveHelper.getDefault().receiveReward(user,request.getId());
		// Zero is success; the handler sends nothing itself then.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
