/*
 * Serves command 9496 by having GuildSiegeHelper produce the user's siege mission list. None of
 * the request's fields are read.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeMissionListRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9496,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeMissionListRequest.class)
public class GetGuildSiegeMissionListHandler
		extends AfterLogonCmdHandler<GetGuildSiegeMissionListRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeMissionListRequest request) throws Throwable {
		short code = GuildSiegeHelper.getDefault().getMissionList(user);
		// Uses the same status rule as the other siege handlers: 0 is success and is silent here,
		// and anything else is reported through sendErrorMsg.
		if (code != 0) sendErrorMsg(session, code);
	}
	
}
