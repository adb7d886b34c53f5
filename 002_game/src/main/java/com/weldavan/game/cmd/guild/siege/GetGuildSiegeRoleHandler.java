/*
 * Handles command 9480 by fetching one role's siege details. The role is identified by a player id
 * and an instance id taken from the request.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeRoleRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9480,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeRoleRequest.class)
public class GetGuildSiegeRoleHandler extends AfterLogonCmdHandler<GetGuildSiegeRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeRoleRequest request) throws Throwable {

		// Argument order matters: the player id comes first, then the instance id, matching
		// getRoleMsg's parameters. Neither id is validated before the call, and a non-zero result
		// is sent back as an error.
		short code = GuildSiegeHelper.getDefault().getRoleMsg(user, request.getPlayerId(),
				request.getInstanceId());
		if (code != 0) sendErrorMsg(session, code);
	}

}
