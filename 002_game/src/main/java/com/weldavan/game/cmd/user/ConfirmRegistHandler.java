/*
 * Marks the user's registration as confirmed through PlayerHelper.confirmRegist. No fields of the
 * request are read.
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
 * 确认注册完成
 * 
 *
 */
@CmdDeclare(cmdCode = 286,
	requestClass = C2SUserMsg.ConfirmRegistRequest.class)
public class ConfirmRegistHandler extends AfterLogonCmdHandler<C2SUserMsg.ConfirmRegistRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.ConfirmRegistRequest request) throws Throwable {
		// The outcome of this call is not checked, so this handler never sends an error of its
		// own.
		PlayerHelper.getDefault().confirmRegist(user);
	}
}
