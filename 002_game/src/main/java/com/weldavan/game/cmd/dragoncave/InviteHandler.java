/*
 * Handles command 5903 by passing the request's invite type and target to DragonCaveHelper.invite
 * for the inviting user, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.InviteRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 邀请组队
 */
@CmdDeclare(cmdCode = 5903, requestClass = InviteRequest.class)
public class InviteHandler extends AfterLogonCmdHandler<InviteRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, InviteRequest request) throws Throwable {
		// Type and target are forwarded unchecked; which target values fit each type is left to
		// the helper and shows up only as its status code.
		short code = DragonCaveHelper.getDefault().invite(user, request.getType(), request.getTarget());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
