/*
 * Handles the guild-list page request by forwarding the start index and length to
 * GuildHelper.getGuildListMsg. No return code is read and no error is sent here.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2305, requestClass = C2SGuildMsg.GetGuildListRequest.class)
public class GetGuildListHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetGuildListRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetGuildListRequest request) throws Throwable {
		// Both paging values are not checked here; their bounds are whatever getGuildListMsg
		// enforces.
		GuildHelper.getDefault().getGuildListMsg(user, request.getBeginIndex(), request.getLength());
	}
}
