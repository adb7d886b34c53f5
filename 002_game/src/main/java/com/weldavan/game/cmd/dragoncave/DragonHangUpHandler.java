/*
 * Handles command 5921 by passing the request's hang-up value to DragonCaveHelper.hangUp for the
 * user.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonCaveHangUpRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 挂机
 */
@CmdDeclare(cmdCode = 5921, requestClass = DragonCaveHangUpRequest.class)
public class DragonHangUpHandler extends AfterLogonCmdHandler<DragonCaveHangUpRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonCaveHangUpRequest request) throws Throwable {
		// No status is checked here, so a rejected value produces no error message from this
		// handler; any reply is left to the helper.
		DragonCaveHelper.getDefault().hangUp(user, request.getHangUp());
	}

}
