/*
 * Handles command 9486 by calling joinQueue for the user with the siege queue number that the
 * request gives.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.JoinGuildSiegeQueueRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9486,
requestClass = C2SGuildSiegeMsg.JoinGuildSiegeQueueRequest.class)
public class JoinGuildSiegeQueueHandler extends AfterLogonCmdHandler<JoinGuildSiegeQueueRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			JoinGuildSiegeQueueRequest request) throws Throwable {
		// joinQueue returns a short status. A value of 0 is treated as success, with no further
		// reply from this handler; anything else is sent back through sendErrorMsg.
		short code = GuildSiegeHelper.getDefault().joinQueue(user, request.getQueueNum());
		if (code != 0) sendErrorMsg(session, code);
	}

}
