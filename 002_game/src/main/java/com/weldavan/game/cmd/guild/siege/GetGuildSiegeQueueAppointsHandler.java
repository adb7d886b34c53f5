/*
 * Handles command 9483 by asking for the appointment data of one siege queue, chosen by the queue
 * number in the request.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeQueueAppointsRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9483,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeQueueAppointsRequest.class)
public class GetGuildSiegeQueueAppointsHandler extends AfterLogonCmdHandler<GetGuildSiegeQueueAppointsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeQueueAppointsRequest request) throws Throwable {

		// The queue number is forwarded unchecked. An unset protobuf field reads as its declared
		// default, so a client that omits it still triggers a lookup. A non-zero status becomes an
		// error reply.
		short code = GuildSiegeHelper.getDefault().getQueueAppoints(user, request.getQueueNum());
		if (code != 0) sendErrorMsg(session, code);
	}

}
