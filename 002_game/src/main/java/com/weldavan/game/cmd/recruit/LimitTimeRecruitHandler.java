/*
 * Handles command 1807, a limit-time recruit: the request's recruitId goes with the user to
 * PlayerLimitTimeRecruitHelper.limitTimeRecruit, which returns a short status.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1807, requestClass=C2SRecruitMsg.LimitTimeRecruitRequest.class)
public class LimitTimeRecruitHandler extends AfterLogonCmdHandler<C2SRecruitMsg.LimitTimeRecruitRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.LimitTimeRecruitRequest msg) throws Throwable {
		short code = PlayerLimitTimeRecruitHelper.getDefault().limitTimeRecruit(user,msg.getRecruitId());
		// A nonzero status is passed unchanged to sendErrorMsg and the method returns; zero leaves
		// the session untouched by this handler.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
