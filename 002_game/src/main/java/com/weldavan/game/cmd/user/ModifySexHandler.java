/*
 * Changes the user's sex to the value in the request through PlayerHelper.modifySex. Any non-zero
 * short result is sent back to the session as an error.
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
 * 修改性别请求
 * 
 * 
 */
@CmdDeclare(cmdCode = 274,
	requestClass = C2SUserMsg.ModifyUserSex.class)
public class ModifySexHandler extends AfterLogonCmdHandler<C2SUserMsg.ModifyUserSex> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.ModifyUserSex request) throws Throwable {
		
		short result = PlayerHelper.getDefault().modifySex(user, request.getSex());

		// A zero result ends the handler without sending anything.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
