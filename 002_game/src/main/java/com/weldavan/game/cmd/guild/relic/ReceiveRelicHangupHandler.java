/*
 * Handles command 14098 by asking GuildRelicHelper.receiveHangup to collect the hangup reward for
 * the relic at the requested position, and reports any nonzero status.
 */
package com.weldavan.game.cmd.guild.relic;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取挂机
 */
@CmdDeclare(cmdCode = 14098, requestClass = C2SGuildRelicMsg.ReceiveGuildRelicHangupRequest.class)
public class ReceiveRelicHangupHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.ReceiveGuildRelicHangupRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.ReceiveGuildRelicHangupRequest request) throws Throwable {
		// The position values go through unchanged. A 0 means no error reply, and any other short
		// is sent as the error code, so the client receives the reason the claim failed.
		short result = GuildRelicHelper.getDefault().receiveHangup(user, request.getPosX(), request.getPosY());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
