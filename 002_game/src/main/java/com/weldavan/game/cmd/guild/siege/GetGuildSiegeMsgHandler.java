/*
 * Handles command 9473, the general siege query, by calling GuildSiegeHelper.getSiegeMsg for the
 * user and forwarding any failure status.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9473,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeRequest.class)
public class GetGuildSiegeMsgHandler extends AfterLogonCmdHandler<GetGuildSiegeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeRequest request) throws Throwable {
		// Every siege handler here reaches the helper the same way, through getDefault(), and gets
		// back a short status rather than a result object. Only a non-zero status leads to an
		// error reply.
		short code = GuildSiegeHelper.getDefault().getSiegeMsg(user);
		if (code != 0) sendErrorMsg(session, code);
	}

}
