/*
 * Handles command 1803: the @CmdDeclare annotation binds that code to BuyRecruitHalfRequest, and
 * doHandle passes the user to the shared PlayerRecruitHelper instance's buyHalfRecruit, which
 * reports the outcome as a short status code.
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
 * 购买半价招募券
 * 
 *
 */
@CmdDeclare(cmdCode=1803, requestClass=C2SRecruitMsg.BuyRecruitHalfRequest.class)
public class BuyRecruitHalfHandler extends AfterLogonCmdHandler<C2SRecruitMsg.BuyRecruitHalfRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.BuyRecruitHalfRequest msg) throws Throwable {
		short code = PlayerRecruitHelper.getDefault().buyHalfRecruit(user);
		// Zero counts as success; any other value goes to the client through sendErrorMsg
		// unchanged.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}

}
