/*
 * Handles command 521 by asking PlayerRoleHelper to buy the requested count of role pack slots for
 * the calling user, and reports failure codes back.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 购买槽位
 */
@CmdDeclare(cmdCode = 521, requestClass = C2SRoleMsg.BuyRolePackRequest.class)
public class BuyRolePackHandler extends
		AfterLogonCmdHandler<C2SRoleMsg.BuyRolePackRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoleMsg.BuyRolePackRequest request) throws Throwable {
		
		// The count is forwarded unchanged, so any range checks on it happen inside buyRolePack,
		// not here.
		short resCode = PlayerRoleHelper.getDefault().buyRolePack(user, request.getCount());

		// A nonzero result is sent as an error, and on zero this handler sends nothing.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}

}
