/*
 * Handles command 5913 by calling DragonCaveHelper.sendInviteCd for the user and sending back any
 * nonzero status as an error; this handler reads nothing from the request.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.InviteCdRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 邀请组队CD时间
 */
@CmdDeclare(cmdCode = 5913, requestClass = InviteCdRequest.class)
public class InviteCdHandler extends AfterLogonCmdHandler<InviteCdRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, InviteCdRequest request) throws Throwable {
		// On zero this handler sends nothing itself, so any cooldown value the client receives
		// comes from the helper.
		short code = DragonCaveHelper.getDefault().sendInviteCd(user);
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
