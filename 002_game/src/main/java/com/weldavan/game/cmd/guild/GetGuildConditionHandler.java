/*
 * Handles the request for guild application conditions by calling GuildHelper.getGuildCondition
 * with the user. Nothing is returned to check, so any reply is left to the helper.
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
 * 获取工会申请条件
 *
 */
@CmdDeclare(cmdCode = 2324, requestClass = C2SGuildMsg.GetGuildConditionRequest.class)
public class GetGuildConditionHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetGuildConditionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetGuildConditionRequest request) throws Throwable {
		// Unlike the apply-list and guild-info handlers, this handler makes no isFuncOpen check
		// before this call.
		GuildHelper.getDefault().getGuildCondition(user);
	}
}
