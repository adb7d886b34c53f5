/*
 * Handles command code 7684 by calling flush on the shared PlayerAdventureNewsHelper for the
 * current user; this handler reads nothing from the request.
 */
package com.weldavan.game.cmd.adventurenews;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SAdventureNewsMsg;
import com.weldavan.game.user.helper.PlayerAdventureNewsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7684, requestClass = C2SAdventureNewsMsg.FlushAdventureNewsRequest.class)
public class FlushAdventureNewsHandler extends AfterLogonCmdHandler<C2SAdventureNewsMsg.FlushAdventureNewsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SAdventureNewsMsg.FlushAdventureNewsRequest request) throws Exception {
		short errorCode = PlayerAdventureNewsHelper.getDefault().flush(user);
		// Only a nonzero result reaches sendErrorMsg, passed through as the error code for this
		// session; zero ends the handler silently.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
