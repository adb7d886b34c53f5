/*
 * Handles command code 4358 by passing the id from the request to the default
 * GuildMercenaryHelper's checkStatus for the logged-in user.
 */
package com.weldavan.game.cmd.guild.mercenary;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMercenaryMsg;
import com.weldavan.game.user.helper.GuildMercenaryHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 查询仙盟雇佣兵的状态
 */
@CmdDeclare(cmdCode = 4358, requestClass = C2SGuildMercenaryMsg.CheckGuildMercenaryStatusRequest.class)
public class CheckMercenaryStatusHandler extends AfterLogonCmdHandler<C2SGuildMercenaryMsg.CheckGuildMercenaryStatusRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildMercenaryMsg.CheckGuildMercenaryStatusRequest request)
			throws Throwable {
		// checkStatus is called for its side effects only, because its result is neither kept nor
		// checked. So unlike the other mercenary handlers, this one never calls sendErrorMsg, and
		// the request id is passed without any check here.
		GuildMercenaryHelper.getDefault().checkStatus(user, request.getId());
	}

}
