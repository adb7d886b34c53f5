/*
 * Handles command 1805 by passing the user and the request's roleId to
 * PlayerRecruitHelper.selectId, then sending the session an error when the returned short code is
 * not zero.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1805, requestClass=C2SRecruitMsg.RecruitSelectRequest.class)
public class RecruitSelectHandler extends AfterLogonCmdHandler<C2SRecruitMsg.RecruitSelectRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.RecruitSelectRequest msg) throws Throwable {
		// roleId is forwarded as received; checking it is left to selectId.
		short code = PlayerRecruitHelper.getDefault().selectId(user,msg.getRoleId());
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
	
}
