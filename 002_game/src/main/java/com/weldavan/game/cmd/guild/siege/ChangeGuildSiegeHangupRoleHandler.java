/*
 * Handles command 9499 by handing the request's list of instance ids to
 * GuildSiegeHelper.changeHangupRoles for the requesting user and reporting any nonzero status back
 * as an error.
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
 *调整军团攻城战挂机人员
 */
@CmdDeclare(cmdCode = 9499, requestClass = C2SGuildSiegeMsg.ChangeGuildSiegeHangupRoleRequest.class)
public class ChangeGuildSiegeHangupRoleHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.ChangeGuildSiegeHangupRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.ChangeGuildSiegeHangupRoleRequest msg) throws Throwable {
		// The whole repeated instance-id field is passed as one list, so an empty or duplicated
		// list reaches the helper exactly as sent; the handler does no checks of its own.
		short isResult = GuildSiegeHelper.getDefault().changeHangupRoles(user, msg.getInstanceIdsList());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
