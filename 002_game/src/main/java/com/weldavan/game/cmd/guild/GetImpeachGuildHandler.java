/*
 * Handles the request for impeachment information. GuildHelper.getImpeachMsg receives only the
 * user, and its nonzero return code is sent to the session as an error.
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
 * 获取弹劾信息
 * 
 */
@CmdDeclare(cmdCode = 2329, requestClass = C2SGuildMsg.GetImpeachGuildRequest.class)
public class GetImpeachGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetImpeachGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetImpeachGuildRequest request) throws Throwable {
		// On a zero return this handler sends nothing further.
		short ret = GuildHelper.getDefault().getImpeachMsg(user);
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
