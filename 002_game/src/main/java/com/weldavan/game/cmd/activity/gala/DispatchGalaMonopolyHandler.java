/*
 * Handles dispatching roles in the gala monopoly activity. The position and the repeated info
 * entries of the request are passed to the monopoly helper.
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
 * 派遣角色
 * </pre>
 */
@CmdDeclare(cmdCode = 14628, requestClass = C2SMonopoplyMsg.DispatchMonopolyRequest.class)
public class DispatchGalaMonopolyHandler extends AfterLogonCmdHandler<C2SMonopoplyMsg.DispatchMonopolyRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SMonopoplyMsg.DispatchMonopolyRequest req) throws Exception {
		// Unlike the divide level-up handler, no set is built here, so repeated entries and their
		// order reach the helper as sent.
		short error = PlayerGalaMonopolyHelper.getDefault().dispatchRole(user, req.getPos(), req.getInfosList());
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
