/*
 * Serves command 17418 by calling PlayerFirstActivityHelper's unlimitRecruit for the user and
 * sending any nonzero short result back through sendErrorMsg; no field of the request is read.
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
 * 不限量抽卡
 * 
 *
 */
@CmdDeclare(cmdCode = 17418, requestClass = C2SWholePracticeMsg.UnlimitRecruitRequest.class)
public class UnlimitRecruitHandler extends AfterLogonCmdHandler<C2SWholePracticeMsg.UnlimitRecruitRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SWholePracticeMsg.UnlimitRecruitRequest request) throws Throwable {

		// A zero code leaves any reply to unlimitRecruit itself, since this handler sends nothing
		// on success.
		short code = PlayerFirstActivityHelper.getDefault().unlimitRecruit(user);
		if (code != 0) {
			sendErrorMsg(session, code);
		}

	}
}
