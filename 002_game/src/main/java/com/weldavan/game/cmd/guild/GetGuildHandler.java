/*
 * Handles command 2308. Once GuildHelper.isFuncOpen accepts the user, getGuildMsg is called; the
 * request fields are not read.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2308, requestClass = C2SGuildMsg.GetGuildRequest.class)
public class GetGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetGuildRequest request) throws Throwable {
		// A closed function ends the handler quietly, and the client gets no error code from here.
		if (!GuildHelper.getDefault().isFuncOpen(user)) {
			return;
		}
		GuildHelper.getDefault().getGuildMsg(user);
	}

}
