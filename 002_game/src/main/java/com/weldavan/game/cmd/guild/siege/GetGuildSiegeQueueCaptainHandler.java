/*
 * Handles command 9481 by asking GuildSiegeHelper for queue captain data. Unlike the member and
 * appointment queries, it sends no queue number, only the user.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeQueueCaptainRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9481,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeQueueCaptainRequest.class)
public class GetGuildSiegeQueueCaptainHandler extends AfterLogonCmdHandler<GetGuildSiegeQueueCaptainRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeQueueCaptainRequest request) throws Throwable {
		short code = GuildSiegeHelper.getDefault().getQueueCaptain(user);
		// Zero means success and produces no output here. Any other code reaches the client
		// through sendErrorMsg with the same session.
		if (code != 0) sendErrorMsg(session, code);
	}
	
}
