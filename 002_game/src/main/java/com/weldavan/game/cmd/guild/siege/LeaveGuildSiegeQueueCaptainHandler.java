/*
 * Handles command 9485 by calling GuildSiegeHelper.leaveQueueCaptain for the user and the queue
 * number in the request.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.LeaveGuildSiegeQueueCaptainRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9485,
requestClass = C2SGuildSiegeMsg.LeaveGuildSiegeQueueCaptainRequest.class)
public class LeaveGuildSiegeQueueCaptainHandler
		extends AfterLogonCmdHandler<LeaveGuildSiegeQueueCaptainRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			LeaveGuildSiegeQueueCaptainRequest request) throws Throwable {
		// This call needs a queue number, while quitting a queue (command 9487) passes only the
		// user. A non-zero status becomes an error reply on the same session.
		short code = GuildSiegeHelper.getDefault().leaveQueueCaptain(user, request.getQueueNum());
		if (code != 0) sendErrorMsg(session, code);
	}

}
