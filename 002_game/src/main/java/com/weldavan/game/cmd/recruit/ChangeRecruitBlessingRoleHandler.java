/*
 * Handles command 1813: the blessingRoleId from ChangeRecruitBlessingRequest is passed with the
 * user to PlayerRecruitHelper's changeBlessingRole, and the helper's short result decides whether
 * the client gets an error.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1813, requestClass=C2SRecruitMsg.ChangeRecruitBlessingRequest.class)
public class ChangeRecruitBlessingRoleHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ChangeRecruitBlessingRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ChangeRecruitBlessingRequest msg) throws Throwable {
		short code = PlayerRecruitHelper.getDefault().changeBlessingRole(user,msg.getBlessingRoleId());
		// Any nonzero value, positive or negative, counts as failure and is sent back as is.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
