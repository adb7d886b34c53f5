/*
 * Handles command 9487 by calling GuildSiegeHelper.quitQueue for the user, and reads no fields
 * from the request.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.QuitGuildSiegeQueueRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9487,
requestClass = C2SGuildSiegeMsg.QuitGuildSiegeQueueRequest.class)
public class QuitGuildSiegeQueueHandler extends AfterLogonCmdHandler<QuitGuildSiegeQueueRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			QuitGuildSiegeQueueRequest request) throws Throwable {
		// Unlike joining, no queue number is passed, so the user alone is the argument. A failure
		// comes back as a non-zero short, which is sent to the client.
		short code = GuildSiegeHelper.getDefault().quitQueue(user);
		if (code != 0) sendErrorMsg(session, code);
	}

}
