/*
 * Handles command 9482 by asking for the members of the siege queue named by the request's queue
 * number, through GuildSiegeHelper.getQueueMembers.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeQueueMembersRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9482,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeQueueMembersRequest.class)
public class GetGuildSiegeQueueMembersHandler extends AfterLogonCmdHandler<GetGuildSiegeQueueMembersRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeQueueMembersRequest request) throws Throwable {
		// The queue number passes straight through without a bounds check here, as in the
		// appointment and join handlers. A non-zero status becomes an error reply.
		short code = GuildSiegeHelper.getDefault().getQueueMembers(user, request.getQueueNum());
		if (code != 0) sendErrorMsg(session, code);
	}
	
}
