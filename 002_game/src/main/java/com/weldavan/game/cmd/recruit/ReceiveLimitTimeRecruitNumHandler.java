/*
 * Handles command 1810: the request's num and the user go to
 * PlayerLimitTimeRecruitHelper.receiveLimitTimeNum, matching command 1823 except for the helper it
 * calls.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1810, requestClass=C2SRecruitMsg.ReceiveLimitTimeRecruitNumRequest.class)
public class ReceiveLimitTimeRecruitNumHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ReceiveLimitTimeRecruitNumRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ReceiveLimitTimeRecruitNumRequest msg) throws Throwable {
		// num is not checked in this handler; the helper alone judges it, and a nonzero status it
		// returns is sent back as the error code.
		short code = PlayerLimitTimeRecruitHelper.getDefault().receiveLimitTimeNum(user,msg.getNum());
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
