/*
 * Handles command 2311 by passing the requested guild id to GuildHelper.getApplyGuild and sending
 * a nonzero return back as an error code.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2311, requestClass = C2SGuildMsg.GetApplyGuildRequest.class)
public class GetApplyGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetApplyGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetApplyGuildRequest request) throws Throwable {
		// The guild id is forwarded unchecked, so a zero or unknown id is left for getApplyGuild
		// to handle.
		short ret = GuildHelper.getDefault().getApplyGuild(user, request.getGuildId());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
