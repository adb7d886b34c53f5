/*
 * Handles the rename command by passing the new guild name to GuildHelper.rename and sending its
 * return code as an error when nonzero.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 重命名
 *
 */
@CmdDeclare(cmdCode = 2320, requestClass = C2SGuildMsg.RenameGuildRequest.class)
public class RenameGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.RenameGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.RenameGuildRequest request) throws Throwable {
		// The name is not trimmed or checked in this handler; any rule on it is applied, if at
		// all, in rename.
		short ret = GuildHelper.getDefault().rename(user, request.getName());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
