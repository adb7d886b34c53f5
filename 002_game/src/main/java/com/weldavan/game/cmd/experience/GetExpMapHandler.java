/*
 * Handles command 1025 by asking the experience helper for the user's map, without reading any
 * request field. A non-zero code from the helper is returned to the session as an error.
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
		cmdCode = 1025,
		requestClass = C2SExperienceMsg.GetExperienceRequest.class
)
public class GetExpMapHandler extends AfterLogonCmdHandler<C2SExperienceMsg.GetExperienceRequest> {
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
							C2SExperienceMsg.GetExperienceRequest request) throws Throwable {
		short ret = PlayerExperienceHelper.getDefault().getMap(user);
		if(ret != 0){
			sendErrorMsg(session, ret);
		}
	}
}
