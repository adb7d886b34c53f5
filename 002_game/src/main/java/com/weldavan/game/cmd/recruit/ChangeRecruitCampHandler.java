/*
 * Handles command 1799, changing the recruit camp: the camp value from the request goes with the
 * user to PlayerRecruitHelper.changeCamp, and a nonzero short result is turned into an error
 * message for the session.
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
 * 更改招募的阵营
 * 
 *
 */
@CmdDeclare(cmdCode=1799, requestClass=C2SRecruitMsg.ChangeRecruitCampRequest.class)
public class ChangeRecruitCampHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ChangeRecruitCampRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ChangeRecruitCampRequest msg) throws Throwable {
		short code = PlayerRecruitHelper.getDefault().changeCamp(user,msg.getCamp());
		// A zero result leaves the handler without sending anything to the session.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
