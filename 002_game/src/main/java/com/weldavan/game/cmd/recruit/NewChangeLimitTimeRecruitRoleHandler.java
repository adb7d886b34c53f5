/*
 * Handles command 1821, taking the same steps as the 1808 handler but through
 * PlayerLimitTimeRecruitNewHelper: the user and the request's roleId go to its
 * changeLimitTimeRole, whose short result decides whether an error is sent.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1821, requestClass=C2SRecruitMsg.NewChangeLimitTimeRecruitRoleRequest.class)
public class NewChangeLimitTimeRecruitRoleHandler extends AfterLogonCmdHandler<C2SRecruitMsg.NewChangeLimitTimeRecruitRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.NewChangeLimitTimeRecruitRoleRequest msg) throws Throwable {
		short code = PlayerLimitTimeRecruitNewHelper.getDefault().changeLimitTimeRole(user,msg.getRoleId());
		// Any nonzero code becomes the error sent to the client.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
