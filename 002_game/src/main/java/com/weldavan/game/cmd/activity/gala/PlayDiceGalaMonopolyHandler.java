/*
 * Handles a dice roll in the gala monopoly activity by forwarding the number from the request to
 * the monopoly helper's playDice.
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
 * 扔骰子
 * </pre>
 */
@CmdDeclare(cmdCode = 14626, requestClass = C2SMonopoplyMsg.PlayDiceMonopolyRequest.class)
public class PlayDiceGalaMonopolyHandler extends AfterLogonCmdHandler<C2SMonopoplyMsg.PlayDiceMonopolyRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SMonopoplyMsg.PlayDiceMonopolyRequest req) throws Exception {
		short error = PlayerGalaMonopolyHelper.getDefault().playDice(user, req.getNumber());
		// Any nonzero short is returned to the session as an error code; on zero this handler
		// sends no reply.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
