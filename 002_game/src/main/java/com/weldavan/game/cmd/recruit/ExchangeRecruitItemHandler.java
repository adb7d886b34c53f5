/*
 * Handles command 1827 by forwarding the request's recruitId and the user to
 * PlayerRecruitHelper.exchangeRecruitItem, then turning a nonzero short result into an error sent
 * on the session.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1827, requestClass=C2SRecruitMsg.ExchangeRecruitItemRequest.class)
public class ExchangeRecruitItemHandler extends AfterLogonCmdHandler<C2SRecruitMsg.ExchangeRecruitItemRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.ExchangeRecruitItemRequest msg) throws Throwable {
		short code = PlayerRecruitHelper.getDefault().exchangeRecruitItem(user,msg.getRecruitId());
		// On zero this method returns without sending anything itself.
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
