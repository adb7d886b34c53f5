/*
 * Handles command 1809 by calling receiveLimitTimeDaily on PlayerLimitTimeRecruitHelper for the
 * user; the request message has no field read here, and the short status that comes back decides
 * whether an error is sent.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1809, requestClass=C2SRecruitMsg.ReceiveLimitTimeRecruitDailyRequest.class)
public class ReceiveLimitTimeRecruitDailyHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ReceiveLimitTimeRecruitDailyRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ReceiveLimitTimeRecruitDailyRequest msg) throws Throwable {
		short code = PlayerLimitTimeRecruitHelper.getDefault().receiveLimitTimeDaily(user);
		// Only a zero status skips sendErrorMsg.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
