/*
 * Handles a request for the gala monopoly state. It reads nothing from the request, has no error
 * path, and leaves all the work to the monopoly helper's sendMsg for the user.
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
 * 获取大富翁信息
 * </pre>
 */
@CmdDeclare(cmdCode = 14625, requestClass = C2SMonopoplyMsg.GetMonopolyRequest.class)
public class GetGalaMonopolyHandler extends AfterLogonCmdHandler<C2SMonopoplyMsg.GetMonopolyRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SMonopoplyMsg.GetMonopolyRequest req) throws Exception {
		// Whatever reply the client gets comes from sendMsg, since this handler checks no result.
		PlayerGalaMonopolyHelper.getDefault().sendMsg(user);
	}

}
