/*
 * Handles command 1796, setting the recruit wish heroes: the request's four role lists are passed
 * to PlayerRecruitHelper.changeWish in a fixed order, and the returned short code is checked for
 * failure.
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
 * 更改招募的心愿英雄
 * 
 *
 */
@CmdDeclare(cmdCode=1796, requestClass=C2SRecruitMsg.ChangeRecruitWishRequest.class)
public class ChangeRecruitWishHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ChangeRecruitWishRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ChangeRecruitWishRequest msg) throws Throwable {
		// The lists go in by position, roles1 first and roles4 last; swapping two would hand each
		// list to the other's parameter.
		short code = PlayerRecruitHelper.getDefault().changeWish(user,msg.getRoles1List(),msg.getRoles2List(),msg.getRoles3List(),msg.getRoles4List());
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
