/*
 * Handles a request for the event at a gala monopoly board position by passing the position from
 * the request to the monopoly helper.
 */
package com.weldavan.game.cmd.activity.gala;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SMonopoplyMsg;
import com.weldavan.game.user.helper.PlayerGalaMonopolyHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 获取格子事件
 * </pre>
 */
@CmdDeclare(cmdCode = 14624, requestClass = C2SMonopoplyMsg.GetFlushMonopolyEventRequest.class)
public class GetGalaMonopolyPosHandler extends AfterLogonCmdHandler<C2SMonopoplyMsg.GetFlushMonopolyEventRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SMonopoplyMsg.GetFlushMonopolyEventRequest req) throws Exception {
		short error = PlayerGalaMonopolyHelper.getDefault().getPosEvent(user, req.getPos());
		// A nonzero result is sent as an error through the user overload of sendErrorMsg. The
		// other monopoly handlers with an error path use the session overload instead.
		if (error != 0) {
			sendErrorMsg(user, error);
		}
	}

}
