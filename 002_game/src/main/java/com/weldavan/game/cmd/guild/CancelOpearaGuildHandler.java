/*
 * Handles the cancel-operation command. Only the user is passed to GuildHelper.cancelOperate, and
 * its nonzero return code is sent back as an error.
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
 * 取消操作
 *
 */
@CmdDeclare(cmdCode = 2327, requestClass = C2SGuildMsg.CancelOperateGuildRequest.class)
public class CancelOpearaGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.CancelOperateGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.CancelOperateGuildRequest request) throws Throwable {
		// The request argument is not read, so what gets cancelled is worked out by GuildHelper
		// from the user alone.
		short ret = GuildHelper.getDefault().cancelOperate(user);
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
