/*
 * Handles command 9474 by calling GuildSiegeHelper.closeSiegePanel for the requesting user and
 * forwarding any nonzero status code as an error message.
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
 * 关闭攻城战界面
 */
@CmdDeclare(cmdCode = 9474, requestClass = C2SGuildSiegeMsg.CloseGuildSiegeRequest.class)
public class CloseGuildSiegeMsgHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.CloseGuildSiegeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.CloseGuildSiegeRequest msg) throws Throwable {
		// The message body is not read here, so the outcome rests only on the user passed in.
		short isResult = GuildSiegeHelper.getDefault().closeSiegePanel(user);
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
