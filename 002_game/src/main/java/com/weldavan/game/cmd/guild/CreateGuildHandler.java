/*
 * Handles the create-guild command. The chosen name and banner id go to GuildHelper.createGuild,
 * and a nonzero return code is sent back as an error.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2307, requestClass = C2SGuildMsg.CreateGuildRequest.class)
public class CreateGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.CreateGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.CreateGuildRequest request) throws Throwable {
		// Neither the name nor the banner id is checked here before createGuild runs.
		short ret = GuildHelper.getDefault().createGuild(user, request.getName(), request.getBannerId());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
