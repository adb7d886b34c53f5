/*
 * Handles command 1814 by calling PlayerRecruitHelper.receiveBlessingRole for the user; the
 * request carries no field used here, and the short status returned decides whether the session
 * gets an error.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1814, requestClass=C2SRecruitMsg.ReceiveRecruitBlessingRequest.class)
public class ReceiveRecruitBlessingRoleHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ReceiveRecruitBlessingRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ReceiveRecruitBlessingRequest msg) throws Throwable {
		short code = PlayerRecruitHelper.getDefault().receiveBlessingRole(user);
		// Zero ends the handler silently; any other code goes out unchanged.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
