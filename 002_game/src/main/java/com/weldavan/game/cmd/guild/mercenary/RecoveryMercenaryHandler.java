/*
 * Handles command code 4355 by passing the position from the request to
 * GuildMercenaryHelper.recoveryMercenary for the logged-in user. A nonzero result is sent back to
 * the client as an error.
 */
package com.weldavan.game.cmd.guild.mercenary;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMercenaryMsg;
import com.weldavan.game.user.helper.GuildMercenaryHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 回收仙盟佣兵
 */
@CmdDeclare(cmdCode = 4355, requestClass = C2SGuildMercenaryMsg.RecoveryGuildMercenaryRequest.class)
public class RecoveryMercenaryHandler extends AfterLogonCmdHandler<C2SGuildMercenaryMsg.RecoveryGuildMercenaryRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildMercenaryMsg.RecoveryGuildMercenaryRequest request)
			throws Throwable {
		// The position is narrowed to byte before the call, so only values from -128 to 127 keep
		// their value. A position of 256, for example, arrives as 0, and 255 arrives as -1.
		short result = GuildMercenaryHelper.getDefault().recoveryMercenary(user, (byte)request.getPos());
		// Only a nonzero result is reported, and it goes through sendErrorMsg unchanged.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
