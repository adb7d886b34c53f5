/*
 * Handles the guild-search command. The search text goes to GuildHelper.searchGuild, and a nonzero
 * return code is sent back through sendErrorMsg.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2306, requestClass = C2SGuildMsg.SearchGuildRequest.class)
public class SearchGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.SearchGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.SearchGuildRequest request) throws Throwable {
		// An empty search string is passed on like any other, and this handler gives it no special
		// case.
		short ret = GuildHelper.getDefault().searchGuild(user, request.getSearch());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
