/*
 * Handles command code 8705 by asking the default GuildGiveHelper to push the whole guild-give
 * message set to the logged-in user.
 */
package com.weldavan.game.cmd.guild.give;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildGiveMsg;
import com.weldavan.game.user.helper.GuildGiveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取仙盟赠送列表
 */
@CmdDeclare(cmdCode = 8705, requestClass = C2SGuildGiveMsg.GetGuildGiveRequest.class)
public class GetGuildGiveMsgHandler extends AfterLogonCmdHandler<C2SGuildGiveMsg.GetGuildGiveRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildGiveMsg.GetGuildGiveRequest request)
			throws Throwable {
		// The helper's result is neither returned nor checked, so this handler never calls
		// sendErrorMsg; the request's fields are not read either.
		GuildGiveHelper.getDefault().sendAllMsg(user);
	}

}
