/*
 * Handles command 1826 by calling firstLimitTime on PlayerLimitTimeRecruitNewHelper for the user,
 * in parallel with command 1811, which uses PlayerLimitTimeRecruitHelper instead.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1826, requestClass=C2SRecruitMsg.NewLimitTimeRecruitFirstRequest.class)
public class NewLimitTimeRecruitFirstHandler extends AfterLogonCmdHandler<C2SRecruitMsg.NewLimitTimeRecruitFirstRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.NewLimitTimeRecruitFirstRequest msg) throws Throwable {
		// Any result of this call is ignored, so this handler sends no error code of its own.
		PlayerLimitTimeRecruitNewHelper.getDefault().firstLimitTime(user);
	}
}
