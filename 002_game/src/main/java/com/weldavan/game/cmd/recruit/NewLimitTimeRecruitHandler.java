/*
 * Handles command 1820: the request's recruitId and the user go to limitTimeRecruit on
 * PlayerLimitTimeRecruitNewHelper, the same steps command 1807 takes with
 * PlayerLimitTimeRecruitHelper.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1820, requestClass=C2SRecruitMsg.NewLimitTimeRecruitRequest.class)
public class NewLimitTimeRecruitHandler extends AfterLogonCmdHandler<C2SRecruitMsg.NewLimitTimeRecruitRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.NewLimitTimeRecruitRequest msg) throws Throwable {
		short code = PlayerLimitTimeRecruitNewHelper.getDefault().limitTimeRecruit(user,msg.getRecruitId());
		// A nonzero short status is sent back as the error code; zero ends the handler with
		// nothing sent.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
