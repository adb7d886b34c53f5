/*
 * Handles the join-application command. It forwards the guild ids the client listed to
 * GuildHelper.applyGuild and sends an error code back only when that call returns nonzero.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

import java.util.ArrayList;

/**
 * 申请入会
 * 
 *
 */
@CmdDeclare(cmdCode = 2312, requestClass = C2SGuildMsg.ApplyGuildRequest.class)
public class ApplyGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.ApplyGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.ApplyGuildRequest request) throws Throwable {
		// A null request is replaced by an empty list rather than passed on as null, so applyGuild
		// still runs with no guild ids.
		short ret = GuildHelper.getDefault().applyGuild(user, request == null ? new ArrayList<>() : request.getGuildIdList());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
