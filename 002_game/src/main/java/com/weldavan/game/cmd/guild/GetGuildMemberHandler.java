/*
 * Handles the member-list request by calling GuildHelper.getGuildMemberMsg with the user alone.
 * The request fields are not read and no result is checked, so no error is sent from this handler.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2309, requestClass = C2SGuildMsg.GetMemberRequest.class)
public class GetGuildMemberHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetMemberRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildMsg.GetMemberRequest request)
			throws Throwable {
		GuildHelper.getDefault().getGuildMemberMsg(user);
	}
}
