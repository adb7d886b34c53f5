/*
 * Handles the request declared with command code 7682 by passing the current user and the
 * request's targets list to the shared PlayerAdventureNewsHelper instance's dispatch method.
 */
package com.weldavan.game.cmd.adventurenews;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SAdventureNewsMsg;
import com.weldavan.game.user.helper.PlayerAdventureNewsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7682, requestClass = C2SAdventureNewsMsg.DispatchAdventureNewsRequest.class)
public class DispatchAdventureNewsHandler extends AfterLogonCmdHandler<C2SAdventureNewsMsg.DispatchAdventureNewsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SAdventureNewsMsg.DispatchAdventureNewsRequest request) throws Exception {
		short errorCode = PlayerAdventureNewsHelper.getDefault().dispatch(user, request.getTargetsList());
		// A zero return means no error, so nothing is sent from here; any other short value is
		// forwarded unchanged to sendErrorMsg on the same session.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
