/*
 * Handles command 1811 by calling firstLimitTime on the PlayerLimitTimeRecruitHelper instance for
 * the user; the request message carries nothing this handler reads.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1811, requestClass=C2SRecruitMsg.LimitTimeRecruitFirstRequest.class)
public class LimitTimeRecruitFirstHandler extends AfterLogonCmdHandler<C2SRecruitMsg.LimitTimeRecruitFirstRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.LimitTimeRecruitFirstRequest msg) throws Throwable {
		// No status is checked here, so this handler never calls sendErrorMsg; any reply depends
		// on the helper.
		PlayerLimitTimeRecruitHelper.getDefault().firstLimitTime(user);
	}
}
