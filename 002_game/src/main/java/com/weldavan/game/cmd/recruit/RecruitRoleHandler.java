/*
 * Handles command 1794, recruiting heroes: the request's recruitId goes with the user to
 * PlayerRecruitHelper.recruit, whose short status is checked before the method ends.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 招募英雄
 * 
 *
 */
@CmdDeclare(cmdCode=1794, requestClass=C2SRecruitMsg.RecruitRoleRequest.class)
public class RecruitRoleHandler extends AfterLogonCmdHandler<C2SRecruitMsg.RecruitRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.RecruitRoleRequest msg) throws Throwable {
		short code = PlayerRecruitHelper.getDefault().recruit(user,msg.getRecruitId());
		// A nonzero status is sent to the client by sendErrorMsg; zero means this handler sends
		// nothing.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
