/*
 * Handles a role-fight info request by having the shared role-fight activity helper send all of
 * its data to the calling user. The request body carries no field that is read.
 */
package com.weldavan.game.cmd.rolefight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleFightMsg.GetRoleFightMsg;
import com.weldavan.game.user.helper.PlayerRoleFightActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14569, requestClass = GetRoleFightMsg.class)
public class GetRoleFightMsgHandler extends AfterLogonCmdHandler<GetRoleFightMsg> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetRoleFightMsg data) throws Throwable {
		// No status comes back from sendAllMsg, so this handler never sends an error code itself;
		// any reply or failure handling stays inside the helper.
		PlayerRoleFightActivityHelper.getDefault().sendAllMsg(user);
	}
}
