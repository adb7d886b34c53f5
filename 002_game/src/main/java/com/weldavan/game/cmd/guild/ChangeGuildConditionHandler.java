/*
 * Handles the command that changes a guild's application conditions. It passes the apply type and
 * apply level to GuildHelper.changeCondition and returns any nonzero code as an error.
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
 * 修改申请条件
 *
 */
@CmdDeclare(cmdCode = 2325, requestClass = C2SGuildMsg.ChangeGuildConditionRequest.class)
public class ChangeGuildConditionHandler extends AfterLogonCmdHandler<C2SGuildMsg.ChangeGuildConditionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.ChangeGuildConditionRequest request) throws Throwable {
		// Both values are narrowed before the call, the apply type to a byte and the apply level
		// to a short, so a level of 70000 would arrive as 4464.
		short ret = GuildHelper.getDefault().changeCondition(user, (byte) request.getApplyType(),
				(short) request.getApplyLevel());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
