/*
 * Handles command code 4104 by forwarding the request's begin index and length, with the user, to
 * PlayerArenaHelper's getArenaRank.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4104, requestClass = C2SArenaMsg.GetArenaRankRequest.class)
public class GetArenaRankHandler extends AfterLogonCmdHandler<C2SArenaMsg.GetArenaRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SArenaMsg.GetArenaRankRequest request) throws Exception {
		// Neither value is checked here, so any bounds on the begin index or length must be
		// enforced by getArenaRank, whose nonzero result goes to sendErrorMsg.
		short errorCode = PlayerArenaHelper.getDefault().getArenaRank(user, request.getBeginIndex(),
				request.getLength());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
