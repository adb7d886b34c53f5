/*
 * Serves command 17417 by having PlayerFirstActivityHelper send this user's UnlimitRecruit
 * message; the request object is not read.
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
 * 获取不限量招募
 * 
 *
 */
@CmdDeclare(cmdCode = 17417, requestClass = C2SWholePracticeMsg.GetUnlimitRecruitRequest.class)
public class GetUnlimitRecruitMsgHandler
		extends AfterLogonCmdHandler<C2SWholePracticeMsg.GetUnlimitRecruitRequest> {

	/**
	 * The helper call returns nothing, so this handler has no error path and depends only on the
	 * logged-on user passed in.
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SWholePracticeMsg.GetUnlimitRecruitRequest request) throws Throwable {

		//发送不限量招募信息
		PlayerFirstActivityHelper.getDefault().sendUnlimitRecruitMsg(user);
	}
}
