/*
 * Updates the user's red-dot time for the type given in the request through
 * PlayerHelper.modifyRedTime.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 小红点功能
 * 
 * 
 */
@CmdDeclare(cmdCode = 291,
	requestClass = C2SUserMsg.RedTimeRequest.class)
public class ModifyRedTimeHandler extends AfterLogonCmdHandler<C2SUserMsg.RedTimeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.RedTimeRequest request) throws Throwable {
		// No result is read from this call, so the handler sends no error or reply itself.
		PlayerHelper.getDefault().modifyRedTime(user, request.getType());
	}
}
