/*
 * Handles command 9490 by calling GuildSiegeHelper.getEntarSimple for the requesting user and
 * turning a nonzero status into an error message.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取攻城战申请简要信息
 */
@CmdDeclare(cmdCode = 9490, requestClass = C2SGuildSiegeMsg.GetGuildSiegeEntarSimpleRequest.class)
public class GetGuildSiegeEntarSimpleHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeEntarSimpleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeEntarSimpleRequest msg) throws Throwable {
		// No request field is read, so the result depends only on the user; the same short code
		// convention holds, with 0 meaning nothing is sent from here.
		short isResult = GuildSiegeHelper.getDefault().getEntarSimple(user);
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
