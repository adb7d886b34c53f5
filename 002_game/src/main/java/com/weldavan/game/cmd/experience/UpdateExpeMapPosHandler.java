/*
 * Handles command 1027 by passing the user's x and y position to the experience helper's
 * map-position update. A non-zero code is returned as an error.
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
		cmdCode = 1027,
		requestClass = C2SExperienceMsg.UpdateExperienceMapPosRequest.class
)
public class UpdateExpeMapPosHandler  extends AfterLogonCmdHandler<C2SExperienceMsg.UpdateExperienceMapPosRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SExperienceMsg.UpdateExperienceMapPosRequest request) throws Throwable {
		// Position updates flagged as plot are dropped with no reply, the same rule the map-order
		// save uses.
		if (request.getPlot()) {
			return;
		}
		short ret = PlayerExperienceHelper.getDefault().updateMapPos(user, request.getPosX(), request.getPosY());
		if(ret != 0){
			sendErrorMsg(session, ret);
		}
	}
}
