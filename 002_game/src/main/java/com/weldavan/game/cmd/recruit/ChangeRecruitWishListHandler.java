/*
 * Handles command 1812 by passing the user and the request's whole wishRoleIds list to
 * PlayerRecruitHelper.changeWishList, then sending an error to the session when the short status
 * it returns is not zero.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1812, requestClass=C2SRecruitMsg.ChangeRecruitWithListRequest.class)
public class ChangeRecruitWishListHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ChangeRecruitWithListRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ChangeRecruitWithListRequest msg) throws Throwable {
		// An empty list is still forwarded; this handler does no checking of its own before the
		// helper call.
		short code = PlayerRecruitHelper.getDefault().changeWishList(user,msg.getWishRoleIdsList());
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
