/*
 * Handles command 1042 by triggering the memoir for the requested memoir map id through the
 * experience helper. This handler's only reply is an error message carrying the helper's code when
 * that code is non-zero.
 */
package com.weldavan.game.cmd.experience;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.user.helper.PlayerExperienceHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(
		cmdCode = 1042,
		requestClass = C2SExperienceMsg.TriggerExperienceMemoirRequest.class
)
public class TriggerExpeMemoirHandler extends AfterLogonCmdHandler<C2SExperienceMsg.TriggerExperienceMemoirRequest> {
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SExperienceMsg.TriggerExperienceMemoirRequest request) throws Throwable  {
		short ret = PlayerExperienceHelper.getDefault().triggerMemoir(user, request.getMemoirMapId());
		if(ret != 0){
			sendErrorMsg(session, ret);
		}
	}
}
