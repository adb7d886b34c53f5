/*
 * Changes the user's avatar to the icon in the request through PlayerHelper.modifyIcon, and
 * reports a non-zero result to the client as an error.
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
 * 修改头像请求
 * 
 * 
 */
@CmdDeclare(cmdCode = 268,
	requestClass = C2SUserMsg.ModifyUserIcon.class)
public class ModifyIconHandler extends AfterLogonCmdHandler<C2SUserMsg.ModifyUserIcon> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.ModifyUserIcon request) throws Throwable {
		
		short result = PlayerHelper.getDefault().modifyIcon(user, request.getIcon());

		// Failure codes come straight from the helper and are passed through unchanged.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
