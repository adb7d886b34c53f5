/*
 * Renames the user by passing the requested name to PlayerHelper.modifyName. Any non-zero result
 * is returned to the session as an error code.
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
 * 修改用户名请求
 * 
 * 
 */
@CmdDeclare(cmdCode = 267,
	requestClass = C2SUserMsg.ModifyUserName.class)
public class ModifyNameHandler extends AfterLogonCmdHandler<C2SUserMsg.ModifyUserName> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.ModifyUserName request) throws Throwable {
		short result = PlayerHelper.getDefault().modifyName(user, request.getName());

		// Zero means the rename went through, and nothing is sent here.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
