/*
 * Handles command 1822 by asking PlayerLimitTimeRecruitNewHelper.receiveLimitTimeDaily to act for
 * the user; the request has no field read here, and the returned short status is the only thing
 * checked.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1822, requestClass=C2SRecruitMsg.NewReceiveLimitTimeRecruitDailyRequest.class)
public class NewReceiveLimitTimeRecruitDailyHandler extends AfterLogonCmdHandler<C2SRecruitMsg.NewReceiveLimitTimeRecruitDailyRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.NewReceiveLimitTimeRecruitDailyRequest msg) throws Throwable {
		short code = PlayerLimitTimeRecruitNewHelper.getDefault().receiveLimitTimeDaily(user);
		// A nonzero status reaches the client through sendErrorMsg unchanged.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
