/*
 * Handles command 9495 by calling GuildSiegeHelper.receiveBattlefieldRewards, with no input
 * besides the user.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.ReceiveGuildSiegeBattlefieldRewardRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9495,
requestClass = C2SGuildSiegeMsg.ReceiveGuildSiegeBattlefieldRewardRequest.class)
public class ReceiveGuildSiegeBattlefieldRewardHandler
		extends AfterLogonCmdHandler<ReceiveGuildSiegeBattlefieldRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			ReceiveGuildSiegeBattlefieldRewardRequest request) throws Throwable {
		// This handler does not block a repeated claim for the same reward. The outcome rests on
		// the status the helper returns, and a non-zero value is sent back as an error.
		short code = GuildSiegeHelper.getDefault().receiveBattlefieldRewards(user);
		if (code != 0) sendErrorMsg(session, code);
	}
	
}
