/*
 * Serves command 17426 by handing the share code from the request, with the current user, to
 * PlayerFirstActivityHelper's codeToPlayer, and reporting any nonzero code through sendErrorMsg.
 */
package com.weldavan.game.cmd.firstactivity;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SWholePracticeMsg;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 绑定角色
 * 
 *
 */
@CmdDeclare(cmdCode = 17426, requestClass = C2SWholePracticeMsg.ShareCodeRequest.class)
public class ShareCodeBindPlayerHandler extends AfterLogonCmdHandler<C2SWholePracticeMsg.ShareCodeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SWholePracticeMsg.ShareCodeRequest request) throws Throwable {
		// The share code reaches the helper unchecked, so an empty or unknown code is answered
		// only through whatever code codeToPlayer returns.
		short code = PlayerFirstActivityHelper.getDefault().codeToPlayer(user, request.getShareCode());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
