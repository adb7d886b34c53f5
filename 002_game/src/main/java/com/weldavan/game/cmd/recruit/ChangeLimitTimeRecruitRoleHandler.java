/*
 * Handles command 1808 by forwarding the user and the request's roleId to changeLimitTimeRole on
 * the PlayerLimitTimeRecruitHelper instance returned by getDefault(); the request carries no other
 * field this handler reads.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1808, requestClass=C2SRecruitMsg.ChangeLimitTimeRecruitRoleRequest.class)
public class ChangeLimitTimeRecruitRoleHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ChangeLimitTimeRecruitRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ChangeLimitTimeRecruitRoleRequest msg) throws Throwable {
		short code = PlayerLimitTimeRecruitHelper.getDefault().changeLimitTimeRole(user,msg.getRoleId());
		// A nonzero status is relayed unchanged as the error code; on zero the handler itself
		// sends nothing.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
