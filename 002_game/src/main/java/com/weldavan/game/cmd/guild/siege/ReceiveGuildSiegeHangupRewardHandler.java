/*
 * Handles command 9500 by claiming the user's hang-up rewards. It reads no fields from the request
 * and reports any failure status.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.ReceiveGuildSiegeHangupRewardRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9500,
requestClass = C2SGuildSiegeMsg.ReceiveGuildSiegeHangupRewardRequest.class)
public class ReceiveGuildSiegeHangupRewardHandler
		extends AfterLogonCmdHandler<ReceiveGuildSiegeHangupRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			ReceiveGuildSiegeHangupRewardRequest request) throws Throwable {

		// Mirrors the battlefield reward handler (command 9495) but calls a different helper
		// method. A result of 0 is silent here, and other values reach the client through
		// sendErrorMsg.
		short code = GuildSiegeHelper.getDefault().receiveHangupRewards(user);
		if (code != 0) sendErrorMsg(session, code);
	}

}
